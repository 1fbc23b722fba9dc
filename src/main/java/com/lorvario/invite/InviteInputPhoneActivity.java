/*
 * Reads the jumpType extra. When the invite button is pressed, it checks the typed number and
 * opens a text-message composer addressed to it. finish is overridden so that, when jumpType is
 * set, leaving goes through IntentUtil.startHome once instead of closing this screen directly.
 */
package com.lorvario.invite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

/**
 * 邀请好友: the user types a phone number and the invite goes out as a text message to it. Opened from
 * the guide's last page with jumpType true (the guide has closed), leaving goes on to the home screen.
 */
public class InviteInputPhoneActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	private EditText phoneEdit;
	private boolean jumpType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null)
			jumpType = getIntent().getExtras().getBoolean("jumpType", false);
		setContentView(R.layout.invite_input_phone);
		phoneEdit = (EditText) findViewById(R.id.edtPhone);
		findViewById(R.id.btnInvite).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		// Only emptiness is checked; any other text becomes the address as typed.
		if (phone.length() == 0) {
			AppUtils.showShortToast(getString(R.string.x4_input_phone), this);
			return;
		}
		// ACTION_SENDTO with an smsto: URI opens a message composer addressed to the number and
		// leaves the body to the user.
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
	}

	@Override
	public void finish() {
		// startHome finishes this screen again; home is opened once.
		if (jumpType) {
			jumpType = false;
			IntentUtil.startHome(this);
			return;
		}
		super.finish();
	}
}
