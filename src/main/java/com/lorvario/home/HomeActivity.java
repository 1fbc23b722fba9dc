/*
 * Hosts five fragments in a ViewPager. The tab views stay selected in step with the page, and the
 * title follows the page's TAB_TITLES entry. Startup work is posted to a HomeMessageHandler: the
 * user-id and request runnables at once, and the guide runnable after a second. Push messages
 * reach this activity through Observer.update and are queued to that handler. Intent extras are
 * handled in onCreate and again in onNewIntent. onDestroy undoes the observer, the pending handler
 * work, the layout watcher and the mall guide.
 */
package com.lorvario.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.guide.GuideWindow;
import com.lorvario.guide.LayoutWatcher;
import com.lorvario.home.fragment.CircleFragment;
import com.lorvario.home.fragment.HomeAccountFragment;
import com.lorvario.home.fragment.HomeCardFragment;
import com.lorvario.home.fragment.InteractionFragment;
import com.lorvario.home.fragment.TradeFragment;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * The main tabbed home: home cards, circles, components, trade and account pages. The "type" a
 * caller passes picks the page to show; "urls" opens an advert page over it.
 */
public class HomeActivity extends TJRBaseActionBarActivity implements LayoutWatcher.Callback, Observer,
		View.OnClickListener, ViewPager.OnPageChangeListener {
	static final int TAB_HOME = 0, TAB_CIRCLE = 1, TAB_APP = 2, TAB_TRADE = 3, TAB_ACCOUNT = 4;
	private static final int[] TAB_IDS = {R.id.tvTabHome, R.id.tvTabCircle, R.id.tvTabApp, R.id.tvTabTrade,
			R.id.tvTabAccount};
	private static final int[] TAB_TITLES = {R.string.home_tab_home, R.string.home_tab_circle,
			R.string.home_tab_app, R.string.home_tab_trade, R.string.home_tab_account};

	View rootView;
	int guideState;
	LayoutWatcher layoutWatcher;
	GuideWindow mallGuide;
	int pendingCount;

	private HomeController controller;
	private final Handler handler = new HomeMessageHandler(this);
	private ViewPager viewPager;
	private final Fragment[] fragments = new Fragment[5];
	private final TextView[] tabViews = new TextView[5];
	private BadgeView accountBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		controller = new HomeController(this);
		rootView = findViewById(R.id.llHomeRoot);
		fragments[TAB_HOME] = HomeCardFragment.newInstance();
		fragments[TAB_CIRCLE] = new CircleFragment();
		fragments[TAB_APP] = InteractionFragment.newInstance();
		fragments[TAB_TRADE] = new TradeFragment();
		fragments[TAB_ACCOUNT] = new HomeAccountFragment();
		viewPager = (ViewPager) findViewById(R.id.vpHome);
		// A limit equal to the page count keeps every page alive once it has been created.
		viewPager.setOffscreenPageLimit(fragments.length);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// After a restore the fragment manager can return a fragment it re-created;
				// storing that instance keeps fragments[] pointing at the live page that
				// getMainFragment and the refresh methods use.
				Fragment fragment = (Fragment) super.instantiateItem(container, position);
				fragments[position] = fragment;
				return fragment;
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.setOnPageChangeListener(this);
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabViews[i] = (TextView) findViewById(TAB_IDS[i]);
			tabViews[i].setOnClickListener(this);
		}
		accountBadge = new BadgeView(this, tabViews[TAB_ACCOUNT]);
		// The listener is not called for the initial page, so the tabs and title are set directly.
		onPageSelected(TAB_HOME);
		PushManager.getInstance(this).addObserver(this);
		handler.post(new HomeUserIdRunnable(this));
		handler.post(new HomeRequestRunnable(this));
		handler.postDelayed(new HomeGuideRunnable(this), 1000);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	/** Shows the page the caller's "type" belongs to and opens an advert URL. */
	private void handleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		String url = extras.getString("urls");
		if (!TextUtils.isEmpty(url)) {
			// The advert opens in addition to any tab change below.
			IntentUtil.navigate(this, "", 0, url, false);
		}
		String type = extras.getString("type");
		if ("quitCircle".equals(type)) {
			selectTab(TAB_CIRCLE);
			refreshRecords();
		} else if ("loginWeipan".equals(type) || "weipan_logout".equals(type) || "sub_trade".equals(type)
				|| "loginNewTimes".equals(type) || "logout".equals(type) || "passwordError".equals(type)
				|| "securityasswordError".equals(type)) {
			selectTab(TAB_TRADE);
		} else if (extras.getInt("backType") == 1) {
			selectTab(TAB_HOME);
		}
	}

	void selectTab(int index) {
		// Calling onPageSelected directly updates the tabs and title even when the page is already
		// current, because setCurrentItem does not report that case.
		viewPager.setCurrentItem(index, false);
		onPageSelected(index);
	}

	HomeController getController() {
		return controller;
	}

	public HomeCardFragment getMainFragment() {
		return (HomeCardFragment) fragments[TAB_HOME];
	}

	/** Shows the signed-in user again on the account page. */
	public void refreshHeader() {
		HomeAccountFragment account = (HomeAccountFragment) fragments[TAB_ACCOUNT];
		// A page whose view has not been created yet is skipped.
		if (account.getView() != null) {
			account.refreshUserInfo();
		}
	}

	/** Shows the message counts the home answer brought on the account tab and its page. */
	public void refreshBadges() {
		int count = com.lorvario.MainApplication.msgCount;
		if (count > 0) {
			accountBadge.showCount(count, true);
		} else {
			accountBadge.hide();
		}
		((HomeAccountFragment) fragments[TAB_ACCOUNT]).refreshBadges();
	}

	void showConnectionError() {
		setTitle(R.string.home_connecting);
	}

	void showConnected() {
		setTitle(TAB_TITLES[viewPager.getCurrentItem()]);
	}

	/** Reloads the circle list after a circle, record or chat push. */
	void refreshRecords() {
		CircleFragment circle = (CircleFragment) fragments[TAB_CIRCLE];
		if (circle.getView() != null) {
			circle.reloadCircles();
		}
	}

	void refreshPrivateChat() {
		((HomeAccountFragment) fragments[TAB_ACCOUNT]).refreshBadges();
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof ReceiveMessage) {
			// Other observed data is ignored; a ReceiveMessage is queued to the handler with what
			// 0 and the message as obj.
			Message.obtain(handler, 0, data).sendToTarget();
		}
	}

	@Override
	public void onLayoutReady() {
		// Unregistering first makes this run once; guideState 1 then marks the guide as ready and
		// queues the mall guide.
		layoutWatcher.unregister();
		guideState = 1;
		handler.post(new HomeMallGuideRunnable(this));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			// The clicked view's id is matched against TAB_IDS to find its tab index.
			if (TAB_IDS[i] == v.getId()) {
				selectTab(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == position);
		}
		setTitle(TAB_TITLES[position]);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDestroy() {
		PushManager.getInstance(this).deleteObserver(this);
		// A null token removes every pending runnable and message, so none runs after destroy.
		handler.removeCallbacksAndMessages(null);
		if (layoutWatcher != null) {
			layoutWatcher.unregister();
		}
		if (mallGuide != null) {
			mallGuide.dismiss();
		}
		super.onDestroy();
	}
}
