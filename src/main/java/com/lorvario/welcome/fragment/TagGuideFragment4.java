/*
 * Shows the fourth tag guide page and wires its two actions. The ok button opens the invite
 * phone-input screen through TagGuideFragment4InviteClickListener, and the skip text goes home
 * through TagGuideFragment4HomeClickListener; both finish the current activity.
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

public class TagGuideFragment4 extends BaseTagGuideFragment {

    private Button okButton;
    private TextView skipView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewUtil.inflate(getActivity(), R.layout.welcome_tag_guide_4);
        okButton = (Button) rootView.findViewById(R.id.btnOk);
        okButton.setOnClickListener(new TagGuideFragment4InviteClickListener(this));

        skipView = (TextView) rootView.findViewById(R.id.tvSkip);
        skipView.setOnClickListener(new TagGuideFragment4HomeClickListener(this));

        return rootView;
    }
}
