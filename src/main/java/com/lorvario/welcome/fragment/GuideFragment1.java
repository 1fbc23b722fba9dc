/*
 * Guide page fragment holding a road image and three text blocks. When shown after a swipe it
 * posts GuideFragment1AnimRunnable, and when hidden it makes all four views invisible so the
 * reveal starts fresh.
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

public class GuideFragment1 extends BaseWelComeFragment {


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=ViewUtil.inflate(getActivity(), R.layout.welcome_newversion_guide_1);
		roadImage=(ImageView)rootView.findViewById(R.id.ivRoad);
		textLayout=(LinearLayout)rootView.findViewById(R.id.lltext);
		rightTextLayout=(LinearLayout)rootView.findViewById(R.id.llRightText);
		leftTextLayout=(LinearLayout)rootView.findViewById(R.id.llLeftText);
		return rootView;
	}
	ImageView roadImage;
	LinearLayout textLayout;
	LinearLayout rightTextLayout;
	LinearLayout leftTextLayout;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Skipped before onCreateView, when the pager may already report visibility and the
			// fields are still null.
			if(textLayout!=null){
				// The flags come from setTransitionFlags; with neither set, as on first display
				// before any swipe, nothing animates.
				if(exiting){
					startTextAnim(false);
				}
				if(entering){
					startTextAnim(true);
				}
			}
		}else{
			if(roadImage!=null){
				roadImage.setVisibility(View.INVISIBLE);
			}
			if(textLayout!=null){
				textLayout.setVisibility(View.INVISIBLE);
			}
			if(leftTextLayout!=null){
				leftTextLayout.setVisibility(View.INVISIBLE);
			}
			if(rightTextLayout!=null){
				rightTextLayout.setVisibility(View.INVISIBLE);
			}
		}
		
	}

	private View rootView;
	private void startTextAnim(final boolean enter) {
		if(textLayout!=null){
			// Posted rather than run directly, so it executes after textLayout's pending layout.
			textLayout.post(new GuideFragment1AnimRunnable(this));
		}
	}
}
