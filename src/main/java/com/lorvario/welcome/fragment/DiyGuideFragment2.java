/*
 * Guide page fragment that keeps references to its image, frame and text views and replays a
 * reveal when it becomes visible. onCreateView registers a global layout listener on the root
 * view. setUserVisibleHint posts DiyGuideFragment2RevealRunnable when a transition flag is set,
 * and resets the views when the page is hidden. createWobbleAnimator builds a one-second keyframe
 * animation for any given view.
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lorvario.R;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.ViewUtil;

public class DiyGuideFragment2 extends BaseWelComeFragment {
  public static DiyGuideFragment2 newInstance() {
    return new DiyGuideFragment2();
  }

  /**
   * These stay null until onCreateView runs, and the pager can call setUserVisibleHint before
   * that, so every use checks them.
   */
  View rootView;
  RelativeLayout imageLayout;
  FrameLayout firstFrame;
  FrameLayout afterFrame;
  LinearLayout textLayout;
  ImageView yaoImage;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    HttpLogger.log(Log.VERBOSE, "DiyGuideFragment2 onCreateView");
    rootView = ViewUtil.inflate(getActivity(),
        R.layout.welcome_newversion_guide_brother_1);
    imageLayout = (RelativeLayout) rootView.findViewById(R.id.rlImage);
    firstFrame = (FrameLayout) rootView.findViewById(R.id.flFirst);
    afterFrame = (FrameLayout) rootView.findViewById(R.id.flAfter);
    textLayout = (LinearLayout) rootView.findViewById(R.id.lltext);
    yaoImage = (ImageView) rootView.findViewById(R.id.ivYao);

    ViewTreeObserver vto = rootView.getViewTreeObserver();
    // The listener fires after layout passes, when the views' sizes are known.
    vto.addOnGlobalLayoutListener(new DiyGuideFragment2LayoutListener(this));
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    HttpLogger.log(Log.VERBOSE, "DiyGuideFragment2 setUserVisibleHint");
    if (isVisibleToUser) {
      // textLayout serves as the sign that the view exists; while it is null, nothing is posted.
      if (textLayout != null) {
        if (exiting) {
          startTextAnim(false);
        }
        // With neither flag set, as before the first setTransitionFlags call, no reveal is posted.
        if (entering) {
          startTextAnim(true);
        }
      }
    } else {
      // A hidden page returns to its start state so the reveal can run again on the next visit:
      // image and text invisible, first frame shown, after frame hidden.
      if (imageLayout != null) {
        imageLayout.setVisibility(View.INVISIBLE);
      }
      if (textLayout != null) {
        textLayout.setVisibility(View.INVISIBLE);
      }
      // afterFrame is not checked on its own because onCreateView assigns both frames together.
      if (firstFrame != null) {
        firstFrame.setVisibility(View.VISIBLE);
        afterFrame.setVisibility(View.INVISIBLE);
      }
    }
  }

  final void startTextAnim(final boolean enter) {
    if (textLayout != null) {
      // Posting defers the reveal until textLayout's pending layout work on the UI thread has run.
      textLayout.post(new DiyGuideFragment2RevealRunnable(this));
    }
  }

  // Shrinks the view slightly and shakes it back and forth over one second
  public ObjectAnimator createWobbleAnimator(View view, float baseRotation) {
    // Example with baseRotation 2: at each tenth of the second the rotation goes 0, -6, -6, 6, -6,
    // 6, -6, 6, -6, 6 and back to 0 degrees. Meanwhile the scale is 0.9 from 10% to 20% and 1
    // again from 30%.
    return ObjectAnimator.ofPropertyValuesHolder(
        view,
        new PropertyValuesHolder[]{
        PropertyValuesHolder.ofKeyframe("scaleX", new Keyframe[]{Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1f), Keyframe.ofFloat(.4f, 1f), Keyframe.ofFloat(.5f, 1f), Keyframe.ofFloat(.6f, 1f), Keyframe.ofFloat(.7f, 1f), Keyframe.ofFloat(.8f, 1f), Keyframe.ofFloat(.9f, 1f), Keyframe.ofFloat(1f, 1f)}),
        PropertyValuesHolder.ofKeyframe("scaleY", new Keyframe[]{Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1f), Keyframe.ofFloat(.4f, 1f), Keyframe.ofFloat(.5f, 1f), Keyframe.ofFloat(.6f, 1f), Keyframe.ofFloat(.7f, 1f), Keyframe.ofFloat(.8f, 1f), Keyframe.ofFloat(.9f, 1f), Keyframe.ofFloat(1f, 1f)}),
        PropertyValuesHolder.ofKeyframe("rotation", new Keyframe[]{Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -3 * (baseRotation)), Keyframe.ofFloat(.2f, -3 * (baseRotation)), Keyframe.ofFloat(.3f, 3 * (baseRotation)), Keyframe.ofFloat(.4f, -3 * (baseRotation)), Keyframe.ofFloat(.5f, 3 * (baseRotation)), Keyframe.ofFloat(.6f, -3 * (baseRotation)), Keyframe.ofFloat(.7f, 3 * (baseRotation)), Keyframe.ofFloat(.8f, -3 * (baseRotation)), Keyframe.ofFloat(.9f, 3 * (baseRotation)), Keyframe.ofFloat(1f, 0f)})})
        .setDuration(1000L);
  }
}
