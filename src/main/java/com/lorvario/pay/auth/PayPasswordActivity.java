/*
 * Shows a grid password entry with a message line, and passes password changes to a
 * PayPasswordListener built with this activity.
 */
package com.lorvario.pay.auth;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.pay.password.widget.GridPasswordView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

public class PayPasswordActivity extends TJRBaseActionBarSwipeBackActivity {

	GridPasswordView passwordView;

	TextView messageText;

	/**
	 * savedPassword and draftPassword are package-private and not assigned in this class.
	 */
	String savedPassword;

	String draftPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_auth_password);

		messageText = (TextView) findViewById(R.id.tvMsg);

		passwordView = (GridPasswordView) findViewById(R.id.gpv_normal);

		passwordView.setOnPasswordChangedListener(new PayPasswordListener(this));

	}

}
