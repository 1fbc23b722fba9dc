/*
 * Base for the F10 panels that keeps a typed reference to the host activity for subclasses to use.
 */
package com.lorvario.quotation.stock.f10;

import android.app.Activity;
import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public abstract class F10BaseFragment extends StockFullCodeFragment{

	/**
	 * TJRBaseActionBarSwipeBackActivity.
	 */
	protected TJRBaseActionBarSwipeBackActivity activity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host is some other activity type, the field stays null and subclasses that use it
		// receive null.
		if(activity instanceof TJRBaseActionBarSwipeBackActivity){
			this.activity = (TJRBaseActionBarSwipeBackActivity) activity;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
