/*
 * Shows the "mine" home screen: the current user's name, self description and avatar, plus rows
 * that open other screens. onCreate binds the rows to one click handler, reads the user from the
 * app and fills the header. onResume reloads the user only when the app reports pending action 1.
 * On Android versions below Honeycomb, an inner receiver closes this screen when the
 * finish-on-logout broadcast arrives, and onDestroy unregisters it.
 */
package com.lorvario.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.favorites.FavoriteMainActivity;
import com.lorvario.http.model.User;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.myhome.MyHomeInfoActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.IntentUtil;

/***
 * 我的 首页
 *
 */
public class MineActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener{
	private LinearLayout userInfoLayout;
	private TextView nameView, descView;
	private LinearLayout applyAddVLayout;
	private LinearLayout storeLayout;
	private LinearLayout voiceLayout;
	private LinearLayout settingsLayout;
	private HeadImageLoader avatarLoader;
	private AddVImageView avatarView;
	private User user;
	private FinishOnLogoutBroadcastReceiver logoutReceiver;

	/**
	 * Does nothing while user is null. The head image loader is created on first use and reused on
	 * later refreshes.
	 */
	private void refreshUserInfo(){
		if(user != null){
			nameView.setText(user.getName());
			descView.setText(user.getSelfDescription());
			if(avatarLoader == null){
				avatarLoader = new HeadImageLoader();
			}
			// Passes the user's VIP flag along with the head URL, so the avatar view gets both.
			avatarLoader.displayVImage(avatarView, user.getHeadurl(), user.getIsVip(),null);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids that are not listed fall to default and are
		// ignored.
		switch (v.getId()) {
		case R.id.llApplyAddV:
			IntentUtil.startActivity((Context)this, HomeVActivity.class, (Bundle) null);
			break;

		case R.id.llUserinfo:
			IntentUtil.startActivity((Context)this, MyHomeInfoActivity.class, (Bundle) null);
			break;
		case R.id.llStore:
			IntentUtil.startActivity((Context)this, FavoriteMainActivity.class, (Bundle) null);
			break;
		case R.id.llIntelligentVoice:
			IntentUtil.startActivity((Context)this, HomeVoiceActivity.class, (Bundle) null);
			break;
		case R.id.llSettings:
			// Settings is the one row opened for a result, and it gets an empty Bundle where the
			// others get null.
			IntentUtil.startActivityForResult(this,HomeSettingActivity.class, new Bundle());
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine);
		userInfoLayout = (LinearLayout) findViewById(R.id.llUserinfo);
		avatarView = (AddVImageView) findViewById(R.id.ivPhoto);
		nameView = (TextView) findViewById(R.id.tvName);
		descView = (TextView) findViewById(R.id.tvMydesc);
		applyAddVLayout = (LinearLayout) findViewById(R.id.llApplyAddV);
		storeLayout = (LinearLayout) findViewById(R.id.llStore);
		voiceLayout = (LinearLayout) findViewById(R.id.llIntelligentVoice);
		settingsLayout = (LinearLayout) findViewById(R.id.llSettings);

		userInfoLayout.setOnClickListener(this);
		applyAddVLayout.setOnClickListener(this);
		storeLayout.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		// Read once at creation; later changes are picked up only through the pending-action check
		// in onResume.
		user = getApp().getCurrentUser();
		refreshUserInfo();
		// The logout receiver exists only below Honeycomb; on newer versions it stays null and
		// onDestroy skips unregistering.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			logoutReceiver = new FinishOnLogoutBroadcastReceiver();
    		logoutReceiver.register();
			
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(logoutReceiver != null){
			unregisterReceiver(logoutReceiver);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only pending action 1 reloads and redraws the user; any other value leaves the header as
		// it was.
		if(getApp().getPendingAction() == 1) {
			user = getApp().getCurrentUser();
			refreshUserInfo();
		}
	}
	/**
	 * Listens for the finish-on-logout action and finishes the enclosing activity on any matching
	 * broadcast. Nothing is received until register() is called, and it registers through the
	 * outer activity's context.
	 */
	public class FinishOnLogoutBroadcastReceiver extends BroadcastReceiver {

		public void register() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.lorvario.broadcaseReciver.finishOnLogout");
			registerReceiver(this, filter);
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}

	}

}
