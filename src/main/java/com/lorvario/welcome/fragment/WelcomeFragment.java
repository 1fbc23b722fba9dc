/*
 * Shows the welcome page and replays its entry animation each time the page becomes visible. When
 * shown, setUserVisibleHint posts WelcomeFragmentAnimRunnable to the text layout. When hidden, it
 * makes the photo and text invisible so the next entry starts from nothing.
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

public class WelcomeFragment extends BaseWelComeFragment {

    public static WelcomeFragment newInstance(){
        return new WelcomeFragment();
    }
    
    private View rootView;
    LinearLayout textLayout;
    ImageView photoView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = ViewUtil.inflate(getActivity(), R.layout.welcome_introduction_item_1);
		photoView = (ImageView) rootView.findViewById(R.id.iv_photo);
		textLayout=(LinearLayout) rootView.findViewById(R.id.lltext);
		return rootView;
	}
	
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
        	// textLayout is set only in onCreateView, so a visibility hint that arrives before the
        	// view exists starts nothing.
        	if (textLayout != null){
        		// exiting and entering are inherited flags. Either one posts the same runnable,
        		// and with both set it is posted twice.
        		if(this.exiting){
        			this.startEnterAnimation(false);
        		}
        		
        		if(this.entering){
        			this.startEnterAnimation(true);
        		}
        	}
        }else{
        	if (photoView != null) {
        		photoView.setVisibility(View.INVISIBLE);
            }
        	if (textLayout != null) {
        		textLayout.setVisibility(View.INVISIBLE);
        	}
        }
    }

	private void startEnterAnimation(boolean isNext) {
		if (textLayout != null){
			// Posting defers the animation to the view's message queue, so it runs after the
			// current work on the UI thread.
			textLayout.post(new WelcomeFragmentAnimRunnable(this));
		}
	}
}
