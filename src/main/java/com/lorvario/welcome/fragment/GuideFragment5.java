/*
 * Guide page fragment with a text block and an OK button handled by GuideFragment5ClickListener. A
 * transition flag on becoming visible posts GuideFragment5AnimRunnable, and leaving view hides
 * both views.
 */
package com.lorvario.welcome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

public class GuideFragment5 extends BaseWelComeFragment {
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=ViewUtil.inflate(getActivity(), R.layout.welcome_newversion_guide_5);
		textLayout=(LinearLayout)rootView.findViewById(R.id.lltext);
		okButton=(Button)rootView.findViewById(R.id.btnOk);
		okButton.setOnClickListener(new GuideFragment5ClickListener(this));
		return rootView;
	}

	LinearLayout textLayout;
	Button okButton;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Null before onCreateView; the pager may report visibility earlier than that.
			if(textLayout!=null){
				if(exiting){
					startTextAnim(false);
				}
				if(entering){
					startTextAnim(true);
				}
			}
		}else{
			// Both the button and the text go invisible, so each visit starts from the same hidden
			// state.
			if(okButton!=null){
				okButton.setVisibility(View.INVISIBLE);
			}
			if(textLayout!=null){
				textLayout.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	private View rootView;
	private void startTextAnim(final boolean enter) {
		if(textLayout!=null){
			// Posting waits for textLayout's pending layout to finish.
			textLayout.post(new GuideFragment5AnimRunnable(this));
		}
	}
}
