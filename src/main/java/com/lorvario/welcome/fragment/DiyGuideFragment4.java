/*
 * Guide page fragment with a text block, an image block and an OK button whose clicks go to
 * DiyGuideFragment4ClickListener. Becoming visible with a transition flag posts
 * DiyGuideFragment4AnimRunnable. Becoming hidden sets all three views invisible, so each visit
 * starts from the same state.
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

public class DiyGuideFragment4 extends BaseWelComeFragment {

  public static DiyGuideFragment4 newInstance() {
    return new DiyGuideFragment4();
  }

  LinearLayout textLayout;
  RelativeLayout imageLayout;
  Button okButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    rootView = ViewUtil.inflate(getActivity(),
        R.layout.welcome_newversion_guide_brother_3);

    textLayout = (LinearLayout) rootView.findViewById(R.id.lltext);
    imageLayout = (RelativeLayout) rootView.findViewById(R.id.rlImage);
    okButton = (Button) rootView.findViewById(R.id.btnOk);
    okButton.setOnClickListener(new DiyGuideFragment4ClickListener(this));
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // textLayout is null before onCreateView, and the pager may already call this method then.
      if (textLayout != null) {
        if (exiting) {
          startTextAnim(false);
        }
        if (entering) {
          startTextAnim(true);
        }
      }
    } else {
      // The OK button is hidden along with the content, so every visit starts with all three views
      // invisible.
      if (imageLayout != null) {
        imageLayout.setVisibility(View.INVISIBLE);
      }
      if (okButton != null) {
        okButton.setVisibility(View.INVISIBLE);
      }
      if (textLayout != null) {
        textLayout.setVisibility(View.INVISIBLE);
      }
    }
  }

  private void startTextAnim(final boolean enter) {
    if (textLayout != null) {
      // Posted so it runs on the UI thread after textLayout's pending layout work.
      textLayout.post(new DiyGuideFragment4AnimRunnable(this));
    }
  }

  private View rootView;
}
