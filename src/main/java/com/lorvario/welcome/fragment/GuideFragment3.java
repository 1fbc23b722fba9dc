/*
 * Guide page fragment with top and bottom images, a text block and an AnimatorSet kept in
 * textGroup. Becoming visible after a swipe posts GuideFragment3AnimRunnable. Becoming hidden, or
 * destroying the view, cancels textGroup.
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
import com.nineoldandroids.animation.AnimatorSet;

public class GuideFragment3 extends BaseWelComeFragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=ViewUtil.inflate(getActivity(), R.layout.welcome_newversion_guide_3);
		bottomImage=(ImageView)rootView.findViewById(R.id.ivBottom);
		topImage=(ImageView)rootView.findViewById(R.id.ivTop);
		textLayout=(LinearLayout)rootView.findViewById(R.id.lltext);
		return rootView;
	}
	ImageView topImage;
	ImageView bottomImage;
	LinearLayout textLayout;
	/**
	 * Stays null until the posted animation code assigns it; both cancel sites check for that.
	 */
	AnimatorSet textGroup;
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			if(textLayout!=null){
				if(exiting){
					startTextAnim(false);
				}
				if(entering){
					startTextAnim(true);
				}
			}
		}else{
			// When hidden, the endless spin is cancelled and the views are reset to invisible so the
			// next visit plays the animation again.
			if(textGroup!=null){
				textGroup.cancel();
			}
			if(bottomImage!=null){
				bottomImage.setVisibility(View.INVISIBLE);
			}
			if(textLayout!=null){
				textLayout.setVisibility(View.INVISIBLE);
			}
			if(topImage!=null){
				topImage.setVisibility(View.INVISIBLE);
			}
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the animator when the view goes away, so it does not keep running against
		// discarded views.
		if(textGroup!=null){
			textGroup.cancel();
		}
	}

	private View rootView;
	private void startTextAnim(final boolean enter) {
		if(textLayout!=null){
			// Posted so it runs after textLayout's pending layout.
			textLayout.post(new GuideFragment3AnimRunnable(this));
		}
	}
}
