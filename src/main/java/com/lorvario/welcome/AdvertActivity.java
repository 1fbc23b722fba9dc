/*
 * Shows the welcome_advert layout full screen with the action bar hidden, and adds no further
 * logic of its own.
 */
package com.lorvario.welcome;

import android.os.Bundle;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class AdvertActivity extends TJRBaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.hide();
		setContentView(R.layout.welcome_advert);
	}
}
