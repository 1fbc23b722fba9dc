/*
 * Fills a read-only profile screen from a User passed in the extras: name, id as text, sex as a
 * label, address and self-description.
 */
package com.lorvario.friend;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * A user's basic profile (user_info), opened from FriendHomeActivity.
 */
public class BaseInfomationActivity extends TJRBaseActionBarSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras and a missing key both give null, and either way the screen closes before
		// any layout is set.
		User user = getIntent().getExtras() == null ? null : (User) getIntent().getExtras().getParcelable("user_info");
		if (user == null) {
			finish();
			return;
		}
		// Sex "0" and "1" map to two labels; any other value, null included, shows blank.
		setContentView(R.layout.base_infomation);
		setTitle("基本资料");
		((TextView) findViewById(R.id.tvUserName)).setText(user.getName());
		((TextView) findViewById(R.id.tvUserId)).setText(String.valueOf(user.getUserId()));
		((TextView) findViewById(R.id.tvSex)).setText("0".equals(user.getSex()) ? "女" : "1".equals(user.getSex()) ? "男" : "");
		((TextView) findViewById(R.id.tvAddress)).setText(user.getAddress());
		((TextView) findViewById(R.id.tvDescription)).setText(user.getSelfDescription());
	}
}
