/*
 * Hosts a tabbed newspaper screen. A bar of buttons switches the NewsstandTopView controller
 * placed in the top container between four lists, and a menu button opens a full-screen category
 * grid in a popup. The layout and its handlers are built once in getRootView and reused; onCreate
 * and onNewIntent both set that layout and reset to the subscription tab. A single ClickHandler
 * routes every button tap and the popup's close text by view id. Each tab select method marks
 * exactly one tab button selected and clears the others and the menu button.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.paper.constant.PaperConstants;
import com.lorvario.paper.newsstand.NewsstandTopView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.ViewUtil;

/***
 * 报纸精选
 */
public class NewsStandMainActivity extends TJRBaseActionBarSwipeBackActivity {

	private View rootView;
	private FrameLayout topContainer;
	private LinearLayout subscriptionButton;//订阅报纸
	private LinearLayout recommendButton;//热门推荐
	private LinearLayout menuButton;//报纸目录
	private LinearLayout friendsButton;//好友推荐
	private LinearLayout timeButton;//最新推荐
	private PopupWindow categoryPopup;
	GridView categoryGrid;
	/**
	 * Owns the tab content; showTab is given one of the PaperConstants.methodNames entries.
	 */
	private NewsstandTopView tabController;
	/**
	 * Shared by all the bar buttons and the popup's close text, which it tells apart by view id.
	 */
	private ClickHandler clickHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getRootView());
		this.selectSubscriptionTab();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses the cached rootView, so views and listeners are not rebuilt; the subscription tab
		// is selected again each time a new intent arrives.
		setContentView(getRootView());
		this.selectSubscriptionTab();
	}

	public View getRootView() {
		if (rootView == null) {
			rootView = ViewUtil.inflate(this,	R.layout.pp_newsstand_main);
			this.clickHandler = new ClickHandler();
			topContainer = (FrameLayout) rootView.findViewById(R.id.rlTop);
			//订阅报纸按钮
			subscriptionButton = (LinearLayout) rootView.findViewById(R.id.btnOrderBySubscription);
			subscriptionButton.setOnClickListener(clickHandler);
			//热门推荐按钮
			recommendButton = (LinearLayout) rootView.findViewById(R.id.btnGetPaperByRecommend);
			recommendButton.setOnClickListener(clickHandler);
			//菜单按钮
			menuButton = (LinearLayout) rootView.findViewById(R.id.btnMenu);
			menuButton.setOnClickListener(clickHandler);
			//好友推荐
			friendsButton=(LinearLayout)rootView.findViewById(R.id.btnGetMyFriendsPaper);
			friendsButton.setOnClickListener(clickHandler);
			//最新推荐
			timeButton=(LinearLayout)rootView.findViewById(R.id.btnGetAllPaperOrderByTime);
			timeButton.setOnClickListener(clickHandler);
			
			tabController = new NewsstandTopView(this);
			topContainer.addView(tabController.getRootView());
		}
		return rootView;
	}

	//订阅报纸显示
	private void selectSubscriptionTab() {
		// The subscription tab uses index 3 of methodNames; the recommend, friends and time tabs
		// use indices 2, 0 and 1.
		tabController.showTab(PaperConstants.methodNames[3]);
		subscriptionButton.setSelected(true);
		recommendButton.setSelected(false);
		friendsButton.setSelected(false);
		timeButton.setSelected(false);
		menuButton.setSelected(false);
	}
	
	//热门推荐显示
	private void selectRecommendTab() {
		tabController.showTab(PaperConstants.methodNames[2]);
		subscriptionButton.setSelected(false);
		recommendButton.setSelected(true);
		friendsButton.setSelected(false);
		timeButton.setSelected(false);
		menuButton.setSelected(false);
	}
	
	//好友推荐显示
	private void selectFriendsTab() {
		tabController.showTab(PaperConstants.methodNames[0]);
		subscriptionButton.setSelected(false);
		recommendButton.setSelected(false);
		friendsButton.setSelected(true);
		timeButton.setSelected(false);
		menuButton.setSelected(false);
	}
	
	//最新推荐显示
	private void selectTimeTab() {
		tabController.showTab(PaperConstants.methodNames[1]);
		subscriptionButton.setSelected(false);
		recommendButton.setSelected(false);
		friendsButton.setSelected(false);
		timeButton.setSelected(true);
		menuButton.setSelected(false);
	}
	
	private void onMenuClicked() {
		showCategoryPopup(menuButton);
	}
	
	private void showCategoryPopup(View view) {
		// The popup and its grid are built on the first open and kept, so later opens only show
		// the popup again.
		if (categoryPopup == null) {
			View contentView = ViewUtil.inflate(this, R.layout.pp_createpaper_category);
			TextView closeTextView=(TextView)contentView.findViewById(R.id.tvClose);
			closeTextView.setOnClickListener(clickHandler);
			categoryGrid = (GridView) contentView.findViewById(R.id.gvCategory);
			String[] categories = {"个股", "媒体专栏", "机构专栏", "大盘分析", "题材板块", "主力资金", "内幕传闻", "创业板", "国际市场", "期货市场", "自定义" };
			
			categoryPopup = new PopupWindow(this);
			categoryPopup.setContentView(contentView);
			// Sized to the whole screen and centred in the window of the menu button.
			categoryPopup.setWidth(getScreenWidth());
			categoryPopup.setHeight(getScreenHeight());
			categoryPopup.setBackgroundDrawable(new BitmapDrawable());
			// Focusable lets the popup take focus and key presses such as back while it is open.
			categoryPopup.setFocusable(true);
			
			categoryGrid.setAdapter(new ArrayAdapter<String>(this,
					R.layout.pp_createpaper_category_pop_item, categories));
			// Grid taps go to a separate listener that is given this activity.
			categoryGrid.setOnItemClickListener(new NewsStandMainItemClickListener(this));
		}

		// Skips showing the popup again if it is already on screen.
		if (!categoryPopup.isShowing()) {
			categoryPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	
	private class ClickHandler implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnOrderBySubscription:
				selectSubscriptionTab();
				break;
			case R.id.btnGetPaperByRecommend:
				selectRecommendTab();
				break;
			case R.id.btnGetMyFriendsPaper:
				selectFriendsTab();
				break;
			case R.id.btnGetAllPaperOrderByTime:
				selectTimeTab();
				break;
			case R.id.btnMenu:
				onMenuClicked();
				break;
			// The close text exists only inside the popup's layout, so categoryPopup is already
			// built whenever this case runs.
			case R.id.tvClose:
				categoryPopup.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
