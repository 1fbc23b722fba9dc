/*
 * Base for screens that put a share button and a refresh button in the action bar. onCreate
 * inflates that menu; a refresh tap calls the subclass's onRefresh only while refreshing is false,
 * and a share tap opens ShareActivity for a result. When that result comes back, the current
 * window is captured as a bitmap and sent to the share target picked by its type extra.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvario.R;
import com.lorvario.chat.ChatAddDoodleActivity;
import com.lorvario.circle.CircleDragpicDoodleActivity;
import com.lorvario.hotnews.ShareActivity;
import com.lorvario.hotnews.entity.ShareTypeEnum;
import com.lorvario.social.ShareDispatcher;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.square.SquareSendActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.util.WeipanPrefs;

public abstract class BaseShareActivity extends TJRBaseActionBarSwipeBackActivity {

	protected ImageView refreshIcon;
	protected LinearLayout shareLayout;
	protected FrameLayout refreshLayout;
	protected ProgressBar progressBar;
	/**
	 * Set by startRefreshing; nothing in this class clears it, so a subclass or the scheduled
	 * resetter must, or later refresh taps stay ignored.
	 */
	protected boolean refreshing = false;
	protected Credential weipanUser;

	private ShareClickListener clickListener;
	private Bitmap shareBitmap;
	private WXShareHelper wxShareHelper;
	/**
	 * Created with the activity, so its posts run on the activity's main thread.
	 */
	private Handler handler = new Handler();

	protected abstract void onRefresh();

	/** Reads the weipan token and mobile saved for the current project. */
	protected void loadWeipanUser() {
		weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initShareMenu();
	}

	/**
	 * Runs after super.onCreate, as it needs actionBar to place the menu at the right edge,
	 * vertically centred.
	 */
	protected void initShareMenu() {
		View view = ViewUtil.inflate(this, R.layout.weipan_share_menu);
		clickListener = new ShareClickListener();
		shareLayout = (LinearLayout) view.findViewById(R.id.llShare);
		refreshLayout = (FrameLayout) view.findViewById(R.id.llRefresh);
		refreshIcon = (ImageView) view.findViewById(R.id.ivRefresh);
		progressBar = (ProgressBar) view.findViewById(R.id.pb);
		shareLayout.setOnClickListener(clickListener);
		refreshLayout.setOnClickListener(clickListener);

		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		actionBar.setCustomView(view, layoutParams);
	}

	class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llRefresh:
				Log.d("BaseShareActivity","refreshing=="+refreshing);
				if (!refreshing)
					onRefresh();
				break;
			case R.id.llShare:
				openShareActivity();
				break;
			}
		}

	}

	/**
	 * Marks a refresh in progress: the spinner replaces the refresh icon and further refresh taps
	 * are ignored until refreshing is reset.
	 */
	protected void startRefreshing() {
		refreshing = true;
		progressBar.setVisibility(View.VISIBLE);
		refreshIcon.setVisibility(View.GONE);
	}

	protected void scheduleRefresh() {
		// Posts a ShareStateResetter for this activity to run on the main thread after 500 ms;
		// calling again before it runs queues another one.
		handler.postDelayed(new ShareStateResetter(this), 500L);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1110 matches the request code used by openShareActivity; any other result code is
		// ignored, as is a missing intent or a failed capture.
		if (requestCode == 1110 && resultCode == 1929) {
			// The decor view is captured at the moment the result arrives, so the image shows this
			// screen rather than the picker.
			shareBitmap = AppUtils.captureViewBitmap(getWindow().getDecorView());
			if (shareBitmap != null && data != null) {
				// type picks the target: 0 to 2 open doodle or posting screens with the image as
				// PNG bytes, 3 and 4 share it through the WXShareHelper with timeline off or on,
				// and 5 hands the whole decor view to ShareDispatcher; -1, when the extra is
				// absent, matches nothing.
				switch (data.getIntExtra("type", -1)) {
				case 0:
					Bundle circleBundle = new Bundle();
					circleBundle.putInt("type", 1);
					circleBundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(shareBitmap));
					IntentUtil.startActivity(this, CircleDragpicDoodleActivity.class, circleBundle);
					break;
				case 1:
					Bundle chatBundle = new Bundle();
					chatBundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(shareBitmap));
					IntentUtil.startActivity(this, ChatAddDoodleActivity.class, chatBundle);
					break;
				case 2:
					Bundle squareSendBundle = new Bundle();
					squareSendBundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(shareBitmap));
					IntentUtil.startActivity(this, SquareSendActivity.class, squareSendBundle);
					break;
				case 3:
					// Built lazily on first use and reused for later shares from this activity.
					if (wxShareHelper == null) {
						wxShareHelper = new WXShareHelper(this);
					}
					wxShareHelper.setTimeline(false);
					wxShareHelper.shareImage(shareBitmap);
					break;
				case 4:
					if (wxShareHelper == null) {
						wxShareHelper = new WXShareHelper(this);
					}
					wxShareHelper.setTimeline(true);
					wxShareHelper.shareImage(shareBitmap);
					break;
				case 5:
					ShareDispatcher.getInstance().shareView(this, "快来看看我的商品收益!", getWindow().getDecorView(), null, getApp().getCurrentUser().getName());
					break;
				}
			}
		}
	}

	protected void openShareActivity() {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("type", ShareTypeEnum.WEIPAN.type());
		startActivityForResult(intent, 1110);
	}
}
