/*
 * Builds the signed-in user's account page: a header with name, description, photo and sex icon, a
 * tag grid, a points count and a set of entry rows that open other screens. refreshUserInfo
 * reloads the user from MainApplication, fills the header and starts an AccountLoadTask, which
 * fetches points and tags in the background and applies them in onPostExecute. refreshBadges sets
 * the counters on the rows from static counts in MainApplication, a preference value and the
 * unread chat count. onCreateView has to find every view and create the badges and tag adapter
 * before these two refresh methods run, because they write to those fields.
 */
package com.lorvario.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.chat.ChatHomeActivity;
import com.lorvario.chat.util.ChatUnreadUtil;
import com.lorvario.circle.util.ui.PullScrollView;
import com.lorvario.favorites.FavoriteMainActivity;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.friend.FriendActivity;
import com.lorvario.friendscircle.FriendsCircleActivity;
import com.lorvario.home.HomeAboutActivity;
import com.lorvario.home.HomeSettingActivity;
import com.lorvario.home.HomeSubMyMsgActivity;
import com.lorvario.home.adapter.TagAdapter;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.myhome.MyHomeInfoActivity;
import com.lorvario.pay.PayHomeActivity;
import com.lorvario.pay.jf.GiftJfActivity;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.social.StatHelper;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ShakeDetector;
import com.lorvario.util.config.AppPrefs;
import com.lorvario.web.CommonWebViewActivity;
import com.lorvario.zxing.client.CaptureActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends UserBaseFragment, whose user field is read in onAttach and replaced in refreshUserInfo.
 */
public class HomeAccountFragment extends UserBaseFragment {

	public static HomeAccountFragment newInstance() {
		return new HomeAccountFragment();
	}

	private LinearLayout favoriteLayout;
	private LinearLayout settingLayout;
	private LinearLayout userInfoLayout;
	private LinearLayout friendListLayout;
	private LinearLayout myNewsLayout;
	private LinearLayout walletLayout;
	private LinearLayout mallLayout;
	private LinearLayout friendDynamicLayout;
	private LinearLayout directMessageLayout;
	private LinearLayout voiceLayout;
	private LinearLayout headLayout;
	private LinearLayout qrcodeLayout;
	private AddVImageView userPhotoView;
	private TextView nameView;
	private TextView sexView;
	private TextView descriptionView;
	private TextView friendListView;
	private TextView friendDynamicView;
	private TextView directMessageView;
	private TextView jfCountView;
	private TextView walletView;
	/**
	 * Written by AccountLoadTask on its background thread and read in onPostExecute to fill
	 * jfCountView.
	 */
	private double jfValue;
	private HeadImageLoader photoLoader;
	private AppGridViewUI tagGridView;
	private LinearLayout aboutLayout;
	private LinearLayout jfLayout;
	private long userId;
	private AccountLoadTask loadTask;
	private TagAdapter tagAdapter;
	/**
	 * Set from the tag adapter on each profile click and only passed on to the edit screen.
	 */
	private String selectedTags;
	private TextView myNewsView;
	private PullScrollView scrollView;
	ImageView backgroundImage;
	private BadgeView myNewsBadge;
	private BadgeView walletBadge;
	private BadgeView friendListBadge;
	private BadgeView friendDynamicBadge;
	private BadgeView directMessageBadge;
	/**
	 * Set only by a successful points response that has boxMallUrl; until then, clicks on the mall
	 * row do nothing.
	 */
	private String mallUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created here because refreshUserInfo, called at the end of this method, uses it to show
		// the photo.
		photoLoader = new HeadImageLoader();
		AccountClickListener clickListener = new AccountClickListener();
		View v = inflater.inflate(R.layout.fragment_account,null);

		jfLayout = (LinearLayout) v.findViewById(R.id.lljf);
		myNewsView = (TextView) v.findViewById(R.id.tvMyNews);
		walletView = (TextView) v.findViewById(R.id.llWalletpoint);
		nameView = (TextView) v.findViewById(R.id.tvName);
		descriptionView = (TextView) v.findViewById(R.id.tvDescription);
		userPhotoView = (AddVImageView) v.findViewById(R.id.friend_home_user_photo);
		sexView = (TextView) v.findViewById(R.id.tvSex);
		userInfoLayout = (LinearLayout) v.findViewById(R.id.rlUser);
		favoriteLayout = (LinearLayout) v.findViewById(R.id.llfavor);
		settingLayout = (LinearLayout) v.findViewById(R.id.llsetting);
		aboutLayout = (LinearLayout) v.findViewById(R.id.llabout);
		myNewsLayout = (LinearLayout) v.findViewById(R.id.llMyNews);
		walletLayout = (LinearLayout) v.findViewById(R.id.llWallet);
		mallLayout = (LinearLayout) v.findViewById(R.id.llMall);
		voiceLayout = (LinearLayout) v.findViewById(R.id.llvoice);
		qrcodeLayout = (LinearLayout) v.findViewById(R.id.llQrcode);

		friendListView = (TextView)v.findViewById(R.id.tvFriendList);
		friendDynamicView = (TextView)v.findViewById(R.id.tvFriendDynamic);
		directMessageView = (TextView)v.findViewById(R.id.tvDirectMessage);
		jfCountView = (TextView) v.findViewById(R.id.tvjfCount);
		friendListLayout = (LinearLayout) v.findViewById(R.id.llFriendList);
		friendDynamicLayout = (LinearLayout) v.findViewById(R.id.llFriendDynamic);
		directMessageLayout = (LinearLayout) v.findViewById(R.id.llDirectMessage);
		headLayout = (LinearLayout) v.findViewById(R.id.llHead);
		tagGridView = (AppGridViewUI) v.findViewById(R.id.tcvTag);
		scrollView = (PullScrollView) v.findViewById(R.id.scroll_view);
		backgroundImage = (ImageView) v.findViewById(R.id.background_img);
		
		// Each badge is attached to a row's text view; the message and wallet badges share one
		// margin, and the three friend and chat badges use another.
		myNewsBadge = new BadgeView(getActivity(), myNewsView);
		myNewsBadge.setBadgeMargin(0, -15);
		myNewsBadge.setBadgePosition(6);
		myNewsBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

		walletBadge = new BadgeView(getActivity(), walletView);
		walletBadge.setBadgeMargin(0, -15);
		walletBadge.setBadgePosition(6);
		walletBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		
		friendListBadge = new BadgeView(getActivity(), friendListView);
		friendListBadge.setBadgeMargin(10, -5);
		friendListBadge.setBadgePosition(6);
		friendListBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		
		friendDynamicBadge = new BadgeView(getActivity(), friendDynamicView);
		friendDynamicBadge.setBadgeMargin(10, -5);
		friendDynamicBadge.setBadgePosition(6);
		friendDynamicBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		
		directMessageBadge = new BadgeView(getActivity(), directMessageView);
		directMessageBadge.setBadgeMargin(10, -5);
		directMessageBadge.setBadgePosition(6);
		directMessageBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		
		friendListLayout.setOnClickListener(clickListener);
		friendDynamicLayout.setOnClickListener(clickListener);
		directMessageLayout.setOnClickListener(clickListener);
		jfLayout.setOnClickListener(clickListener);
		walletLayout.setOnClickListener(clickListener);
		mallLayout.setOnClickListener(clickListener);
		userInfoLayout.setOnClickListener(clickListener);
		favoriteLayout.setOnClickListener(clickListener);
		settingLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		myNewsLayout.setOnClickListener(clickListener);
		qrcodeLayout.setOnClickListener(clickListener);
		voiceLayout.setOnClickListener(clickListener);
		
		// The background image is the header the pull scroll view drags; turns are passed to
		// AccountScrollListener.
		scrollView.setDragMode(true);
		scrollView.setHeader(backgroundImage);
		scrollView.setOnTurnListener(new AccountScrollListener(this));

		tagAdapter = new TagAdapter(getActivity());
		tagGridView.setAdapter(tagAdapter);
		// Called last so every view field, badge and tagAdapter is already set when these refresh
		// methods write to them.
		refreshUserInfo();
		refreshBadges();
		return v;
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		userId = user.getUserId();
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle = getArguments();
		// The isRun argument works as a one-shot flag: it causes a single refresh and is then
		// removed, so later resumes skip the refresh until it is set again.
		if (bundle != null && bundle.containsKey("isRun")) {
			refreshUserInfo();
			bundle.remove("isRun");
		}
		// Keeps the current vertical offset and resets any horizontal scroll to 0.
		if (scrollView != null)
			scrollView.scrollTo(0, scrollView.getScrollY());
	}
	
	/**
	 * Reloads the user from the application, restarts the background load and fills the header.
	 * Any exception, including from a null user before the null check further down, is
	 * swallowed and leaves the header partly filled.
	 */
	public void refreshUserInfo() {
		try {
			// Stops early when the fragment is detached or its activity is finishing, because the
			// code below needs the activity for the application and resources.
			if (getActivity() == null || getActivity().isFinishing())
				return;
			user = ((MainApplication) getActivity().getApplicationContext()).getCurrentUser();
			// The old task is passed to HttpLogger.cancelTask before loadTask is replaced, so the
			// field only ever refers to the newest task.
			HttpLogger.cancelTask(loadTask);
			loadTask = (AccountLoadTask) new AccountLoadTask().executeTask(new Void[0]);
			// Only an empty name gets the placeholder; a null name does not equal "" and is passed
			// to setText as it is.
			nameView.setText(!"".equals(user.getName()) ? user.getName() : "[注册中...]");
			descriptionView.setText(user.getSelfDescription());
			photoLoader.displayVImage(userPhotoView, user.getHeadurl(),user.getIsVip(), null);

			if (sexView != null) {
				// A sex of "0" or "1" picks one of two left drawables; any other value, null
				// included, clears the drawable.
				if ("0".equals(user.getSex())) {
					sexView.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ic_friend_wenman), null, null, null);// 女
				} else if ("1".equals(user.getSex())) {
					sexView.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ic_friend_man), null, null, null);// 男
				} else {
					sexView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);// 其他
				}
			}

			// After displayVImage, the head URL is also loaded through the universal ImageLoader
			// with AccountImageLoadListener; with no URL, the default photo is shown instead.
			if (user != null && user.getHeadurl() != null && !"".equals(user.getHeadurl())) {
				ImageLoader.getInstance().loadImage(user.getHeadurl(), new AccountImageLoadListener(this));
			} else {
				userPhotoView.setImageResource(R.drawable.ic_head_default_photo);
			}
		} catch (Exception e) {
			
		}
	}


	public void refreshBadges() {
		// Returns before onCreateView has created the badges; only these two are checked, since
		// all five are created together.
		if (myNewsBadge == null || walletBadge == null) {
			return;
		}
		if (MainApplication.newsCount > 0) {
			myNewsBadge.show();
			myNewsBadge.setText(String.valueOf(MainApplication.newsCount));
		} else {
			myNewsBadge.hide();
		}
		if (MainApplication.walletCount > 0) {
			walletBadge.show();
			walletBadge.setText(String.valueOf(MainApplication.walletCount));
		} else {
			walletBadge.hide();
		}
		
		// The friend badge shows the sum of both counts, so a static count of 2 and a preference
		// count of 1 display "3"; with no activity, only the static count is used.
		int firstFriendCount = 0;
		if (getActivity() != null) {
			firstFriendCount = AppPrefs.getFirstSreachFriend(getActivity());
		}
		if (MainApplication.friendListCount + firstFriendCount > 0) {
			friendListBadge.show();
			friendListBadge.setText(String.valueOf(MainApplication.friendListCount + firstFriendCount));
		} else {
			friendListBadge.hide();
		}
		if (MainApplication.friendDynamicCount > 0) {
			friendDynamicBadge.show();
			// A positive friend-activity count shows the badge with no number, only a marker.
			friendDynamicBadge.setText(null);
		} else {
			friendDynamicBadge.hide();
		}
		
		// The unread count for the current user is read only while attached, because
		// ChatUnreadUtil needs the activity.
		if (getActivity() != null) {
			int unreadCount = ChatUnreadUtil.getUnreadCount(getActivity(), user.getUserId());
			if (unreadCount > 0) {
				directMessageBadge.show();
				directMessageBadge.setText(String.valueOf(unreadCount));
			} else {
				directMessageBadge.hide();
			}
		}
	}

	/**
	 * Runs the points request and then the tag request in one background pass; the result is true
	 * only when the tag response reports success, whatever the points response held.
	 */
	private class AccountLoadTask extends BaseAsyncTask<Void, Void, Boolean> {
		ArrayList<String> tagNames = new ArrayList<String>();

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// A points response that is empty, unsuccessful or missing fields leaves jfValue
				// and mallUrl unchanged and moves on to the tags.
				String jfJsonString = PayApi.getInstance().getMyJf(user.getUserId());
				if (!TextUtils.isEmpty(jfJsonString)) {
					JSONObject jfBuffer = new JSONObject(jfJsonString);
					// The success field is checked for presence with hasNonEmptyString before
					// getBoolean reads it, so a missing field skips the block and does not throw.
					if (JsonParamUtil.hasNonEmptyString(jfBuffer, "success")&& jfBuffer.getBoolean("success")) {
						if (JsonParamUtil.hasNonEmptyString(jfBuffer, "myJf")) {
							JSONObject myJf = jfBuffer.getJSONObject("myJf");
							if (JsonParamUtil.hasNonEmptyString(myJf, "curjf")) {
								jfValue = myJf.getDouble("curjf");
							}
						}
						if (JsonParamUtil.hasNonEmptyString(jfBuffer, "boxMallUrl")) {
							mallUrl = jfBuffer.getString("boxMallUrl");
						}
					}
				}

				String myTagJsonString = UserCenterApi.getInstance().getMyTag(String.valueOf(user.getUserId()));

				if (!TextUtils.isEmpty(myTagJsonString)) {
					JSONObject myTagBuffer = new JSONObject(myTagJsonString);
					if (JsonParamUtil.hasNonEmptyString(myTagBuffer, "success")&& myTagBuffer.getBoolean("success")) {
						if (JsonParamUtil.hasNonEmptyString(myTagBuffer,"myTagName")) {
							JSONArray array = myTagBuffer.getJSONArray("myTagName");
							// A successful response with an empty or missing tag array shows a
							// single placeholder tag, so the grid is never left empty after
							// success.
							if (array.length() > 0) {
								for (int j = 0; j < array.length(); j++) {
									tagNames.add(array.getString(j));
								}
							} else {
								tagNames.add("未设置");
							}
						} else {
							tagNames.add("未设置");
						}
						// Any exception in either request, including one from the points step,
						// goes to the catch and returns false, so the tags are then not loaded
						// either.
						return true;
					}

				}
			} catch (Exception e) {
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			// On false nothing is applied: the points view keeps its layout visibility and the tag
			// grid keeps its previous tags.
			if (!result)
				return;
			if (jfCountView != null) {
				jfCountView.setVisibility(View.VISIBLE);
				// Shows the points with two decimals; if the points response failed but the tags
				// succeeded, this shows jfValue's previous value, 0 on the first load.
				jfCountView.setText(QuoteUtils.formatDecimal(2, jfValue));
			}
			if (tagAdapter != null) {
				// The adapter's list is replaced with this task's own list, not added to.
				tagAdapter.tags = tagNames;
				tagAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Handles every row click in one switch on the view id; views not listed fall through to the
	 * default case and do nothing.
	 */
	private class AccountClickListener extends BaseClickListener {

		@Override
		public void onViewClick(View v) {
			Log.d("customOnClick", "customOnClick....");
			switch (v.getId()) {
			// 跳转到编辑我的信息的页面
			case R.id.rlUser:

				Bundle paramsData = new Bundle();
				// The current tags are joined by the adapter and passed as "tags" only when the
				// result is not empty.
				selectedTags = tagAdapter.joinTags();
				if (!TextUtils.isEmpty(selectedTags)) {
					paramsData.putString("tags", selectedTags);
				}
				IntentUtil.startActivity((Context) getActivity(),MyHomeInfoActivity.class, paramsData);
				break;
			case R.id.llFriendList:// 我的好友
				Bundle bundle = new Bundle();
				IntentUtil.startActivity((Context) getActivity(),FriendActivity.class, bundle);
				break;
			case R.id.llFriendDynamic:// 好友动态
				IntentUtil.startActivity(getActivity(),FriendsCircleActivity.class);
				break;
			case R.id.llDirectMessage:// 我的私信
				Intent intent = new Intent(getActivity(), ChatHomeActivity.class);
				IntentUtil.startActivity((Context) getActivity(),intent);
				// This static count is reset after the chat screen is started; refreshBadges reads
				// ChatUnreadUtil instead of this field.
				MainApplication.directMessageCount = 0;
				break;
			case R.id.llvoice:
				// Checked because the event tracker and the voice helper both need the hosting
				// activity, cast to TJRBaseActionBarActivity.
				if(getActivity()!=null){
					StatHelper.trackEvent(getActivity(), "语音助手我的账户点击 ", "MTABrotherMyAccount");
					ShakeDetector.openBiaoge((TJRBaseActionBarActivity) getActivity(),null,null);
				}
				
				break;
			case R.id.lljf:
				IntentUtil.startActivity((Context) getActivity(),GiftJfActivity.class, (Bundle) null);
				break;
			case R.id.llMall:
				// Clicks before a points response that gave a mall URL are ignored, since mallUrl
				// is still empty.
				if (!TextUtils.isEmpty(mallUrl)) {
					Bundle mzbundle = new Bundle();
					mzbundle.putString("urls", mallUrl);
					mzbundle.putString("title", "商城");
					IntentUtil.startActivity((Context) getActivity(),CommonWebViewActivity.class, mzbundle);
				}
				break;
			case R.id.llWallet:
				IntentUtil.startActivity(getActivity(),PayHomeActivity.class);
				break;
			case R.id.llMyNews:
				Bundle newsBundle = new Bundle();
				IntentUtil.startActivity((Context) getActivity(),HomeSubMyMsgActivity.class, newsBundle);
				break;
			case R.id.llfavor:
				IntentUtil.startActivity((Context) getActivity(),FavoriteMainActivity.class, (Bundle) null);
				break;
			case R.id.llQrcode:
				IntentUtil.startActivity(getActivity(),CaptureActivity.class);
				break;
			case R.id.llsetting:
				IntentUtil.startActivity(getActivity(),HomeSettingActivity.class, new Bundle());
				break;
			case R.id.llabout:
				IntentUtil.startActivity((Context) getActivity(),HomeAboutActivity.class, (Bundle) null);
				break;
			default:
				break;
			}
		}
	}

}
