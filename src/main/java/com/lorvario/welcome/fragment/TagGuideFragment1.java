/*
 * Shows the first tag guide page. onCreateView inflates its layout and keeps the text layout and
 * road image, and onDestroyView clears both of animations before detaching the root view from its
 * parent.
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

public class TagGuideFragment1 extends BaseTagGuideFragment{

	private LinearLayout textLayout;
    private ImageView roadImage;
    private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        rootView = ViewUtil.inflate(getActivity(), R.layout.welcome_tag_guide_1);
        textLayout=(LinearLayout) rootView.findViewById(R.id.lltext);
        roadImage=(ImageView) rootView.findViewById(R.id.ivRoad);
		return rootView;
	}
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        textLayout.clearAnimation();
        roadImage.clearAnimation();
        // The root view is removed from its parent by hand; the cast requires getParent() to
        // return a ViewGroup at this point.
        if(rootView != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }
}
