/*
 * Shows a circle's detail screen. It subscribes through the push service for the circle's room
 * data, then fills the header, members, admins, credit counts and unread badges from pushed
 * messages and the local database. onCreate reads the circle number, name, logo, VIP flag and role
 * from the launching extras, builds the views and subscribes. onReceiveMessage parses each pushed
 * payload into fields, calls refreshCircleViews, and rebuilds the whole content view when the
 * user's role changes. ClickHandler routes taps to other screens or dialogs, and three background
 * tasks upload a new logo, invite chosen friends and quit the circle.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.circle.adapter.CircleUserHeadAdapter;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.entity.CircleCredit;
import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.entity.CircleRoomDetail;
import com.lorvario.circle.entity.parse.CircleBasicInfoParser;
import com.lorvario.circle.entity.parse.CircleCreditParser;
import com.lorvario.circle.entity.parse.CircleMemberDetailParser;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.circle.util.CircleRoleEnum;
import com.lorvario.circle.util.ui.CircleCreditLineaLayout;
import com.lorvario.circle.util.ui.PullScrollView;
import com.lorvario.database.DatabaseManager;
import com.lorvario.home.HomeActivity;
import com.lorvario.hotnews.ViewPagerPhotoViewActivity;
import com.lorvario.http.model.User;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.microinterviews.util.ui.CustomSimpleLinearlayout;
import com.lorvario.myhome.MyHomeCropActivity;
import com.lorvario.myhome.MyhomeSelectImageActivity;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.CircleImageView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.ui.ToggleView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.web.CommonWebViewActivity;

import com.zenribex.friend.ui.FriendSelectView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleInfomationActivity extends
		TJRBaseActionBarSwipeBackObserverActivity implements FriendSelectView.SelectionListener {

	/**
	 * The current user's role in the circle. It stays -1 until the launching extras or a pushed
	 * role update set it, and buildContentView uses it to decide which controls appear.
	 */
	private int role = -1;
	User user;
	/**
	 * One parser instance is reused for every admin and member entry in pushed payloads.
	 */
	private final CircleMemberDetailParser userParser = new CircleMemberDetailParser();
	/**
	 * Share link, content and title come from the pushed room payload. They stay empty strings
	 * until a payload carries them, and shareWeipan sends them as they are.
	 */
	private String inviteUrl = "";
	private String shareContent = "";
	private String shareTitle = "";
	private ResultList<CircleMemberDetail> adminList;
	private ResultList<CircleMemberDetail> memberList;
	CircleBasicInfo circleInfo;
	private CircleCredit creditInfo;

	private CircleImageView headImage;
	private TextView userNameText;
	private TextView circleNumText;
	private TextView circleNameText;
	private TextView briefText;
	TextView distText;
	TextView actionBarTitle;
	private TextView memberNumText;
	private TextView managerNumText;
	private TextView ageText;
	private TextView addrText;
	private CustomSimpleLinearlayout managersLayout;
	private CustomSimpleLinearlayout membersLayout;
	private LinearLayout addMemberLayout;
	private LinearLayout commentLayout;
	private TextView evalText;
	private LinearLayout gameLayout;
	private LinearLayout infoLayout;
	private LinearLayout partyLayout;
	private LinearLayout newsLayout;
	private LinearLayout gameIcon;
	private LinearLayout infoIcon;
	private LinearLayout partyIcon;
	private LinearLayout newsIcon;
	private BadgeView gameBadge;
	private BadgeView infoBadge;
	private BadgeView partyBadge;
	private BadgeView newsBadge;
	private LinearLayout creatorLayout;
	private LinearLayout membersEntry;
	private LinearLayout adminsEntry;
	private LinearLayout qrcodeLayout;
	private RelativeLayout distLayout;
	private LinearLayout addrLayout;
	private LinearLayout voucherLayout;
	private TextView foodCountText;
	private LinearLayout membersApplyLayout;
	private LinearLayout clearChatLayout;
	private TextView applyText;
	private BadgeView applyBadge;
	private BadgeView evalBadge;

	private LinearLayout briefLayout;
	private ImageView briefIcon;

	private CircleCreditLineaLayout creditLayout;
	private TextView favorableText;
	private TextView averageText;
	private TextView badReviewText;

	private HeadImageLoader headImageLoader;
	private ClickHandler clickHandler;
	// 圈子数据管理
	DatabaseManager circleDataManager;
	private ToggleView circleToggle;
	// 编辑封面图片
	private String tempFileName;
	private File tempFile;
	/**
	 * Request code for the image-selection screen; its result leads on to the crop screen, which
	 * is started with request code 290.
	 */
	private final int cropRequestCode = 3;
	private UploadLogoTask uploadTask;
	/**
	 * True while the cover background still has to be loaded. It starts true so the first window
	 * focus loads the logo from the extras, and it is set again when a pushed logo arrives before
	 * the image view has a size.
	 */
	private boolean needsLogoLoad = true;
	private int isVip;

	private final int initialRole = 0;

	private ToggleView shareWeipanToggle;

	/**
	 * Recomputed from role in initActionBarStyle on every content build.
	 */
	boolean isAdmin = true;
	String circleNum;
	private String circleName;
	private String circleLogo;
	private int adminCount;
	private int foodCount;
	private LinearLayout aboutLayout;
	TextView weipanSettingText;
	private LinearLayout weipanSettingLayout;
	/**
	 * Labels from the circleWeipanSetting array, indexed by the pushed tradePush value.
	 */
	private String[] tradePushOptions;
	private PopupMenu weipanMenu;
	private int tradeShare;
	private int tradePush;
	private BaseDialog exitDialog;
	private TextView exitText;
	// 邀请对话框
	private FriendSelectView inviteDialog;
	private InviteTask inviteTask;
	private RelativeLayout headLayout;

	private com.lorvario.social.wxapi.WXShareHelper shareHelper;
	private QuitCircleTask quitTask;
	private BaseDialog clearChatDialog;

	public CircleInfomationActivity() {
		super();
	}

	/**
	 * Set in onCreate from the current user, then passed to the notify lookup, the friend picker
	 * and the upload and invite calls.
	 */
	long userId;

	@Override
	protected void onReceiveMessage(ReceiveMessage msg) {
		// Each pushed message type triggers its own refresh. Every branch then reaches the
		// dismissProgressDialog call at the end, which closes the waiting dialog opened in
		// onCreate.
		switch (ReceiveModelTypeEnum.getReceiveModelTypeEnum(msg.type)) {
		case circle_news:
			// A general circle news push may change any counter, so all six badges re-read the
			// database.
			refreshNewsBadge();
			refreshGameBadge();
			refreshPartyBadge();
			refreshInfoBadge();
			refreshApplyBadge();
			refreshEvalBadge();
			break;
		case circle_eval_reply:
		case circle_eval_add:
			refreshEvalBadge();
			break;
		case circle_room_bgw:
			if (msg.data instanceof String) {
				// The room payload arrives as a JSON string. Each key is applied only when
				// present, so a partial payload keeps the earlier values of the keys it lacks.
				String jsonBgw = (String) msg.data;
				try {
					JSONObject jsonObject = new JSONObject(jsonBgw);
					HttpLogger.log(
							Log.VERBOSE,
							"CircleInfomationActivity------>jsonBgw = "
									+ jsonObject);
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "adminList")) {
						JSONArray jarray = jsonObject.getJSONArray("adminList");
						// A fresh list replaces the old one, so members dropped on the server
						// disappear here as well.
						adminList = new ResultList<CircleMemberDetail>();
						for (int i = 0; i < jarray.length(); i++) {
							CircleMemberDetail detail = userParser.parse(jarray
									.getJSONObject(i));
							adminList.add(detail);
						}
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "circle")) {
						CircleBasicInfoParser parser = new CircleBasicInfoParser();
						circleInfo = parser.parse(jsonObject
								.getJSONObject("circle"));
						AppUtils.logMessage(Log.VERBOSE,
								"CircleInfomationActivity------>circle = "
										+ circleInfo);
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject,
							"memberList")) {
						JSONArray jarray = jsonObject.getJSONArray("memberList");
						memberList = new ResultList<CircleMemberDetail>();
						for (int i = 0; i < jarray.length(); i++) {
							CircleMemberDetail detail = userParser.parse(jarray
									.getJSONObject(i));
							memberList.add(detail);
						}
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject,
							"circleCredit")) {
						CircleCreditParser parser = new CircleCreditParser();
						creditInfo = parser.parse(jsonObject
								.getJSONObject("circleCredit"));
					}
					// foodCount and adminCount are read only when present, so their earlier values
					// persist; adminCount feeds the manager number text.
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "foodCount")) {
						foodCount = jsonObject.getInt("foodCount");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "adminCount")) {
						adminCount = jsonObject.getInt("adminCount");
					}

					if (JsonParamUtil.hasNonEmptyString(jsonObject, "inviUrl")) {
						inviteUrl = jsonObject.getString("inviUrl");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject,
							"shareContent")) {
						shareContent = jsonObject.getString("shareContent");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "shareTitle")) {
						shareTitle = jsonObject.getString("shareTitle");
					}
					if (JsonParamUtil.hasIntString(jsonObject, "tradeShare")) {
						// A tradeShare of 1 turns the share toggle on, and any other integer turns
						// it off.
						tradeShare = jsonObject.getInt("tradeShare");
						if (shareWeipanToggle != null) {
							shareWeipanToggle.setToggleState(tradeShare == 1, false);
						}
					}
					if (JsonParamUtil.hasIntString(jsonObject, "tradePush")) {
						// tradePush is used as an index into tradePushOptions to label the current
						// setting.
						tradePush = jsonObject.getInt("tradePush");
						if (weipanSettingText != null) {
							weipanSettingText.setText(tradePushOptions[tradePush]);
						}
					}
				} catch (JSONException e) {
					// A parse error stops reading at the failing key. Fields already read stay
					// set, and the views below are still refreshed with them.
					e.printStackTrace();
				}

				refreshCircleViews();
				//① 如果没有头像，则不进行网络访问
				//② 如果还没有设置过头像,则采用网络查询到的服务器头像
				//③ 如果不一致，则替换
				boolean logoChanged=null != circleInfo && !TextUtils.isEmpty(circleInfo.circleLogo) && (null == circleLogo || !circleLogo.equals(circleInfo.circleLogo));
				if (logoChanged) {
					if(!TextUtils.isEmpty(circleNum)){
						circleNum=circleInfo.circleNum;
					}
					AppUtils.logMessage(Log.VERBOSE,"CircleInfomationActivity------>头像不一致，跟新。。。circle.circleLogo = " + circleInfo.circleLogo
							+ "   circleLogo = " + circleLogo);
					circleLogo = circleInfo.circleLogo;
					// The new logo is stored in the local circle table, so screens that read it
					// from the database see the same image.
					circleDataManager
							.updateCircleLogo(circleNum,
									circleLogo);
					// 需要在OnFocusChanged里面进行刷新，如果没有focus，
					// 则imageview尺寸为0，不能进行scale。
					if (backgroundImage.getWidth() != 0
							&& backgroundImage.getHeight() != 0) {
						needsLogoLoad = false;
						loadLogoImage(circleLogo, backgroundImage);
					} else {
						needsLogoLoad = true;
					}
					// The small round photo is reloaded from the new logo even when the background
					// load waits for focus.
					new HeadImageLoader(
							R.drawable.ic_circle_create_default_image)
							.displayVImage(photoView, circleLogo, isVip, null);
					photoView.setOnClickListener(clickHandler);
					// 返回新的圈头像
					Intent data = new Intent();
					data.putExtra("circleLogo", circleLogo);
					// Result code 257 with the circleLogo extra lets the launching screen pick up
					// the new logo when this one closes.
					setResult(257, data);
				}
			}
			break;
		case circle_room_detail:
			// 刷新自己在圈内的身份
			if (msg.data != null && msg.data instanceof CircleRoomDetail) {
				CircleRoomDetail detailRes = (CircleRoomDetail) msg.data;
				if (detailRes.circleNum.equals(circleNum)) {
					if (role != detailRes.role) {
						role = detailRes.role;
						// Scrolls the old view to the top before setContentView replaces the whole
						// layout. buildContentView reads role again to show or hide role-dependent
						// controls, and refreshCircleViews then fills the new widgets from the
						// stored fields.
						scrollView.fullScroll(ScrollView.FOCUS_UP);
						setContentView(buildContentView());
						refreshCircleViews();
						// The new role is also saved locally, where the role-list branch below
						// reads it back.
						if (circleDataManager != null) {
							circleDataManager.saveCircleRel(detailRes.circleNum,
									detailRes.userId, detailRes.role);
						}
					}
				}
			}

			break;
		case circle_role_list:
			// 从角色表读取当前用户的身份
			int temp = circleDataManager.countCircleRel(
					circleNum, this.user.getUserId().longValue());
			if (role != temp) {
				role = temp;
				scrollView.fullScroll(ScrollView.FOCUS_UP);
				setContentView(buildContentView());
				refreshCircleViews();
			}
			break;
		default:
			break;
		}

		dismissProgressDialog();
	}

	/**
	 * Copies the stored circle, admin, member and credit fields into the current widgets. Each
	 * block runs only when its data exists, so widgets keep their previous content when a field is
	 * null or a list is empty.
	 */
	private void refreshCircleViews() {
		if (circleInfo != null) {
			headImageLoader.displayPlain(circleInfo.headurl, headImage);
			userNameText.setText(circleInfo.name);
			circleNumText.setText(circleInfo.circleNum);
			circleNameText.setText(circleInfo.circleName);
			// A new location client is made on every refresh that has circle data; the previous one
			// is stopped first, and onDestroy stops the one stored in locationClient.
			startLocation();
			ageText.setText(circleInfo.ageTime);
			// Shown as count over capacity; for example, 12 members in a circle of 50 gives
			// "12/50".
			memberNumText.setText(circleInfo.memberCount + "/"
					+ circleInfo.maxCount);
			briefText.setText(circleInfo.brief);
			addrText.setText(circleInfo.circleAddr);
			// foodCount stays 0 until a payload sets it, so before then the text shows "0"
			// followed by the unit character.
			foodCountText.setText(foodCount + "张");
		}

		if (adminList != null && adminList.size() > 0) {
			// A new adapter is built on each refresh so the head row reflects the latest list;
			// buildContentView limits the row to six children.
			CircleUserHeadAdapter adapter = new CircleUserHeadAdapter(this);
			adapter.setItems(adminList);
			managersLayout.setAdapter(adapter);
			managerNumText.setText(String.valueOf(adminCount));
		}

		if (memberList != null && memberList.size() > 0) {
			CircleUserHeadAdapter adapter = new CircleUserHeadAdapter(this);
			adapter.setItems(memberList);
			membersLayout.setAdapter(adapter);
		}

		if (creditInfo != null) {
			favorableText.setText(String.valueOf(creditInfo.goodCount));
			averageText.setText(String.valueOf(creditInfo.midCount));
			badReviewText.setText(String.valueOf(creditInfo.badCount));
			creditLayout.setCredit(creditInfo.credit);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras carry circleNum, circleName, circleLogo, isVip and role. With no extras at
		// all, the screen goes on with a null name and number and a role of -1.
		Bundle params = getIntent().getExtras();
		
		if (params != null) {
			circleNum = params.getString("circleNum");
			circleName = params.getString("circleName");
			circleLogo = params.getString("circleLogo");
			isVip = params.getInt("isVip");
			HttpLogger.log(
					Log.VERBOSE,
					"CircleInfomationActivity------ isVip = "
							+ isVip + "   circleLogo = "
							+ circleLogo);

			if (TextUtils.isEmpty(circleNum)) {
				// super.onCreate must run even on this early exit, because Android throws if an
				// activity's onCreate returns without calling it.
				super.onCreate(savedInstanceState);
				AppUtils.showShortToast("参数错误", CircleInfomationActivity.this);
				CircleInfomationActivity.this.finish();
				return;
			}

			// Bundle.getInt gives 0 when the role key is missing.
			role = params.getInt("role");

		}

		super.onCreate(savedInstanceState);
		actionBar.setTitle(circleName);
		user=getApp().getCurrentUser();
		userId=user.getUserId();
		headImageLoader = new HeadImageLoader();
		// 圈子管理数据库
		circleDataManager = getApp().getDatabaseManager();
		// 初始化actionbar
		initActionBar();
		tradePushOptions = getResources().getStringArray(
				R.array.circleWeipanSetting);
		
		// initActionBar must run before this call, because initActionBarStyle inside
		// buildContentView sets the color of actionBarTitle, and only initActionBar assigns that
		// field.
		setContentView(buildContentView());

		// 刷新消息红点
		refreshGameBadge();
		refreshPartyBadge();
		refreshInfoBadge();
		refreshNewsBadge();
		refreshApplyBadge();
		refreshEvalBadge();

		try {
			// A progress dialog stays up until the first pushed message reaches onReceiveMessage.
			// The subscription asks the push service for this circle's room data for the current
			// user.
			showProgressDialog("等待socket发送数据...");
			PushManager.getInstance(this).getRemoteService().subscribe(TjrCircleApi.getInstance().getCircleRoomBgw(user.getUserId(),circleNum));
		} catch (Exception e) {
		}
	}

	/**
	 * Installs a custom action bar layout whose title view is kept in actionBarTitle for later
	 * styling.
	 */
	private void initActionBar() {
		View abarView = ViewUtil.inflate(this,
				R.layout.circle_home_custom_menu);
		actionBarTitle = (TextView) abarView.findViewById(R.id.mActionBartitle);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(abarView, params);
	}

	/**
	 * Inflates the full layout and binds every widget field, click listener and badge anew. It
	 * runs in onCreate and again on each role change, so everything that depends on role must be
	 * set up here.
	 */
	private View buildContentView() {
		initActionBarStyle();
		View view = ViewUtil.inflate(this,
				R.layout.circle_infomation);
		// A new ClickHandler is made per build, and every listener in this view shares it.
		clickHandler = new ClickHandler();

		userNameText = (TextView) view.findViewById(R.id.tvCircleUserName);
		circleNumText = (TextView) view.findViewById(R.id.tvCircleNum);
		circleNameText = (TextView) view.findViewById(R.id.tvCircleName);
		briefText = (TextView) view.findViewById(R.id.tvbrief);
		distText = (TextView) view.findViewById(R.id.tvDist);
		memberNumText = (TextView) view.findViewById(R.id.tvCircleMemberNum);
		managerNumText = (TextView) view.findViewById(R.id.tvCircleManagerNum);
		ageText = (TextView) view.findViewById(R.id.tvCircleAge);
		addrText = (TextView) view.findViewById(R.id.tvCircleAddr);
		headImage = (CircleImageView) view.findViewById(R.id.ivCircleUserHead);
		managersLayout = (CustomSimpleLinearlayout) view
				.findViewById(R.id.llManagers);
		// The admin and member head rows each show at most six heads.
		managersLayout.setMaxChildCount(6);
		membersLayout = (CustomSimpleLinearlayout) view
				.findViewById(R.id.llCircleMembers);
		membersLayout.setMaxChildCount(6);
		addMemberLayout = (LinearLayout) view
				.findViewById(R.id.llAddNewsMember);
		distLayout=(RelativeLayout)view.findViewById(R.id.llDist);
		addrLayout=(LinearLayout)view.findViewById(R.id.llCircleAddr);
		gameLayout = (LinearLayout) view.findViewById(R.id.llGame);
		infoLayout = (LinearLayout) view.findViewById(R.id.llInfomation);
		partyLayout = (LinearLayout) view.findViewById(R.id.llParty);
		newsLayout = (LinearLayout) view.findViewById(R.id.llCircleNews);
		gameIcon = (LinearLayout) view.findViewById(R.id.ivGame);
		infoIcon = (LinearLayout) view.findViewById(R.id.ivInfomation);
		partyIcon = (LinearLayout) view.findViewById(R.id.ivParty);
		newsIcon = (LinearLayout) view.findViewById(R.id.ivCircleNews);
		creatorLayout = (LinearLayout) view
				.findViewById(R.id.llCircleCreater);
		membersEntry = (LinearLayout) view.findViewById(R.id.circleMembers);
		adminsEntry = (LinearLayout) view.findViewById(R.id.circleAdmins);
		qrcodeLayout=(LinearLayout)view.findViewById(R.id.llQrcodeInfo);
		commentLayout = (LinearLayout) view.findViewById(R.id.llComment);
		voucherLayout = (LinearLayout) view.findViewById(R.id.llVoucher);
		voucherLayout.setOnClickListener(clickHandler);
		foodCountText = (TextView) view.findViewById(R.id.tvFoodCount);
		creditLayout = (CircleCreditLineaLayout) view
				.findViewById(R.id.llCredit);
		favorableText = (TextView) view
				.findViewById(R.id.tvCircleFavorableComment);
		averageText = (TextView) view.findViewById(R.id.tvCircleAverage);
		badReviewText = (TextView) view.findViewById(R.id.tvBadReview);

		membersApplyLayout = (LinearLayout) view
				.findViewById(R.id.llMembersApply);
		clearChatLayout = (LinearLayout) view
				.findViewById(R.id.llClearChat);
		applyText = (TextView) view.findViewById(R.id.tvApply);

		briefLayout = (LinearLayout) view
				.findViewById(R.id.llBrief);
		briefIcon = (ImageView) view.findViewById(R.id.ivBrief);

		// Badges are attached to the icon containers at 11sp with no margin; their counts come
		// from the refresh badge methods.
		gameBadge = new BadgeView(this, gameIcon);
		gameBadge.setBadgeMargin(0, 0);
		gameBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		infoBadge = new BadgeView(this, infoIcon);
		infoBadge.setBadgeMargin(0, 0);
		infoBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		partyBadge = new BadgeView(this, partyIcon);
		partyBadge.setBadgeMargin(0, 0);
		partyBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		newsBadge = new BadgeView(this, newsIcon);
		newsBadge.setBadgeMargin(0, 0);
		newsBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

		evalText = (TextView) view.findViewById(R.id.tvEval);
		evalBadge = new BadgeView(this, evalText);
		// The evaluation and application badges sit 20 units down from their text anchors, unlike
		// the icon badges.
		evalBadge.setBadgeMargin(0, 20);
		evalBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		applyBadge = new BadgeView(this, applyText);
		applyBadge.setBadgeMargin(0, 20);
		applyBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

		membersEntry.setOnClickListener(clickHandler);
		adminsEntry.setOnClickListener(clickHandler);
		addMemberLayout.setOnClickListener(clickHandler);
		gameLayout.setOnClickListener(clickHandler);
		infoLayout.setOnClickListener(clickHandler);
		partyLayout.setOnClickListener(clickHandler);
		newsLayout.setOnClickListener(clickHandler);
		creatorLayout.setOnClickListener(clickHandler);
		membersApplyLayout.setOnClickListener(clickHandler);
		qrcodeLayout.setOnClickListener(clickHandler);
		commentLayout.setOnClickListener(clickHandler);
		distLayout.setOnClickListener(clickHandler);
		addrLayout.setOnClickListener(clickHandler);
		clearChatLayout.setOnClickListener(clickHandler);
		exitText = (TextView) view.findViewById(R.id.tvExitCircle);
		// Every role except the owner may quit, so the exit text appears for all non-owner roles.
		if (CircleRoleEnum.notRoot(role) ) {
			// 非圈主显示退出
			exitText.setVisibility(View.VISIBLE);
			exitText.setOnClickListener(clickHandler);
		} else {
			exitText.setVisibility(View.GONE);
		}

		// Owners and admins see the join-application entry and can tap the brief to edit it. Other
		// roles get no brief listener and no edit icon.
		if (CircleRoleEnum.isRootOrAdmin(role)) {
			// 圈主或管理员显示申请列表
			membersApplyLayout.setVisibility(View.VISIBLE);
			briefLayout.setOnClickListener(clickHandler);
			briefIcon.setVisibility(View.VISIBLE);

		} else {
			membersApplyLayout.setVisibility(View.GONE);
			briefLayout.setOnClickListener(null);
			briefIcon.setVisibility(View.GONE);
		}
		// The notification switch starts from the stored setting for this user and circle.
		boolean isNotify = ChatNotifyUtil.isNotifyEnabled(this,userId,
				circleNum);
		circleToggle = (ToggleView) view.findViewById(R.id.toggleViewCircle);
		circleToggle
				.setOnToggleStateChange(new CircleInfoToggleListener(this));
		circleToggle.setToggleState(isNotify, false);
		// 关于圈子
		aboutLayout = (LinearLayout) view
				.findViewById(R.id.llAboutCircle);
		aboutLayout.setOnClickListener(clickHandler);
		// 封面图片内容

		headLayout = (RelativeLayout) view.findViewById(R.id.rlHead);
		photoView = (AddVImageView) view.findViewById(R.id.ivPhoto);
		imageNameText = (TextView) view.findViewById(R.id.tvImageName);
		editText = (TextView) view.findViewById(R.id.tvEdit);
		// scrollView and backgroundImage must be bound before initHeader, which attaches the
		// background as the scroll view's pull header.
		scrollView = (PullScrollView) view.findViewById(R.id.scroll_view);
		backgroundImage = (ImageView) view.findViewById(R.id.background_img);
		scrollView.setOnTurnListener(new CircleInfoScrollListener(this));

		// 微盘交易设置
		weipanSettingLayout = (LinearLayout) view
				.findViewById(R.id.llWeipanTransactionSetting);
		weipanSettingText = (TextView) view
				.findViewById(R.id.tvWeipanSettingText);
		weipanSettingLayout.setOnClickListener(clickHandler);

		shareWeipanToggle = (ToggleView) view
				.findViewById(R.id.toggleViewShareMyWeipanTransaction);
		shareWeipanToggle
				.setOnToggleStateChange(new CircleInfoToggleRequestListener(this));
		// initHeader reads photoView, scrollView, backgroundImage and editText, so it runs last.
		initHeader();
		return view;
	}

	/**
	 * The popup menu is built once on first use and reused afterwards; its item clicks go to
	 * CircleInfoPopupMenuListener.
	 */
	private void showWeipanMenu(View anchor) {
		if (weipanMenu == null) {
			weipanMenu = new PopupMenu(this, anchor);
			weipanMenu
					.inflate(R.menu.circle_weipan_setting_menu);
			weipanMenu
					.setOnMenuItemClickListener(new CircleInfoPopupMenuListener(
							this));
		}
		weipanMenu.show();

	}

	/**
	 * Starts the action bar with a fully transparent background (alpha 0), a white back arrow and
	 * a white title, and derives isAdmin from role.
	 */
	private void initActionBarStyle() {
		actionBarBackground = ContextCompat.getDrawable(this,
				R.drawable.xml_actionbar_bg_bottom_line);
		actionBarBackground.setAlpha(0);
		actionBar.setBackgroundDrawable(actionBarBackground);
		actionBar.setHomeAsUpIndicator(
				R.drawable.ic_back_white);
		actionBarTitle.setTextColor(Color.WHITE);
		if (CircleRoleEnum.isRootOrAdmin(role)) {
			isAdmin = true;
		} else {
			isAdmin = false;
		}
	}

	private PullScrollView scrollView;
	private ImageView backgroundImage;
	private AddVImageView photoView;
	private TextView imageNameText;
	private TextView editText;
	Drawable actionBarBackground;

	// 初始化封面img
	private void initHeader() {
		AppUtils.logMessage(Log.VERBOSE,
				"CircleInfomationActivity--->circleLogo = " + circleLogo);
		// The small photo uses the logo from the extras, with the default circle image as
		// placeholder. Editing the cover is offered only to owners and admins; for other roles the
		// edit view is INVISIBLE, so it keeps its layout space.
		new HeadImageLoader(
				R.drawable.ic_circle_create_default_image)
				.displayVImage(photoView, circleLogo, isVip, null);
		photoView.setOnClickListener(clickHandler);

		imageNameText.setText(circleName);
		scrollView.setDragMode(true);
		scrollView.setHeader(backgroundImage);

		scrollView.setOnScrollListener(new CircleInfoScrollStateListener(this));
		if (CircleRoleEnum
				.isRootOrAdmin(role)) {
			editText.setVisibility(View.VISIBLE);
			editText.setOnClickListener(clickHandler);
		} else {
			editText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each badge reads the stored unread counts for this circle and user. A missing record counts
	 * as zero and hides the badge.
	 */
	private void refreshGameBadge() {
		CircleNews msgs = circleDataManager.queryCircleNews(
				circleNum, this.user.getUserId().longValue());
		int temp = 0;
		if (msgs != null) {
			temp += msgs.gameNews;
		}
		if (temp > 0) {
			if (gameBadge != null) {
				gameBadge.show();
				gameBadge.setText(String.valueOf(temp));
			}
		} else {
			if (gameBadge != null) {
				gameBadge.hide();
			}
		}
	}

	private void refreshInfoBadge() {
		CircleNews msgs = circleDataManager.queryCircleNews(
				circleNum, this.user.getUserId().longValue());
		int temp = 0;
		if (msgs != null) {
			temp += msgs.infoNews;
		}
		if (temp > 0) {
			if (infoBadge != null) {
				infoBadge.show();
				infoBadge.setText(String.valueOf(temp));
			}
		} else {
			if (infoBadge != null) {
				infoBadge.hide();
			}
		}
	}

	private void refreshPartyBadge() {
		CircleNews msgs = circleDataManager.queryCircleNews(
				circleNum, this.user.getUserId().longValue());
		int temp = 0;
		if (msgs != null) {
			temp += msgs.partyNews;
		}
		if (temp > 0) {
			if (partyBadge != null) {
				partyBadge.show();
				partyBadge.setText(String.valueOf(temp));
			}
		} else {
			if (partyBadge != null) {
				partyBadge.hide();
			}
		}
	}

	private void refreshNewsBadge() {
		CircleNews msgs = circleDataManager.queryCircleNews(
				circleNum, this.user.getUserId().longValue());
		int temp = 0;
		if (msgs != null) {
			// The news entry shows system news plus system party news; for example, 2 and 3 give a
			// badge of 5.
			temp += (msgs.sysNews + msgs.sysPartyNews);
		}
		if (temp > 0) {
			if (newsBadge != null) {
				newsBadge.show();
				newsBadge.setText(String.valueOf(temp));
			}
		} else {
			if (newsBadge != null) {
				newsBadge.hide();
			}
		}
	}

	/**
	 * Unlike the icon badges, a missing record leaves the application and evaluation badges as
	 * they are instead of hiding them.
	 */
	private void refreshApplyBadge() {
		CircleNews msgs = getApp().getDatabaseManager().queryCircleNews(
				circleNum, user.getUserId().longValue());
		if (msgs != null) {
			if (msgs.applyNews > 0) {
				applyBadge.show();
				applyBadge.setText(String.valueOf(msgs.applyNews));
			} else {
				applyBadge.hide();
			}
		}
	}

	private void refreshEvalBadge() {
		CircleNews msgs = getApp().getDatabaseManager().queryCircleNews(
				circleNum, user.getUserId().longValue());
		if (msgs != null) {
			if (msgs.evalNews > 0) {
				evalBadge.show();
				evalBadge.setText(String.valueOf(msgs.evalNews));
			} else {
				evalBadge.hide();
			}
		}
	}

	/**
	 * Builds a new confirm dialog on each call; ClearChatDialog, which receives this activity,
	 * handles the clearing itself.
	 */
	protected void showClearChatDialog() {
		clearChatDialog = new ClearChatDialog(this, this);
		clearChatDialog.setCancelable(false);
		clearChatDialog.setTitleText("提示");
		clearChatDialog.setMessageText("确定清除该圈子所有聊天记录，清除后将不能恢复?");
		clearChatDialog.setNegativeText("取消");
		clearChatDialog.setPositiveText("清除");
		if (!clearChatDialog.isShowing()) {
			clearChatDialog.show();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The invite popup is dismissed only when the activity is finishing, so a plain pause
		// leaves it on screen.
		if (isFinishing()) {
			if (inviteDialog != null) {
				inviteDialog.dismissPopup();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {

			// Result code 1929 carries a type extra. Types 0 and 1 share through shareHelper with
			// the timeline flag off or on, and type 2 opens the friend picker.
			if (resultCode == 1929) {
				switch (data.getIntExtra("type", -1)) {
				case 0:
					shareWeipan(false);
					break;
				case 1:
					shareWeipan(true);
					break;
				case 2:
					// 邀请好友加入圈子
					if (inviteDialog == null) {
						// The picker is created once from the current member list and reused on
						// later requests; it is shown at the bottom of the header layout.
						inviteDialog = new FriendSelectView(this,
								buildFriendList(), userId, this);
						inviteDialog.createPopupWindow(-1, -1);
					}
					inviteDialog.showAt(headLayout,
							Gravity.BOTTOM, 0, 0);
					break;
				}

			} else if (resultCode == 1110) {
				// 更新圈子简介
				String circleBrief = data.getStringExtra("circleBrief");
				if (!TextUtils.isEmpty(circleBrief)) {
					briefText.setText(circleBrief);
				}
			}
			// The request-code switch runs after the result-code checks above, for any result
			// code, as long as data is not null.
			switch (requestCode) {
			case cropRequestCode:
				// The selection screen returns the picked image as a uri string, which is
				// forwarded as the bitmap extra to the crop screen under request code 290.
				if (!TextUtils.isEmpty(data.getStringExtra("uri"))) {
					Intent mIntent = new Intent();
					mIntent.putExtra("bitmap", data.getStringExtra("uri"));
					// 裁剪图片
					IntentUtil.startActivityForResult(CircleInfomationActivity.this,
							MyHomeCropActivity.class, mIntent,
							290);
				}
				break;
			case 290:
				showProgressDialog("更新圈头像...");
				Uri uri = data.getData();
				if (uri != null) {
					// The upload name joins the formatted current time and the user id and ends in
					// ".png.bm".
					tempFileName = TimeUtil.format(TimeUtil.now()) + "_"
							+ getApp().getCurrentUser().getUserId()
							+ ".png.bm";
					try {
						// The crop result uri is turned into a local File through java.net.URI;
						// this File constructor accepts only absolute file-scheme uris.
						tempFile = new File(new URI(uri.toString()));
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}

				}
				// The upload starts only when the file exists and is non-empty and a name was
				// built; otherwise the method returns without uploading.
				if (tempFile == null || !tempFile.exists()
						|| tempFile.length() <= 0
						|| TextUtils.isEmpty(tempFileName)) {
					return;
				}
				uploadCircleLogo(uri);
				break;
			}
		}
	}

	/**
	 * Cancels any upload still running, so only the latest picked image reaches the server.
	 */
	private void uploadCircleLogo(final Uri imageUri) {
		if (uploadTask != null) {
			HttpLogger.cancelTask(uploadTask);
		}
		uploadTask = (UploadLogoTask) new UploadLogoTask(imageUri).startTask();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// At this point the window has focus and the background view has been laid out, so the
			// image can be scaled to its size. The flag ensures the load happens once per pending
			// logo.
			if (needsLogoLoad) {
				loadLogoImage(circleLogo, backgroundImage);
				needsLogoLoad = false;
			}

		}
	}

	/**
	 * Loads the image asynchronously through Universal Image Loader; CircleInfoImageLoadListener
	 * receives both the url and the target view.
	 */
	private void loadLogoImage(String imageUrl, View targetView) {

		ImageLoader.getInstance().loadImage(imageUrl,
				new CircleInfoImageLoadListener(this, imageUrl, targetView));
	}

	/**
	 * Uploads tempFile under tempFileName, which onActivityResult sets before it starts this task.
	 */
	private class UploadLogoTask extends BaseAsyncTask {

		private Uri imageUri;
		private Exception error;
		private boolean success;
		private String failMessage = "请求失败,请重新请求";

		public UploadLogoTask(Uri imageUri) {
			this.imageUri = imageUri;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("更新圈头像...");
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {
				String logoResult = TjrCircleApi.getInstance().updateCircleLogo(
						userId + "", circleNum, tempFile, tempFileName);
				if (!TextUtils.isEmpty(logoResult)) {
					JSONObject json = new JSONObject(logoResult);
					if (json.length() > 0) {
						if (JsonParamUtil.hasNonEmptyString(json, "success")) {
							success = json.getBoolean("success");
						} else {
							success = false;
						}
						if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
							failMessage = json.getString("msg");
						} else {
							failMessage = "请求失败,请重新请求";
						}
						if (JsonParamUtil.hasNonEmptyString(json, "circleNum")) {
							circleNum = json.getString("circleNum");
						}
						if (JsonParamUtil
								.hasNonEmptyString(json, "circleLogo")) {
							circleLogo = json.getString("circleLogo");
						}
					}
				}
				return logoResult;
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			// null is returned only after an exception, which onPostExecute reports through error.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (error != null) {
				dismissProgressDialog();
				HttpErrorHandler.handle(CircleInfomationActivity.this, error);
			} else {
				// On success the round photo shows the local cropped image at once, while the
				// background loads the server logo url.
				if (success) {
					// 头像上传成功
					headImageLoader.displayVImage(photoView, imageUri.toString(),
							user.getIsVip(), null);
					photoView.setOnClickListener(clickHandler);
					if (!TextUtils.isEmpty(circleNum)
							&& !TextUtils.isEmpty(circleLogo)) {
						circleDataManager.updateCircleLogo(circleNum,
								circleLogo);
					}
					loadLogoImage(circleLogo, backgroundImage);
					// 返回新的圈头像
					Intent data = new Intent();
					data.putExtra("circleLogo", circleLogo);
					setResult(257, data);
				}
				dismissProgressDialog();
				// failMessage is shown as a toast after both success and failure, so the server's
				// msg appears either way; when there is no msg, the default retry text is shown.
				HttpLogger.showToast(CircleInfomationActivity.this,
						failMessage, Gravity.CENTER);
			}
		}
	}

	/**
	 * Routes every tap from the content view by view id. Most entries pass circleNum and role, or
	 * the launching extras, to the next screen.
	 */
	class ClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.circleAdmins:// 全部成员
			// The admin entry and the member entry both open the same member management screen
			// with the launching extras.
			case R.id.circleMembers:// 全部成员
				IntentUtil.startActivity(CircleInfomationActivity.this,
						ManagerCircleMembersActivity.class,
						CircleInfomationActivity.this.getIntent().getExtras());
				break;
			case R.id.llAddNewsMember:// 邀请好友加入本圈
				Intent inviteIntent = new Intent(CircleInfomationActivity.this,
						CircleInviteActivity.class);
				CircleInfomationActivity.this.startActivityForResult(
						inviteIntent, 1110);
				break;
			case R.id.llCircleCreater:// 圈主信息
				if (CircleInfomationActivity.this.circleInfo != null) {
					AppUtils.openFriendHomeById(CircleInfomationActivity.this,
							CircleInfomationActivity.this.circleInfo.userId);
				}
				break;
			case R.id.llGame:// 游戏
				Bundle gameParams = new Bundle();
				gameParams.putString("circleNum", circleNum);
				gameParams.putInt("role", role);
				IntentUtil.startActivity(CircleInfomationActivity.this,
						GameListActivity.class, gameParams);
				// After an entry is opened, its stored unread counter is cleared using the code
				// given as the last argument. onResume re-reads the badges when this screen
				// returns.
				circleDataManager.clearCircleNews(
						circleNum, user
								.getUserId().longValue(),
						5);
				break;
			case R.id.llInfomation:// 资讯
				Bundle infoParams = new Bundle();
				infoParams.putString("circleNum", circleNum);
				infoParams.putString("circleName", circleName);
				infoParams.putInt("role", role);
				IntentUtil.startActivity(CircleInfomationActivity.this,
						InfoFlowListActivity.class, infoParams);
				circleDataManager.clearCircleNews(
						circleNum, user
								.getUserId().longValue(),
						1);
				break;
			case R.id.llParty:// 组局
				Bundle eventParams = new Bundle();
				eventParams.putString("circleNum", circleNum);
				eventParams.putInt("role", role);
				IntentUtil.startActivity(
						CircleInfomationActivity.this,
						PartyListActivity.class, eventParams);
				circleDataManager.clearCircleNews(
						circleNum, user
								.getUserId().longValue(),
						2);
				break;
			case R.id.llCircleNews:// 圈子消息
				Bundle newsParams = CircleInfomationActivity.this.getIntent()
						.getExtras();
				// Nothing opens when there are no launching extras.
				if (newsParams != null) {
					newsParams.putString("circleName", circleName);
					IntentUtil.startActivity(CircleInfomationActivity.this,
							CircleMsgListActivity.class, newsParams);
				}
				break;
			case R.id.llBrief:// 编辑圈子简介
				// The whole launching intent is passed with request code 291; the edited brief
				// comes back through result code 1110 in onActivityResult.
				IntentUtil.startActivityForResult(CircleInfomationActivity.this,
						EditCircleActivity.class,
						CircleInfomationActivity.this.getIntent(),
						291);
				break;
			case R.id.llClearChat:// 清空聊天记录
				CircleInfomationActivity.this.showClearChatDialog();
				break;
			case R.id.llCircleAddr:// Address
				if (CircleInfomationActivity.this.circleInfo != null) {
					Bundle bundle = new Bundle();
					bundle.putString("latitude",
							CircleInfomationActivity.this.circleInfo.latitude);
					bundle.putString("longitude",
							CircleInfomationActivity.this.circleInfo.longitude);
					bundle.putString("Snippet",
							CircleInfomationActivity.this.circleInfo.circleAddr);
					IntentUtil.startActivity(CircleInfomationActivity.this,
							CircleMapActivity.class, bundle);
				}
				break;
			case R.id.llMembersApply:// Admin allow to check join apply
				IntentUtil.startActivity(CircleInfomationActivity.this,
						MemberApplyActivity.class, CircleInfomationActivity.this
								.getIntent().getExtras());
				break;
			case R.id.llComment:// 圈评
				// This entry needs credit data, because it passes the good, middle and bad counts
				// to the comment screen.
				if (CircleInfomationActivity.this.creditInfo != null) {
					Bundle commentParams = new Bundle();
					commentParams
							.putString("circleNum", circleNum);
					commentParams.putInt("goodNum",
							CircleInfomationActivity.this.creditInfo.goodCount);
					commentParams.putInt("badNum",
							CircleInfomationActivity.this.creditInfo.badCount);
					commentParams.putInt("midNum",
							CircleInfomationActivity.this.creditInfo.midCount);
					commentParams.putInt("role", role);
					IntentUtil
							.startActivity(CircleInfomationActivity.this,
									CircleCommentActivity.class, commentParams);
				}
				break;
			case R.id.llQrcodeInfo:// 圈子二维码
				if (CircleInfomationActivity.this.circleInfo != null) {

					Bundle qrcodeParams = new Bundle();
					qrcodeParams.putString("circleName",
							CircleInfomationActivity.this.circleInfo.circleName);
					qrcodeParams.putString("headurl",
							CircleInfomationActivity.this.circleInfo.headurl);
					qrcodeParams.putString("name",
							CircleInfomationActivity.this.circleInfo.name);
					qrcodeParams.putString("circleId",
							CircleInfomationActivity.this.circleInfo.circleNum);
					Intent intent = new Intent(CircleInfomationActivity.this,
							CircleQrcodeActivity.class);
					intent.putExtras(qrcodeParams);
					startActivity(intent);

				}
				break;
			case R.id.tvEdit:// 编辑圈封面
				Intent fengmianIntent = new Intent();
				// The type extra setHead is passed to the selector, whose result comes back under
				// cropRequestCode.
				fengmianIntent.putExtra("type", "setHead");
				IntentUtil.startActivityForResult(CircleInfomationActivity.this,
						MyhomeSelectImageActivity.class, fengmianIntent,
						cropRequestCode);
				break;
			case R.id.ivPhoto:// 查看图片大图
				// Builds a throwaway User that carries the logo as both the normal and the large
				// head url for the photo viewer.
				if (!TextUtils.isEmpty(circleLogo)) {
					User userInfo = new User();
					userInfo.setHeadurlLarge(circleLogo);
					userInfo.setHeadurl(circleLogo);
					userInfo.setUserId(CircleInfomationActivity.this.user
							.getUserId());
					Bundle params = new Bundle();
					params.putInt("pageType", 0);
					params.putParcelable("user_info", userInfo);
					IntentUtil.startActivity(CircleInfomationActivity.this,
							ViewPagerPhotoViewActivity.class, params);
				}
				break;
			case R.id.llVoucher:
				IntentUtil.startActivity(CircleInfomationActivity.this,
						FindFoodListActivity.class, CircleInfomationActivity.this
								.getIntent().getExtras());
				break;
			case R.id.llWeipanTransactionSetting:// 微盘交易设置
				// Only owners and admins get the menu; other roles see a toast.
				if (CircleRoleEnum.isRootOrAdmin(role)) {
					showWeipanMenu(weipanSettingText);
				} else {
					AppUtils.showShortToast("圈主或管理员才能设置",
							CircleInfomationActivity.this);
				}
				break;
			case R.id.tvExitCircle:// 退出圈子
				// The exit dialog is created once and reused. It is shown only when the activity
				// is not finishing and the dialog is not already showing.
				if (exitDialog == null) {
					exitDialog = new CircleInfoConfirmDialog(this,
							CircleInfomationActivity.this);
					exitDialog.setTitleText("提示");
					exitDialog.setMessageText("是否退出圈子？");
				}
				if (!CircleInfomationActivity.this.isFinishing()
						&& !exitDialog.isShowing()) {
					exitDialog.show();
				}
				break;

			case R.id.llAboutCircle:// 关于圈子
				Bundle bundle = new Bundle();
				bundle.putString("urls",
						"http://circle.example/circle/views/circleguide.jsp");
				bundle.putString("title", "什么是圈子");
				IntentUtil.startActivity(CircleInfomationActivity.this,
						CommonWebViewActivity.class, bundle);
				break;
			}

		}
	}

	/** 由圈成员列表构建用于邀请选择的好友列表 */
	private ResultList<User> buildFriendList() {
		// Returns null when there are no members; otherwise it returns one User per member, built
		// from the member's id and name.
		ResultList<User> result = null;
		// 群成员列表
		if (memberList != null && memberList.size() > 0) {
			result = new ResultList<User>();
			for (CircleMemberDetail cm : memberList) {
				User user = new User(Long.valueOf(cm.userId), cm.name);
				result.add(user);
			}
		}
		return result;
	}

	/**
	 * Overridden with an empty body, so this hook does nothing on this screen.
	 */
	@Override
	public void onBackPressed2() {

	}

	/**
	 * Joins the chosen users' ids with commas and drops the trailing comma; for example, users 12
	 * and 34 give "12,34". A null or empty choice sends nothing.
	 */
	@Override
	public void onFriendsChosen(List<User> users) {
		inviteDialog.dismissPopup();
		if (users != null && users.size() != 0) {
			StringBuffer temp = new StringBuffer();
			for (User u : users) {
				temp.append(u.getUserId() + ",");
			}
			String ids = temp.toString();
			temp.setLength(0);
			if (ids.endsWith(",")) {
				startInvite(ids.substring(0, ids.length() - 1));
			}
		}

	}

	private void startInvite(String userIds) {
		// Any earlier invite task is cancelled before a new one starts.
		AppUtils.cancelTask(inviteTask);
		inviteTask = (InviteTask) new InviteTask(userIds)
				.startTask(new Void[] {});
	}

	class InviteTask extends BaseAsyncTask {

		private String userIds;// 用户id拼接成的字符串
		private Exception error;
		private String message = "";

		public InviteTask(String userIds) {
			this.userIds = userIds;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CircleInfomationActivity.this.showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			boolean success = false;
			try {
				String result = TjrCircleApi.getInstance().applyByInvit(
						String.valueOf(userId), circleNum,
						userIds);

				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			CircleInfomationActivity.this.dismissProgressDialog();
			boolean result = (Boolean) obj;
			// On success the server message is shown as a toast; a false result without an
			// exception shows nothing.
			if (result) {
				AppUtils.showShortToast(message,
						CircleInfomationActivity.this);
			} else {
				if (error != null) {
					HttpErrorHandler
							.handle(CircleInfomationActivity.this, error);
				}
			}
		}

	}// end class

	/**
	 * Shares the invite link, with the title and content from the pushed payload and the app logo
	 * as the image. The helper is created once, and the flag chooses the timeline target.
	 */
	private void shareWeipan(boolean isSharePYQ) {
		if (shareHelper == null) {
			shareHelper = new com.lorvario.social.wxapi.WXShareHelper(this);
		}
		shareHelper.setTimeline(isSharePYQ);
		shareHelper.share(inviteUrl, shareTitle,shareContent,
				BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_applogo));
	}

	/**
	 * Package-visible; any earlier quit task is cancelled before a new one starts.
	 */
	final void startQuitCircle() {
		AppUtils.cancelTask(quitTask);
		quitTask = (QuitCircleTask) new QuitCircleTask().startTask(new Void[] {});
	}

	class QuitCircleTask extends BaseAsyncTask {

		private Exception error;
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CircleInfomationActivity.this.showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			boolean success = false;
			try {
				String result = TjrCircleApi.getInstance().quitCircle(
						getApp().getCurrentUser().getUserId().longValue(), circleNum);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return success;
		}

		@Override
		protected void onPostExecute(Object obj) {
			super.onPostExecute(obj);
			CircleInfomationActivity.this.dismissProgressDialog();
			boolean result = (Boolean) obj;
			// The server message is shown as a toast whatever the result, and it may be null when
			// the response had no msg.
			AppUtils.showShortToast(message, CircleInfomationActivity.this);
			if (result) {
				// On success the local membership row is deleted and the home screen opens with
				// type quitCircle.
				Log.d("result", "delResult==" + circleDataManager.deleteCircleRel(circleNum,
						getApp().getCurrentUser().getUserId().longValue()));
				Bundle data = new Bundle();
				data.putString("type", "quitCircle");
				IntentUtil.startActivity(CircleInfomationActivity.this,
						HomeActivity.class, data);
			} else {
				if (error != null) {
					HttpErrorHandler
							.handle(CircleInfomationActivity.this, error);
				}

			}
		}
	}

	/**
	 * Replaces any running location client with a new one on the application context. It requests
	 * continuous high-accuracy fixes with addresses every 2000 ms, with Wi-Fi scanning on and mock
	 * locations refused, and the fixes go to locationListener.
	 */
	protected void startLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = new AMapLocationClient(getApp());
		// 设置LocationListener
		locationClient.setLocationListener(locationListener);
		locationOption = new AMapLocationClientOption();
		// 设定定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setNeedAddress(true);
		locationOption.setOnceLocation(false);
		locationOption.setWifiActiveScan(true);
		locationOption.setMockEnable(false);
		locationOption.setInterval(2000L);
		// 设置参数
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * Stops location updates, closes the dialog and cancels the invite and upload tasks before the
	 * activity goes away.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		dismissProgressDialog();
		AppUtils.cancelTask(inviteTask);
		AppUtils.cancelTask(uploadTask);
		super.onDestroy();	
	}
	
	@Override
	protected void onResume() {
		// Badges are re-read on every return to this screen, because opening an entry clears its
		// counter in the database.
		super.onResume();
		refreshInfoBadge();
		refreshPartyBadge();
		refreshGameBadge();
		refreshNewsBadge();
		refreshApplyBadge();
		refreshEvalBadge();
	}

	/**
	 * The location fields are public, and locationListener is created with this activity when the
	 * instance is built.
	 */
	public AMapLocationClientOption locationOption;
	public AMapLocationClient locationClient;
	public AMapLocationListener locationListener = new CircleInfoLocationListener(
			this);
	
	
}
