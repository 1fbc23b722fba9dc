/*
 * Hosts one of two stock lists in a single content frame, the user's own or the friends', and
 * switches between them from a popup menu opened by tapping the custom action-bar title. Both
 * fragments are created lazily and kept in fields, so switching back reuses the same instance.
 * After recreation, onCreate relinks whichever fragment the fragment manager restored instead of
 * adding a new one.
 */
package com.lorvario.quotation.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.ViewUtil;

/**
 * 自选股：标题点开列表菜单，内容为我的自选股列表。
 */
public class MyStockListActivity extends TJRBaseActionBarSwipeBackActivity {
	TextView tvTitle;
	/** 当前列表：0 我的自选股，1 好友自选股 */
	int listType;
	private PopupMenu listMenu;
	private MyStockListFragment myStockFragment;
	private MyFriendStockListFragment friendStockFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_mystocklist_activity);
		tvTitle = (TextView) ViewUtil.inflate(this, R.layout.stock_mystocklist_title);
		tvTitle.setText(R.string.myStockList);
		tvTitle.setOnClickListener(new StockListClickListener(this));
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(tvTitle);
		// After a configuration change the fragment manager has already restored the fragment in
		// flContent. Relinking it to its field lets switchFragment reuse it, and the default list
		// is added only on a fresh start.
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.flContent);
		if (current instanceof MyFriendStockListFragment) {
			friendStockFragment = (MyFriendStockListFragment) current;
		} else if (current != null) {
			myStockFragment = (MyStockListFragment) current;
		} else {
			switchFragment(0);
		}
	}

	/** 标题点击：弹出列表菜单 */
	static void get(MyStockListActivity activity, View anchor) {
		// The menu and its listener are built on the first call, anchored to the view passed then,
		// and later calls reuse them with that anchor.
		if (activity.listMenu == null) {
			activity.listMenu = new PopupMenu(activity, anchor);
			activity.listMenu.inflate(R.menu.stock_mystocklist);
			activity.listMenu.setOnMenuItemClickListener(new StockMenuListener(activity));
		}
		activity.listMenu.show();
	}

	/** 显示我的自选股，已显示时从服务器重新加载 */
	void showMyStocks() {
		// Reload in place only when the own list is showing and still attached to the activity.
		// Otherwise it is swapped back into the frame.
		if (listType == 0 && myStockFragment != null && myStockFragment.isAdded()) {
			myStockFragment.requestStocks(true, true);
		} else {
			switchFragment(0);
		}
	}

	/** 切换列表：0 我的自选股，1 好友自选股 */
	void switchFragment(int type) {
		Fragment fragment;
		if (type == 1) {
			if (friendStockFragment == null) {
				friendStockFragment = new MyFriendStockListFragment();
			}
			fragment = friendStockFragment;
		} else {
			if (myStockFragment == null) {
				myStockFragment = MyStockListFragment.newInstance(0);
			}
			fragment = myStockFragment;
		}
		// replace removes whatever fragment was in flContent. The removed fragment stays
		// referenced in its field and is reused on the next switch.
		getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
	}
}
