package com.lorvario.upgold;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCustomScrollView;
import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.widget.UpgoldRemindDialog;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.tradesdk.moudle.UPGoldBulletin;

import java.util.List;

/**
 * 黄金交易首页
 * Written from its helpers (StopRefreshTask, BulletinCallback). The quote, bulletin and trade-session
 * requests (and the TipReceiver that re-queries the user) go through com.velrodor.tradesdk, which does
 * not compile in this build, so they are left out and pulling to refresh stays off.
 */
public class UPGoldHomeActivity extends TJRBaseActionBarSwipeBackActivity {

	/** Cleared when the first refresh starts. */
	boolean firstLoad = true;
	PullToRefreshCustomScrollView refreshScroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgold_activity_home);
		refreshScroll = (PullToRefreshCustomScrollView) findViewById(R.id.refreshScroll);
		refreshScroll.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * Shows the bulletins in the remind dialog, once after a login: the login sets the queryBull flag
	 * and closing the dialog clears it. An empty list shows nothing.
	 */
	void showBulletin(List<UPGoldBulletin> list) {
		if (list != null && !list.isEmpty() && UpGoldPrefs.isQueryBull(this)) {
			UpgoldRemindDialog dialog = new UpgoldRemindDialog(this);
			dialog.setBulletins(list);
			dialog.show();
		}
	}
}
