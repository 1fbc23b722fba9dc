/*
 * Runs one circle's group chat room. onCreate reads the circle extras, settles the user's role,
 * builds the views, loads up to 20 stored messages and subscribes to the room through the push
 * service. Each outgoing text, voice, image or radio message is added to the adapter at once under
 * a random 7-character verify id and recorded in pendingMessages. When a chat_record push from the
 * same user comes back, the matching row is updated and the entry is dropped. A bottom panel
 * (face, voice or more) takes the soft keyboard's place under keyboardState, loadHistory pages
 * earlier rows from the database, and a divider row marks where unread messages begin. An optional
 * live view slides over the chat and takes over the action bar.
 */
package com.lorvario.circle;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.adapter.CircleChatAdapter;
import com.lorvario.circle.entity.AtNeed;
import com.lorvario.circle.entity.ChatMenuItem;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.entity.CircleChat;
import com.lorvario.circle.entity.CircleNews;
import com.lorvario.circle.fragment.FaceFragment;
import com.lorvario.circle.fragment.MoreFragment;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.circle.util.CircleChatTypeEnum;
import com.lorvario.circle.util.CircleRoleEnum;
import com.lorvario.circle.util.TjrSoftkeyBoardStateEnum;
import com.lorvario.circle.util.ui.LinearLayoutCircleChatRoomZoom;
import com.lorvario.circle.util.ui.LivePlayUtils;
import com.lorvario.circle.util.ui.MyAnimViewOfInTheGame;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model.User;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.indicator.CirclePageIndicator;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.quotation.popup.KeyboardPopupHelper;
import com.lorvario.social.StatHelper;
import com.lorvario.social.wxapi.WXShareHelper;
import com.lorvario.square.util.BmplitudeText;
import com.lorvario.square.util.PlayVoiceUtilView;
import com.lorvario.square.util.RecordButton;
import com.lorvario.square.util.RoundProgressBar;
import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.RandomStringGenerator;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.task.QuotationTask;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.TjrBaseSoftKeyBoardActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.AtTextHelper;
import com.lorvario.util.ImageFileCache;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthLimiter;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.util.ChatHelper;
import com.zenribex.friend.ui.FriendSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The activity is itself the click, stock-pick, friend-pick and resend callback, so the views,
 * popups and adapter it wires up all call back into these methods.
 */
public class CircleChatRoomActivity extends TjrBaseSoftKeyBoardActivity implements
		View.OnClickListener, StockKeyboard.KeyboardListener, FriendSelectView.SelectionListener, CircleChatAdapter.Resender {
	private LinearLayout rootLayout;

	LinearLayout unreadLayout;
	private TextView unreadCountText;
	LinearLayout newMessageLayout;
	private TextView newMessageCountText;

	ListView chatList;
	private View historyHeaderView;

	private FrameLayout bottomContainer;

	private FrameLayout webViewContainer;

	private BadgeView badgeView;

	LinearLayoutCircleChatRoomZoom zoomLayout;

	private User user;

	private ImageView faceButton;

	EditText msgEdit;
	private FrameLayout editFrame;

	Button sendButton;

	private RecordButton recordButton;
	CircleChatAdapter messageAdapter;

	private ImageView voiceButton;
	private ImageView moreButton;

	/**
	 * Keyed by each outgoing message's verifyInfo. createChatMessage and resendMessage add
	 * entries, and onReceiveMessage removes one when the pushed copy of that message arrives.
	 * Because the map is static, it outlives this activity and is shared by every instance of it.
	 */
	static final Map<String, CircleChat> pendingMessages = new ConcurrentHashMap<String, CircleChat>();
	/**
	 * Records which bottom panel is showing. showBottomPanel writes it last, and
	 * switchKeyboardState and onBackPressed branch on it.
	 */
	volatile TjrSoftkeyBoardStateEnum keyboardState = TjrSoftkeyBoardStateEnum
			.getDefault();

	private final int pageSize = 3;
	public int role = -1;
	/**
	 * While this is false, createChatMessage and resendMessage post sendTimeoutRunnable 6 seconds
	 * ahead for every message they register.
	 */
	boolean hasPendingRefresh = false;
	private String inviteUrl = "";
	private String shareContent = "";
	private String shareTitle = "";
	public Map<String, String> atReplacements = new HashMap<String, String>();
	/**
	 * Mentions in insertion order. applyAtSpans uses them to draw each name as an image, and
	 * sendMessage clears the list on every text send.
	 */
	public List<AtTextHelper.AtSpan> atSpans = new ArrayList<AtTextHelper.AtSpan>();
	private Runnable unreadHideTask = new CircleChatRoomUnreadHideRunnable(this);
	private Map<String, String> namesCache = new HashMap<String, String>();
	String circleNum = "";
	String circleName = "";
	private String circleLogo = "";
	private int isVip;

	/**
	 * The adapter count recorded at the last scrollToBottom. onReceiveMessage compares against it
	 * to decide between scrolling and showing the new-message bar.
	 */
	int lastMessageCount;
	/**
	 * The number shown on the new-message bar. It grows once per qualifying push and
	 * hideNewMessageBar resets it to 0.
	 */
	private int newMessageCount;
	Runnable scrollRunnable = new CircleChatRoomScrollRunnable(this);
	/**
	 * Set only when more than 10 messages were unread on entry. It makes loadMessages and
	 * HistoryLoadTask insert the unread divider row.
	 */
	private boolean showUnreadBar;
	/**
	 * Unread count read from ChatNotifyUtil in onCreate. The unread-bar click compares it with the
	 * adapter size.
	 */
	private int unreadCount;
	/**
	 * Counts every chat push for this circle since the room opened. It is added back when
	 * computing how many rows the unread jump must fetch.
	 */
	private int receivedCount;
	/**
	 * How many unread messages still lie above the rows loaded so far. Each full page that holds
	 * none of the divider subtracts its size.
	 */
	private int unreadRemaining;

	private CirclePageIndicator moreIndicator;
	private CirclePageIndicator faceIndicator;
	private LinearLayout moreLayout;
	private ViewPager morePager;
	private ViewPager facePager;
	private LinearLayout faceLayout;
	private TextView headText;
	private ProgressBar headProgress;
	private ListView stockList;
	private CircleChatRoomActivity.HistoryLoadTask loadHistoryTask;
	/**
	 * isLoadingHistory stops overlapping history loads. noMoreHistory is set once a page returns
	 * fewer than 20 rows, and after that loadHistory does nothing.
	 */
	private boolean isLoadingHistory;
	private boolean noMoreHistory;

	/**
	 * Added to the list position restored after a history page is handed to the adapter.
	 */
	int headOffset;
	private KeyboardPopupHelper stockSelector;
	private StockInfoQuoteParser stockInfo;
	private TextLengthLimiter stockWatcher;

	public RecordButton.RecordListener recordStateListener = new CircleRecordListener(
			this);
	private ImageFileCache fileCache;

	FaceFragment.FaceSelectListener faceClickListener = new FaceFragmentClickListener(
			this);
	ChatHelper emojiUtil;

	AdapterView.OnItemClickListener faceItemClickListener = new CircleChatRoomEmojiItemClickListener(
			this);

	AdapterView.OnItemClickListener moreClickListener = new CircleChatRoomMenuItemClickListener(
			this);
	private DatabaseManager database;
	/**
	 * While this is false, switchKeyboardState ignores every panel tap. It is cleared just before
	 * showKeyboardRunnable is posted 300 ms ahead.
	 */
	boolean keyboardPending = true;
	Runnable showKeyboardRunnable = new CircleChatRoomInputResetRunnable(this);

	Runnable sendTimeoutRunnable = new CircleChatRoomPollRunnable(this);
	private LinearLayout infoLayout;
	private ImageView infoIcon;

	private FriendSelectView friendShareDialog;

	/**
	 * The last recorded voice clip. sendMessage sends it when the voice panel has hidden the text
	 * box.
	 */
	String voicePath;
	String voiceFileName;
	int voiceDuration;

	private SendFileTask sendFileTask;
	private InviteInfoTask inviteInfoTask;
	private InviteMembersTask inviteMembersTask;
	private WXShareHelper wxShareHelper;

	ViewGroup rootView;
	private LivePlayUtils liveView;
	private LinearLayout liveLayout;
	private LinearLayout liveRefreshButton;
	private LinearLayout liveCloseButton;
	private LinearLayout liveMinimizeButton;

	/**
	 * True while the live view is slid in. onBackPressed and toggleLive branch on it.
	 */
	private boolean isLive;
	private String liveUrl;
	private LinearLayout voiceLayout;
	private MorePagerAdapter morePagerAdapter;
	private int memberCount;
	int jumpType;

	private BaseDialog inviteDialog;
	BaseDialog wifiDialog;
	private MyAnimViewOfInTheGame animView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MyWebChromeClient", "onCreate.....");
		// User and database must be set first, because parsing extras, the role fallback and view
		// creation all read them.
		user = getApp().getCurrentUser();
		database = getApp().getDatabaseManager();
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			parseParams(extras, new ChatRoomExtrasHandler(this));
			circleNum = extras.getString("circleNum");
			circleName = extras.getString("circleName");
			circleLogo = extras.getString("circleLogo");
			isVip = extras.getInt("isVip");
			role = extras.getInt("role", -1);
			memberCount = extras.getInt("circleMemberCount", 0);
			jumpType = extras.getInt("jumpType", 0);
			// A room cannot open without a circle number, so the activity finishes before any view
			// is built.
			if (TextUtils.isEmpty(circleNum)) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
			// A role of -1 means the extras did not carry one, so the stored relation is used. If
			// that is -1 too, role becomes 0. The adapter and the more menu both read role, so it
			// must be settled before createContentView.
			if (role == -1) {
				role = database.countCircleRel(circleNum, user.getUserId());
			}
			if (role == -1) {
				role = 0;
			}
		}
		// Marks this circle as the one on screen. onPause sets it back to "0" when the activity
		// finishes.
		ChatNotifyUtil.setCurrentCircle(this, circleNum);
		setContentView(createContentView());
		initCustomMenu();
		// initSoftKeyboard needs the inflated rootLayout, bottomContainer and msgEdit, so it must
		// run after setContentView.
		initSoftKeyboard((ViewGroup) findViewById(R.id.rootLayout),
				bottomContainer, msgEdit);
		fileCache = getApp().getFileCache();
		// The unread count is read before loadMessages so that the first page can place the
		// divider.
		unreadCount = ChatNotifyUtil.getUnreadCount(this, circleNum,
				user.getUserId());
		unreadRemaining = unreadCount;
		// More than 10 unread keeps a clickable bar that jumps to the first unread row. From 1 to
		// 10 the bar shows without a click action and unreadHideTask hides it after 2 seconds. For
		// example, 25 unread gives a clickable bar reading 25, while 6 unread gives a bar that
		// disappears after 2 seconds.
		if (unreadCount > 10) {
			showUnreadBar = true;
			unreadLayout.setVisibility(View.VISIBLE);
			unreadLayout.setOnClickListener(this);
			unreadCountText.setText(String.format(
					getString(R.string.circle_unread_message),
					String.valueOf(unreadCount)));
		} else if (unreadCount > 0) {
			unreadLayout.setVisibility(View.VISIBLE);
			unreadLayout.setOnClickListener(null);
			unreadCountText.setText(String.format(
					getString(R.string.circle_unread_message),
					String.valueOf(unreadCount)));
			handler.postDelayed(unreadHideTask, 2000L);
		} else {
			unreadLayout.setVisibility(View.GONE);
		}
		// Fills the list with up to 20 stored rows, passing mark 0.
		loadMessages(0, 20);
		if (TextUtils.isEmpty(circleName)) {
			// An empty name is filled from the database so that the title is not blank.
			circleName = database.queryCircleLogo(circleNum);
		}
		actionBar.setTitle(circleName);
		if (stockSelector == null) {
			stockSelector = new KeyboardPopupHelper();
		}
		try {
			// Joins the room's push channel, passing the circle's last stored flow value. Any
			// exception is swallowed, so the room still opens without push.
			PushManager.getInstance(this).getRemoteService().subscribe(TjrCircleApi.getInstance().enterCircleRoomV2(
					user.getUserId(), circleNum,
					database.queryCircleLastFlow(circleNum)));
		} catch (Exception e) {
		}
		// A circle with exactly one member runs AloneCircleRunnable 800 ms later.
		if (memberCount == 1) {
			handler.postDelayed(new AloneCircleRunnable(this), 800L);
		}
		// onPause unregisters this receiver when the activity finishes.
		registerClearReceiver();
	}

	/**
	 * Shows a dialog that cannot be cancelled, telling the user that the circle has only one
	 * member and offering an invite or a later reminder.
	 */
	protected void showAloneDialog() {
		inviteDialog = new CircleInviteDialog(this,this);
		inviteDialog.setCancelable(false);
		inviteDialog.setTitleText("提示");
		inviteDialog.setMessageText("您的圈子只有一个人哦，为更好体验圈子功能，来邀请好友吧！");
		inviteDialog.setNegativeText("下次吧");
		inviteDialog.setPositiveText("邀请");
		if (!inviteDialog.isShowing()) {
			inviteDialog.show();
		}
	}
	
	/**
	 * Asks the adapter for a fresh row view at playPos, not the row on screen, and clicks its
	 * voice widget to start playback. The list then scrolls to that row when it is at or past the
	 * last visible position.
	 */
	public void playVoiceAt(int playPos){
		Log.d("playNext", "playPos=="+playPos+"  size=="+chatList.getCount()+"  firstVisibile=="+chatList.getFirstVisiblePosition()+"lastVisibile=="+chatList.getLastVisiblePosition());
		View v=messageAdapter.getView(playPos, null, chatList);
		if(v!=null){
			PlayVoiceUtilView y=(PlayVoiceUtilView) v.findViewById(R.id.rlVoice);
			if(y!=null){
				y.performClick();
				if(playPos>=chatList.getLastVisiblePosition()){
					chatList.setSelection(playPos);
				}
			}
		}
	}
	
	/**
	 * Runs on every edit of msgEdit. When the inserted text is exactly "@" it opens the member
	 * picker. It always returns source, so the typed text itself is kept.
	 */
	private class AtMentionFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.toString().equalsIgnoreCase("@")
					|| source.toString().equalsIgnoreCase("@")) {
				openMentionMember();
			}
			return source;
		}

	}

	/**
	 * The picker's answer is handled in onActivityResult by its result code 1383 alone. Request
	 * code 2457 is not checked there.
	 */
	private void openMentionMember() {
		Intent infoIntent = new Intent(this, MentionMemberActivity.class);
		infoIntent.putExtra("type", 3);
		infoIntent.putExtra("circleNum", circleNum);
		startActivityForResult(infoIntent, 2457);
	}

	/**
	 * Builds the whole chat view tree and wires its listeners. This fills fields that later
	 * methods use without null checks, such as chatList, msgEdit, bottomContainer and the panel
	 * layouts.
	 */
	private View createContentView() {
		rootView = (ViewGroup) ViewUtil.inflate(this,
				R.layout.circle_chat_room);
		unreadLayout = (LinearLayout) rootView
				.findViewById(R.id.llUnreadMessage);
		unreadCountText = (TextView) rootView
				.findViewById(R.id.tvUnReadMessageNum);
		newMessageLayout = (LinearLayout) rootView
				.findViewById(R.id.llNewMessage);
		newMessageCountText = (TextView) rootView
				.findViewById(R.id.tvNewMessageNum);
		newMessageLayout.setOnClickListener(this);

		emojiUtil = ChatHelper.getInstance(this);
		chatList = (ListView) rootView
				.findViewById(R.id.showList);

		bottomContainer = (FrameLayout) rootView
				.findViewById(R.id.containerBottom);

		// Sizing the panel container to the keyboard height lets a panel take exactly the
		// keyboard's space, so switching between them does not shift the list.
		bottomContainer.getLayoutParams().height = softKeyboardHeight;

		chatList.setOnScrollListener(new ChatScrollListener(this));

		chatList.setOnTouchListener(new ChatTouchListener(this));

		// The header is added before setAdapter because older ListView versions reject headers
		// added afterwards. loadMessages removes it again when nothing is stored.
		chatList.addHeaderView(createHistoryHeader());

		messageAdapter = new CircleChatAdapter(this,
				user,role);
		chatList.setAdapter(messageAdapter);

		faceButton = (ImageView) rootView.findViewById(R.id.ivFace);
		voiceButton = (ImageView) rootView.findViewById(R.id.ivVoice);

		rootLayout = (LinearLayout) rootView
				.findViewById(R.id.rootLayout);

		editFrame = (FrameLayout) rootView.findViewById(R.id.flEdit);
		msgEdit = (EditText) rootView.findViewById(R.id.msg_edit);
		msgEdit.setPadding(AppUtils.dpToPx(getResources(), 6.0F),
				0,
				AppUtils.dpToPx(getResources(), 40.0F),
				AppUtils.dpToPx(getResources(), 3.0F));
		// setFilters replaces any filters the edit already had with the single mention filter.
		msgEdit.setFilters(new InputFilter[] { new AtMentionFilter() });
		sendButton = (Button) rootView.findViewById(R.id.tvSend);
		moreButton = (ImageView) rootView.findViewById(R.id.ivMore);
		moreButton.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);

		msgEdit.setOnFocusChangeListener(new ChatFocusListener(this));

		stockList = (ListView) rootView.findViewById(R.id.lvStock);

		// The limiter watches msgEdit together with the stock list, takes 5000 as its limit and
		// passes changes on to ChatTextWatcher.
		stockWatcher = new TextLengthLimiter(this, stockList, msgEdit,
				5000, new ChatTextWatcher(this));
		msgEdit.addTextChangedListener(stockWatcher);

		zoomLayout = (LinearLayoutCircleChatRoomZoom) rootView
				.findViewById(R.id.llZone);
		zoomLayout.setOnMenuItemClick(new ChatZoomListener(this));

		webViewContainer = (FrameLayout) rootView
				.findViewById(R.id.flWebView);

		liveLayout = (LinearLayout) rootView.findViewById(R.id.llLive);
		
		animView  = (MyAnimViewOfInTheGame) rootView.findViewById(R.id.viewAnim);
		animView.setColor(0xffff0000);

		liveLayout.setOnClickListener(this);

		// badgeView is still null here because initCustomMenu runs after setContentView, so this
		// call only queries the database. onResume and the push handlers redraw the badge later.
		updateBadge();

		initVoiceLayout(rootView);

		initFacePager(rootView);
		initMorePager(rootView);

		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("MyWebChromeClient", "onConfigurationChanged....."
				+ newConfig.orientation);
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	/**
	 * Puts the info button and the three live-control buttons into the action bar's custom view,
	 * aligned right. The badge is anchored to the info icon.
	 */
	private void initCustomMenu() {
		View cutomView = ViewUtil.inflate(this,
				R.layout.circle_chat_room_custom_menu);
		infoLayout = (LinearLayout) cutomView.findViewById(R.id.llInfomation);
		infoIcon = (ImageView) cutomView.findViewById(R.id.ivInfomation);
		infoIcon.setImageResource(R.drawable.ic_circle_menu_info_black);
		liveRefreshButton = (LinearLayout) cutomView
				.findViewById(R.id.ivLiveRefresh);
		liveMinimizeButton = (LinearLayout) cutomView.findViewById(R.id.ivMinimize);
		liveCloseButton = (LinearLayout) cutomView.findViewById(R.id.ivClose);

		liveRefreshButton.setOnClickListener(this);
		liveMinimizeButton.setOnClickListener(this);
		liveCloseButton.setOnClickListener(this);

		infoLayout.setOnClickListener(this);

		badgeView = new BadgeView(this, infoIcon);
		badgeView.setBadgeMargin(5, 5);
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		actionBar.setCustomView(cutomView, layoutParams);
	}

	private void initVoiceLayout(View rootView) {
		voiceLayout = (LinearLayout) rootView.findViewById(R.id.llVoice);
		recordButton = (RecordButton) rootView.findViewById(R.id.ibRecord);
		recordButton
				.setTvBmplitude_left_max((BmplitudeText) rootView
						.findViewById(R.id.tvBmplitude_left_max));
		recordButton
				.setTvBmplitude_left_mid((BmplitudeText) rootView
						.findViewById(R.id.tvBmplitude_left_mid));
		recordButton
				.setTvBmplitude_left_min((BmplitudeText) rootView
						.findViewById(R.id.tvBmplitude_left_min));

		recordButton
				.setTvBmplitude_right_max((BmplitudeText) rootView
						.findViewById(R.id.tvBmplitude_right_max));
		recordButton
				.setTvBmplitude_right_mid((BmplitudeText) rootView
						.findViewById(R.id.tvBmplitude_right_mid));
		recordButton
				.setTvBmplitude_right_min((BmplitudeText) rootView
						.findViewById(R.id.tvBmplitude_right_min));

		recordButton.setRpb((RoundProgressBar) rootView
				.findViewById(R.id.roundProgressBar));
		recordButton.setBtnRecordAgain((Button) rootView
				.findViewById(R.id.btnRecordAgain));
		recordButton.setTvRecordState((TextView) rootView
				.findViewById(R.id.tvRecordState));
		recordButton
				.setTvRecordTime((TextView) rootView
						.findViewById(R.id.tvRecordTime));
		recordButton
				.setTvTimeWarn((TextView) rootView
						.findViewById(R.id.tvTimeWarn));
		recordButton.setUserId(user.getUserId());
		recordButton.setRecordStateListener(recordStateListener);
	}

	/**
	 * Adds the six news counters stored for this circle and user. A positive total shows the
	 * formatted count on the badge, and zero hides it. Nothing changes when no record exists.
	 */
	private void updateBadge() {
		if (database != null && user != null) {
			CircleNews circleNews = database.queryCircleNews(
					circleNum, user.getUserId());
			if (circleNews != null) {
				int totai = circleNews.partyNews + circleNews.gameNews + circleNews.infoNews
						+ circleNews.sysNews + circleNews.evalNews
						+ circleNews.applyNews;
				if (totai > 0) {
					if (badgeView != null) {
						badgeView.show();
						badgeView.setText(AppUtils.formatBadgeCount(totai));
					}
				} else {
					if (badgeView != null)
						badgeView.hide();
				}
			}
		}
	}

	/**
	 * Builds the "more" pager from the role-dependent menu and ties the dot indicator to it.
	 * refreshMoreItems later rebuilds the same adapter in place.
	 */
	private void initMorePager(View rootView) {
		moreLayout = (LinearLayout) rootView.findViewById(R.id.llMore);
		morePager = (ViewPager) rootView.findViewById(R.id.morePager);

		morePagerAdapter = new MorePagerAdapter(getSupportFragmentManager());
		morePagerAdapter.setItems(buildMoreItems());

		morePager.setAdapter(morePagerAdapter);

		moreIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.moreIndicator);
		moreIndicator.setViewPager(morePager);
		moreIndicator.setOnPageChangeListener(new CircleChatRoomPageListener(this));
	}

	/**
	 * Six entries are shown to every member, and three more go only to root or admin roles. The
	 * third argument is the item's index. Six items fill one pager page and nine fill two.
	 */
	private List<ChatMenuItem> buildMoreItems() {
		List<ChatMenuItem> moreItems = new ArrayList<ChatMenuItem>();

		moreItems
				.add(new ChatMenuItem(
						"图片",
						R.drawable.ic_circle_chat_fragment_more_pic,
						0));
		moreItems
				.add(new ChatMenuItem(
						"股票",
						R.drawable.ic_circle_chat_fragment_more_stock,
						1));
		moreItems
				.add(new ChatMenuItem(
						"k线挑战",
						R.drawable.ic_circle_chat_fragment_more_kline_pk,
						2));
		moreItems
				.add(new ChatMenuItem(
						"宝箱",
						R.drawable.ic_circle_chat_fragment_more_lucky_box,
						3));
		moreItems
				.add(new ChatMenuItem(
						"打赏",
						R.drawable.ic_circle_chat_fragment_more_areward,
						4));
		moreItems
				.add(new ChatMenuItem(
						"名片",
						R.drawable.ic_circle_chat_fragment_more_visitingcard,
						5));
		if (CircleRoleEnum.isRootOrAdmin(role)) {
			moreItems
					.add(new ChatMenuItem(
							"文章",
							R.drawable.ic_circle_chat_fragment_more_article,
							6));
			moreItems
					.add(new ChatMenuItem(
							"微电台",
							R.drawable.ic_circle_chat_fragment_more_microinterviews,
							7));
			moreItems
					.add(new ChatMenuItem(
							"聚会",
							R.drawable.ic_circle_chat_fragment_more_party,
							8));
		}
		return moreItems;
	}

	/**
	 * Runs when a push changes the role, so the admin-only entries appear or disappear without
	 * reopening the room.
	 */
	private void refreshMoreItems() {
		if (morePager == null || moreIndicator == null || morePagerAdapter == null)
			return;
		morePagerAdapter.setItems(buildMoreItems());
		morePagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Pages the menu items eight per page. The items live here, not in the fragments, so a role
	 * change only needs setItems and notifyDataSetChanged.
	 */
	class MorePagerAdapter extends FragmentPagerAdapter {
		List<ChatMenuItem> items;

		public MorePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setItems(List<ChatMenuItem> items) {
			this.items = items;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns an empty fragment. FragmentPagerAdapter reuses fragments it already holds
			// and skips getItem for them, so the items are attached in instantiateItem instead.
			return MoreFragment.newInstance();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page instantiate again on notifyDataSetChanged, which
			// reapplies the current items through getMoreFragment.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// Rounds size / 8 up: 8 items give 1 page, 9 give 2 and 0 give 0.
			return items == null ? 0 : items.size() % 8 == 0 ? items.size() / 8
					: items.size() / 8 + 1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return getMoreFragment(container, position);
		}

		public Fragment getMoreFragment(ViewGroup container, int position) {
			MoreFragment moreFragment = (MoreFragment) super.instantiateItem(
					container, position);
			// Slices this page's share of the items. With 9 items, page 1 gets subList(8, 9), a
			// single entry.
			moreFragment.setItems(
					items.subList(position * 8,
							Math.min((position + 1) * 8, items.size())),
					moreClickListener);
			return moreFragment;
		}
	}

	private void initFacePager(View rootView) {
		faceLayout = (LinearLayout) rootView.findViewById(R.id.llFace);
		facePager = (ViewPager) rootView.findViewById(R.id.pager);

		facePager.setAdapter(new FacePagerAdapter(getSupportFragmentManager()));

		faceIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);
		faceIndicator.setViewPager(facePager);
		faceIndicator.setOnPageChangeListener(new CircleChatRoomFacePageListener(this));
	}

	/**
	 * Pages the face list 17 per page. The field initializer reads emojiUtil, so createContentView
	 * sets emojiUtil before initFacePager builds this adapter.
	 */
	class FacePagerAdapter extends FragmentPagerAdapter {
		List<String> faces = emojiUtil.getFaceNames();
		int pageCount;

		public FacePagerAdapter(FragmentManager fm) {
			super(fm);
			int size = faces.size();
			Log.d("face", "all size==" + size);
			// Rounds size / 17 up, so 40 faces give 3 pages. An offscreen limit of pageCount - 1
			// keeps every face page alive while swiping.
			pageCount = size % 17 == 0 ? size / 17 : size / 17 + 1;
			facePager.setOffscreenPageLimit(pageCount - 1);
		}

		@Override
		public Fragment getItem(int position) {
			// With 40 faces, page 2 gets subList(34, 40), which is 6 faces.
			return FaceFragment.newInstance(position, faces.subList(position * 17,
					Math.min((position + 1) * 17, faces.size())), 17,
					emojiUtil, faceItemClickListener, faceClickListener);
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateBadge();
		if (liveView != null)
			liveView.resume();
		Log.d("MyWebChromeClient", "onResume.....");
	}
	
	@Override
	protected void onSoftKeyboardHeightChanged(int softKeyBoardHeight) {
		super.onSoftKeyboardHeightChanged(softKeyBoardHeight);
		// Keeps the newest row in view whenever the keyboard height changes.
		scrollToBottomDelayed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		messageAdapter.stopPlaying();
		if (liveView != null)
			liveView.pause();
		if (isFinishing()) {
			ChatNotifyUtil.clearNotification(this, circleNum,
					user.getUserId());
			ChatNotifyUtil.setUnreadCount(this, circleNum,
					user.getUserId(), 0);
			ChatNotifyUtil.setCurrentCircle(this, "0");
			messageAdapter.release();
			recordButton.release();
			handler.removeCallbacksAndMessages(null);
			if (clearReceiver != null)
				unregisterReceiver(clearReceiver);
		}
	}

	public void resetRecordButton() {
		if (recordButton != null) {
			recordButton.setState(RecordButton.RecordState.INITIALISE);
		}
	}

	/**
	 * Uploads one voice or image file in the background. The voice constructor sets duration and
	 * the image one sets height and width, and the fields left unset stay 0 when passed to the
	 * API. A failure is kept in error and the result is always null.
	 */
	class SendFileTask extends BaseAsyncTask {
		private Exception error;
		private String type;
		private int height;
		private int width;
		private File file;
		private String fileName;
		private String msgId;
		private int duration;

		@Override
		protected Object doInBackground(Object[] params) {
			return sendFile((Void[]) params);
		}

		public SendFileTask(String fileType, int duration,
				String filePath, String fileName, String msgId) {
			this.type = fileType;
			this.duration = duration;
			this.file = new File(filePath);
			this.fileName = fileName;
			this.msgId = msgId;
		}

		public SendFileTask(String fileType, int height, int weight,
				String filePath, String fileName, String msgId) {
			this.type = fileType;
			this.height = height;
			this.width = weight;
			this.file = new File(filePath);
			this.fileName = fileName;
			this.msgId = msgId;
		}

		protected Boolean sendFile(Void... params) {
			try {
				// msgId is the same verify id stored in pendingMessages, which is how the pushed
				// copy of the upload is matched to its pending row.
				String result = TjrCircleApi
						.getInstance().sendChatFileLogged(
								user.getUserId(),
								circleNum, type, duration, height, width, msgId,
								file, fileName);
				Log.d("result", "result==" + result);
			} catch (Exception e) {
				error = e;
			}
			return null;
		}
	}

	/**
	 * Does nothing while a load is running or after the last page. Otherwise it cancels any older
	 * task and starts a new one.
	 */
	void loadHistory(int count, boolean bring2FirstUnreadMessage) {
		if (isLoadingHistory || noMoreHistory)
			return;
		AppUtils.cancelTask(loadHistoryTask);
		loadHistoryTask = (HistoryLoadTask) new HistoryLoadTask(count,
				bring2FirstUnreadMessage).start(new Void[0]);
	}

	/**
	 * A row carrying only the unread marker type in say. findUnreadDividerPosition and
	 * HistoryLoadTask look for it.
	 */
	private CircleChat createUnreadDivider() {
		CircleChat unreadDivider = new CircleChat();
		unreadDivider.say = CircleChatTypeEnum.SAY_UNREAD_MESSAGE.type;
		return unreadDivider;
	}

	/**
	 * Loads one page of stored messages older than the list's first real row. atTop selects the
	 * jump-to-first-unread mode.
	 */
	class HistoryLoadTask extends BaseAsyncTask {
		private int firstMark = 0;
		private int count;
		boolean atTop;

		@Override
		protected Object doInBackground(Object[] params) {
			return queryHistory((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onHistoryLoaded((ResultList<CircleChat>) result);
		}

		public HistoryLoadTask(int count, boolean bringToFirst) {
			this.count = count;
			this.atTop = bringToFirst;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isLoadingHistory = true;
			if (messageAdapter != null) {
				ResultList<CircleChat> circleChats = messageAdapter.getItems();
				if (circleChats != null && circleChats.size() > 0) {
					for (CircleChat circleChat : circleChats) {
						if (!circleChat.say
								.startsWith(CircleChatTypeEnum.SAY_UNREAD_MESSAGE.type)) {
							firstMark = circleChat.chatMark;
							break;
						}
					}
				}
			}
		}

		protected ResultList<CircleChat> queryHistory(
				Void... params) {
			ResultList<CircleChat> histoty = database.queryCircleChats(
					user.getUserId(), circleNum, firstMark, count);
			return histoty;
		}

		protected void onHistoryLoaded(
				ResultList<CircleChat> result) {
			// Clears isLoadingHistory first, so the follow-up loadHistory in the jump branch is
			// not blocked.
			super.onPostExecute(result);
			isLoadingHistory = false;
			Log.d("firstMark",
					"firstMark==" + firstMark + "   histoty=="
							+ (result == null ? "null" : result.size()));
			if (result != null && result.size() > 0) {
				// Jump mode: the page fetched holds exactly the missing unread rows, so the
				// divider goes at index 0 and the list selects it. Another 20 rows are then loaded
				// above it so that there is context to scroll into.
				if (atTop) {
					result.add(0, createUnreadDivider());
					messageAdapter.swapItems(result);
					messageAdapter.notifyDataSetChanged();
					chatList.setSelection(0);
					loadHistory(20, false);
				} else {
					// When the unread start falls inside this page, the divider goes before the
					// last unreadRemaining rows. For example, with 25 unread remaining, a page of
					// 20 leaves 5, and the next page of 20 gets the divider at index 15.
					int numLoaded = result.size();
					if (showUnreadBar) {
						if (unreadRemaining > numLoaded) {
							unreadRemaining -= numLoaded;
						} else {
							result.add(numLoaded - unreadRemaining,
									createUnreadDivider());
						}
					}
					messageAdapter.swapItems(result);
					messageAdapter.notifyDataSetChanged();
					setHeadTextIfNoHistory(numLoaded);
					// The first loaded position plus the header skips past the new rows.
					// Offsetting by the header height plus the divider height keeps the row that
					// was on top in the same place under the header.
					chatList.setSelectionFromTop(numLoaded + headOffset + 1,
							historyHeaderView.getHeight()
									+ chatList.getDividerHeight());
				}
			} else {
				// An empty page outside jump mode means the history has ended, so the "no more"
				// text is shown.
				if (!atTop) {
					setHeadTextIfNoHistory(0);
				}
			}
		}
	}

	/**
	 * The header shows a spinner while more history may exist and swaps to the end text in
	 * setHeadTextIfNoHistory.
	 */
	private View createHistoryHeader() {
		historyHeaderView = ViewUtil.inflate(this,
				R.layout.circle_chat_head_load_history);
		headProgress = (ProgressBar) historyHeaderView
				.findViewById(R.id.pb);
		headText = (TextView) historyHeaderView
				.findViewById(R.id.tvHeadText);
		return historyHeaderView;
	}

	/**
	 * Loads the first page when the room opens. With the unread bar on, the divider goes 20 -
	 * unreadRemaining rows in; for example, 15 unread put it at index 5, before the last 15 rows.
	 * Above 20, for example 35, it is deferred and unreadRemaining drops to 15.
	 */
	void loadMessages(int firstMark, int number) {
		ResultList<CircleChat> group = database.queryCircleChats(
				user.getUserId(), circleNum, firstMark, number);
		Log.d("initDataFromDb", "group.size=="
				+ (group == null ? "null" : group.size()));
		if (group != null && group.size() > 0) {
			if (showUnreadBar) {
				if (unreadRemaining <= 20) {
					group.add(20 - unreadRemaining,
							createUnreadDivider());
				} else {
					unreadRemaining -= 20;
				}
			}
			messageAdapter.addMessages(group);
			setHeadTextIfNoHistory(group.size());
			scrollToBottom();
		} else {
			// With nothing stored there is no history to page, so the spinner header is removed.
			chatList.removeHeaderView(historyHeaderView);
		}
	}

	public void hideUnreadBar() {
		showUnreadBar = false;
		unreadLayout.setVisibility(View.GONE);
	}

	public void showNewMessageBar() {
		newMessageLayout.setVisibility(View.VISIBLE);
		newMessageCountText.setText(String.format(
				getString(R.string.circle_new_message),
				String.valueOf(newMessageCount)));
	}

	public void hideNewMessageBar() {
		newMessageLayout.setVisibility(View.GONE);
		newMessageCount = 0;
		newMessageCountText.setText("");
	}

	/**
	 * A page smaller than 20 is the last one. It swaps the spinner for the end text and stops
	 * further history loads.
	 */
	private void setHeadTextIfNoHistory(int listSize) {
		Log.d("setHeadTextIfNoHistory", "setHeadTextIfNoHistory///////////");
		if (listSize < 20) {
			headProgress.setVisibility(View.GONE);
			headText.setVisibility(View.VISIBLE);
			headText.setText("没有更多历史记录了");
			noMoreHistory = true;
		}
	}

	/**
	 * Selecting the count, one past the last index, lands on the final row. lastMessageCount is
	 * recorded so later pushes can tell how far the user has fallen behind.
	 */
	private void scrollToBottom() {
		Log.d("scrollBottom", "scrollBottom......");

		if (chatList != null && chatList.getCount() > 0) {
			chatList.setSelection(chatList.getCount());
			if (newMessageLayout.getVisibility() == View.VISIBLE)
				newMessageLayout.setVisibility(View.GONE);
			lastMessageCount = messageAdapter.getCount();
		}

	}

	/**
	 * Removes any pending scroll and reposts one 300 ms later, so a burst of layout changes ends
	 * in a single scroll.
	 */
	final void scrollToBottomDelayed() {
		Log.d("scrollBottom", "scrollBottomDelayed......");

		if (chatList != null && chatList.getCount() > 0) {
			handler.removeCallbacks(scrollRunnable);
			handler.postDelayed(scrollRunnable, 300L);
		}
	}

	final void sendDeleteKey() {
		// This synthesizes a delete key press: flags 6 mark it as a soft keyboard key in touch
		// mode. The EditText then removes one character or one whole face span the way a real
		// backspace does.
		msgEdit.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
	}

	/**
	 * With no panel open, it drops focus and the keyboard, opens the panel and pans the window.
	 * Tapping a different panel swaps panels. Tapping the open panel's button again returns to the
	 * keyboard, for example face panel open plus a face tap shows the keyboard.
	 */
	private void switchKeyboardState(TjrSoftkeyBoardStateEnum show) {
		if (keyboardPending) {
			if (keyboardState == TjrSoftkeyBoardStateEnum.showNothing) {
				msgEdit.clearFocus();
				hideKeyboard();
				showBottomPanel(show);
				// ADJUST_PAN stops the window from resizing while a panel fills the keyboard's
				// space. resetInputState restores ADJUST_RESIZE.
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			} else if (keyboardState != show) {
				showBottomPanel(show);
			} else {
				msgEdit.requestFocus();
				showKeyboard();
				keyboardPending = false;
				handler.postDelayed(showKeyboardRunnable, 300L);
			}
		}
	}

	/** Hides the soft keyboard; the panels are closed by resetInputState. */
	final void hideAllPanels() {
		hideKeyboard();
	}

	/**
	 * Closes every panel, returns the window to resize mode, resets the recorder and shows the
	 * text box again. onBackPressed and the image result both use it.
	 */
	final void resetInputState() {

		showBottomPanel(TjrSoftkeyBoardStateEnum.showNothing);
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		resetRecordButton();
		editFrame.setVisibility(View.VISIBLE);
	}

	/**
	 * showNothing hides the container. Any other state shows the container, collapsing the zoom
	 * zone on first open, and makes exactly one of the face, voice and more layouts visible.
	 */
	private void showBottomPanel(TjrSoftkeyBoardStateEnum show) {

		Log.d("setShowFragmentByType", "type=="
				+ show.getCurrShow());
		if (show == TjrSoftkeyBoardStateEnum.showNothing) {
			if (bottomContainer.getVisibility() == View.VISIBLE) {
				bottomContainer.setVisibility(View.GONE);
			}
			faceButton.setSelected(false);
		} else {
			if (bottomContainer.getVisibility() == View.GONE) {
				bottomContainer.setVisibility(View.VISIBLE);
				zoomLayout.collapseZone();
			}
			faceLayout
					.setVisibility(show == TjrSoftkeyBoardStateEnum.showFace ? View.VISIBLE
							: View.GONE);
			voiceLayout
					.setVisibility(show == TjrSoftkeyBoardStateEnum.showVoice ? View.VISIBLE
							: View.GONE);
			moreLayout
					.setVisibility(show == TjrSoftkeyBoardStateEnum.showMore ? View.VISIBLE
							: View.GONE);

			faceButton.setSelected(show == TjrSoftkeyBoardStateEnum.showFace);
			// INVISIBLE hides the text box while keeping its space. sendMessage treats an
			// INVISIBLE edit frame as voice mode.
			editFrame
					.setVisibility(show == TjrSoftkeyBoardStateEnum.showVoice ? View.INVISIBLE
							: View.VISIBLE);
			if(show == TjrSoftkeyBoardStateEnum.showVoice){
				sendButton.setVisibility(View.GONE);
			}
			scrollToBottomDelayed();
		}
		// Written last so the branches above still compare against the previous state.
		keyboardState = show;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llUnreadMessage:
			// When all unread rows are already loaded, the list jumps to the divider and fetches
			// 20 older rows. Otherwise the missing rows are fetched in jump mode. For example, 50
			// unread, 20 rows shown and 3 pushes received request 33 rows.
			if (unreadCount <= messageAdapter.getCount()) {
				int pos = findUnreadDividerPosition();
				if (pos != -1) {
					chatList.setSelection(pos);
					loadHistory(20, false);
				}
			} else {
				loadHistory(unreadCount - messageAdapter.getCount()
						+ receivedCount, true);
			}
			break;
		case R.id.llNewMessage:
			hideNewMessageBar();
			scrollToBottom();
			break;
		case R.id.llLive:
			// Off Wi-Fi, live video only starts after the user confirms in the data-use dialog.
			if (!AppUtils.isWifiConnected(this))
				showWifiWarning();
			else
				toggleLive();
			break;
		case R.id.ivVoice:
			switchKeyboardState(TjrSoftkeyBoardStateEnum.showVoice);
			break;
		case R.id.ivFace:
			switchKeyboardState(TjrSoftkeyBoardStateEnum.showFace);
			break;
		case R.id.ivMore:
			switchKeyboardState(TjrSoftkeyBoardStateEnum.showMore);
			break;
		case R.id.tvSend:
			sendMessage();
			break;
		 // Opens the circle's info screen with its number, role, name, logo and VIP flag.
		 case R.id.llInfomation:
	            Bundle bundle = new Bundle();
	            bundle.putString("circleNum", circleNum);
	            bundle.putInt("role",role);
	            bundle.putString("circleName", circleName);
	            bundle.putString("circleLogo", circleLogo);
	            bundle.putInt("isVip", isVip);
	            IntentUtil.startActivity(this, CircleInfomationActivity.class,
	                    bundle);
            break;
		case R.id.ivLiveRefresh:
			if (liveView != null)
				liveView.reload();
			break;
		// Minimize only slides the live view out. Close also pauses it.
		case R.id.ivMinimize:
			toggleLive();
			break;
		case R.id.ivClose:
			closeLive();
			break;
		}
	}

	/**
	 * Dialog that cannot be cancelled, warning that live video on a non-Wi-Fi network uses mobile
	 * data.
	 */
	protected void showWifiWarning() {
		wifiDialog = new CircleChatRoomDialog(this, this);
		wifiDialog.setCancelable(false);
		wifiDialog.setTitleText("提示");
		wifiDialog.setMessageText("您当前处于非wifi网络环境下,观看直播将产生流量,确定继续使用？");
		wifiDialog.setNegativeText("关闭");
		wifiDialog.setPositiveText("观看直播");
		if (!wifiDialog.isShowing()) {
			wifiDialog.show();
		}
	}

	/**
	 * Unlike minimize, this also pauses the player after sliding it out.
	 */
	private void closeLive() {
		toggleLive();
		liveView.pause();
	}

	/**
	 * The live view is created and attached to the container only once, on the first slide-in, and
	 * later toggles reuse it. Sliding in also hides the keyboard and takes over the action bar.
	 */
	final void toggleLive() {
		if (!isLive) {
			hideKeyboard();
			if (liveView == null) {
				liveView = new LivePlayUtils(this, liveUrl, null);
				webViewContainer.addView(liveView.createView());
			}
			liveView.slideIn(getScreenHeight());
			isLive = true;
			showLiveTitle();
			liveView.resume();
		} else {
			liveView.slideOut(getScreenHeight());
			isLive = false;
			hideLiveTitle();
		}

	}

	private void showLiveTitle() {
		actionBar.setTitle("直播");
		liveRefreshButton.setVisibility(View.VISIBLE);
		liveMinimizeButton.setVisibility(View.VISIBLE);
		liveCloseButton.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.GONE);
	}

	/**
	 * Puts back the circle title and info button. The name is refilled from the database when it
	 * is empty.
	 */
	private void hideLiveTitle() {
		if (TextUtils.isEmpty(circleName)) {
			circleName = database
					.queryCircleLogo(circleNum);
		}
		actionBar.setTitle(circleName);
		liveRefreshButton.setVisibility(View.GONE);
		liveMinimizeButton.setVisibility(View.GONE);
		liveCloseButton.setVisibility(View.GONE);
		infoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Linear scan of the adapter for the divider row. Returns its adapter index, or -1 when there
	 * is none.
	 */
	private int findUnreadDividerPosition() {
		if (messageAdapter != null && messageAdapter.getCount() > 0) {
			for (int i = 0; i < messageAdapter.getCount(); i++) {
				CircleChat circleChat = messageAdapter.getItemAt(i);
				if (circleChat != null
						&& CircleChatTypeEnum.SAY_UNREAD_MESSAGE.type.equals(circleChat.say))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Logs a stock-query event, then opens the stock popup with this activity as its listener.
	 */
	void queryStock(View v) {
		StatHelper.trackEventWithProperty(this, "ClickType",
				"ClickType_Android", "HomeQueryStock");
		stockSelector.showPopup(this, this, v);
	}

	/**
	 * The quote parser is created on first use. The picked stock's codeD is quoted, and
	 * CircleChatRoomQuotationListener handles the result.
	 */
	@Override
	public void onStockSelected(StockInfo information) {
		Log.d("selectStockResult", "information==" + information);
		if (information != null) {
			if (stockInfo == null) {
				stockInfo = new StockInfoQuoteParser();
			}
			new QuotationTask(stockInfo, new CircleChatRoomQuotationListener(this))
					.start(new String[] { information.getCodeD() });
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image pick: request 3 with result 327. The other branches match on resultCode alone:
		// 1929 is an invite share choice, 1383 a picked mention and 257 a changed logo.
		if (requestCode == 3 && resultCode == 327) {

			if (data == null || data.getExtras() == null) {
				return;
			}
			String uri = data.getExtras().getString("uri");
			String filePath = Uri.parse(uri).getPath();
			try {
				if (!TextUtils.isEmpty(uri)) {

					resetInputState();

					Bitmap src = AppUtils.decodeSampledBitmap(filePath, true);
					File f = saveBitmapToFile(src);
					if (f != null && f.exists()) {
						Log.d("onActivityResult", "filePath==" + f.getAbsolutePath());
						Log.d("onActivityResult", "f.name==" + f.getName());
						// The 7-character id links the local row, the pending entry and the
						// upload.
						String msgId = RandomStringGenerator.generateRandomString(7);
						String say=CircleChatTypeEnum.SAY_IMG.type
								+ "file://" + f.getAbsolutePath()+"," + src.getHeight()
								+ "," + src.getWidth();
						messageAdapter.addMessage(createChatMessage(say,msgId));
						scrollToBottom();
						startSendImage("img", src.getHeight(),
								src.getWidth(),
								f.getAbsolutePath(), f.getName(),msgId);
					}

				}

			} catch (Exception e) {
				AppUtils.showShortToast("参数错误", this);
			}

		}else if (resultCode == 1929){
			if (data!=null){
				// Type 0 shares to a WeChat chat, type 1 to the timeline and type 2 opens the
				// friend picker.
				switch (data.getIntExtra("type",-1)){
				case 0:
					shareToWeChat(false);
					break;
				case 1:
					shareToWeChat(true);
					break;	
				case 2:
					// The friend picker popup is built once and then reused for later invites.
					if(friendShareDialog == null){
						friendShareDialog = new FriendSelectView(
								CircleChatRoomActivity.this,
								getFriendList(), user
										.getUserId(),CircleChatRoomActivity.this);
						
						 friendShareDialog.createPopupWindow(-1, -1);
					}
					friendShareDialog.showAt(chatList,
							Gravity.BOTTOM, 0, 0);
					break;
				default:
					break;
				}
			}
		}else if(resultCode == 1383){
			if (data != null) {
				long mentionUserId = data.getLongExtra("userId", -1L);
				String mentionUserName = data.getStringExtra("UserName");
				addAtUser(mentionUserId, mentionUserName);
				Log.d("resultCode","userName=="+mentionUserName);
			}
			
		}else if(257 == resultCode){
			// A changed logo is kept here and passed up with the same result code, so the screen
			// that opened the room also sees it.
			if(data != null&& data.hasExtra("circleLogo")&&!TextUtils.isEmpty(data.getStringExtra("circleLogo"))){
				circleLogo = data.getStringExtra("circleLogo");
				setResult(257, data);
				AppUtils.logMessage(Log.VERBOSE,
						"CircleChatRoomActivity----->onActivityResault()");
				
			}
		}
	}

	 public void addAtUser(long userId, String userName) {
		if(userId != user.getUserId()){
			com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
			json.put("userId", Long.valueOf(userId));
			AtNeed atNeed=new AtNeed(1, json.toString());
			String name="@"+userName;
			atReplacements.put(name,atNeed.toAtNeed(name));
			
			atSpans.add(new AtTextHelper.AtSpan(name, atNeed.toAtNeed(name)));
			
			Log.d("resultCode","AtNeed=="+atNeed.toAtNeed(userName));
			int start=msgEdit.getSelectionStart();
			msgEdit.getText().insert(start, name+" ");
			if(start>=1){
				msgEdit.getText().replace((start-1), start, "");
			}

			applyAtSpans();
			msgEdit.requestFocus();
			showKeyboard();
		}
	}

	 // Draws each @name found in the input as an image span, scanning forward from the previous match.
	 private void applyAtSpans(){
		 if(atSpans == null || atSpans.size() == 0){
			 return;
		 }
		 // The spannable is rebuilt from plain text, so every earlier span is dropped and all
		 // mentions, and then faces at half scale, are drawn again.
		 String text = msgEdit.getText().toString();
		 SpannableString ss = new SpannableString(text);
		 int fromStart=0;
		 Log.d("setAtImageSpan", "namesMap.szie==" + atSpans.size());
		 for (AtTextHelper.AtSpan atSpan:atSpans) {
			String name = atSpan.getName();
			if(name == null || name.trim().length() <= 0){
				continue;
			}
			Log.d("setAtImageSpan", "name==" + name+"   name.length=="+name.length()+"  fromStart=="+fromStart);
			// Two atSpans entries with the same name "@Ann" match its first and then its second
			// occurrence, because each match moves fromStart past itself. A name not found after
			// fromStart gets no image.
			if (text.indexOf(name,fromStart) >= 0 && (text.indexOf(name,fromStart) + name.length()) <= text.length()) {

				Bitmap bmp = createAtBitmap(name);
				CircleChatRoomImageSpan span=new CircleChatRoomImageSpan(this, 1, bmp);
				ss.setSpan(span, text.indexOf(name,fromStart),
						text.indexOf(name,fromStart) + name.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				fromStart=text.indexOf(name,fromStart)+name.length();
			}
		}
		 try {
				// If face parsing fails, the mention spans are still applied.
				ss = emojiUtil.parseFaces(ss, 0.5);
		} catch (Exception e) {
		}
		// setTextKeepState keeps the cursor and selection while replacing the text.
		msgEdit.setTextKeepState(ss);
	}

	 /**
	  * Renders the name in the mention colour at the edit's text size. Width comes from
	  * measureText and height from the text bounds, and drawing at height minus bounds.bottom
	  * lifts the baseline so descenders fit inside the bitmap.
	  */
	 private Bitmap createAtBitmap(String name) {
		Paint TextDrawPaint = new Paint();
		TextDrawPaint.setColor(getResources().getColor(
				R.color.circle_chat_at_color));
		TextDrawPaint.setAntiAlias(true);
		TextDrawPaint.setTextSize(msgEdit.getTextSize());
		Rect TextBounds = new Rect();
		TextDrawPaint.getTextBounds(name, 0, name.length(), TextBounds);

		Bitmap bitmap = Bitmap.createBitmap(
				(int) TextDrawPaint.measureText(name),
				TextBounds.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(name, TextBounds.left,
				TextBounds.height() - TextBounds.bottom, TextDrawPaint);
		return bitmap;
	}

	/**
	 * Shares the invite link, title and text filled in by InviteInfoTask, with the app logo as
	 * thumbnail. The helper is created once and reused.
	 */
	private void shareToWeChat(boolean shareToTimeline){
		
		if (wxShareHelper == null) {
			wxShareHelper = new WXShareHelper(this);
		}
		wxShareHelper.setTimeline(shareToTimeline);
		wxShareHelper.share(inviteUrl,shareTitle, 
				shareContent, BitmapFactory.decodeResource(getResources(), R.drawable.ic_applogo));
	}

	/**
	 * Intentionally does nothing. Back handling is done in onBackPressed.
	 */
	@Override
	public void onBackPressed2() {
	}

	/**
	 * Joins the chosen ids with commas and removes the trailing one, for example users 12 and 34
	 * give "12,34". An empty choice only dismisses the popup.
	 */
	@Override
	public void onFriendsChosen(List<User> friends) {
		friendShareDialog.dismissPopup();
		if (friends == null || friends.size() == 0)
			return;
		StringBuffer buffer = new StringBuffer();
		for (User friend : friends) {
			buffer.append(friend.getUserId() + ",");
		}
		String userIds = buffer.toString();
		buffer.setLength(0);
		if (userIds.endsWith(","))
			startInviteMembers(userIds.substring(0, userIds.length() - 1));
	}

	/**
	 * Cancels any earlier invite request so that only the newest selection is sent.
	 */
	private void startInviteMembers(String userIds) {
		AppUtils.cancelTask(inviteMembersTask);
		inviteMembersTask = (InviteMembersTask) new InviteMembersTask(userIds)
				.start(new Void[0]);
	}

	private ResultList<User> getFriendList() {
		return null;
	}

	/**
	 * Fetches the invite link and share texts. Each field is overwritten only when the reply
	 * carries a non-empty value, so earlier values survive partial replies. On success with all
	 * three present it opens CircleInviteActivity, whose share choice comes back as result 1929.
	 */
	class InviteInfoTask extends BaseAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestInviteInfo((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onInviteInfoLoaded((Boolean) result);
		}

		protected Boolean requestInviteInfo(Void... params) {
			boolean success = false;
			try {
				String result = TjrCircleApi.getInstance()
						.getWeixinUrl(String.valueOf(user.getUserId()),
								circleNum);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(json, "inviUrl"))
						inviteUrl = json.getString("inviUrl");
					if (JsonParamUtil
							.hasNonEmptyString(json, "shareContent"))
						shareContent = json.getString("shareContent");
					if (JsonParamUtil.hasNonEmptyString(json, "shareTitle"))
						shareTitle = json.getString("shareTitle");
					// A missing or empty "success" field counts as failure, as does any exception.
					success = JsonParamUtil.hasNonEmptyString(json,
							"success") ? json.getBoolean("success") : false;
				}
			} catch (Exception e) {
				success = false;
			}
			return success;
		}

		protected void onInviteInfoLoaded(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				if (!TextUtils.isEmpty(inviteUrl)
						&& !TextUtils.isEmpty(shareContent)
						&& !TextUtils.isEmpty(shareTitle)) {
					Intent i = new Intent(CircleChatRoomActivity.this,
							CircleInviteActivity.class);
					startActivityForResult(i, 1110);
				}
			}
		}
	}

	/**
	 * Cancels any earlier invite-info fetch before starting a new one.
	 */
	final void fetchInviteInfo() {
		AppUtils.cancelTask(inviteInfoTask);
		inviteInfoTask = (InviteInfoTask) new InviteInfoTask().start(new Void[0]);
	}

	/**
	 * Sends the invite for the chosen user ids behind a progress dialog. On success it toasts the
	 * server's message. On failure it reports only a caught exception, so a plain false reply
	 * shows nothing.
	 */
	class InviteMembersTask extends BaseAsyncTask {
		private Exception error;
		private String message = "";
		private String userIds;

		@Override
		protected Object doInBackground(Object[] params) {
			return inviteMembers((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onInviteMembersDone((Boolean) result);
		}

		public InviteMembersTask(String ids) {
			this.userIds = ids;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected Boolean inviteMembers(Void... params) {
			boolean success = false;
			try {
				String result = TjrCircleApi
						.getInstance().applyByInvit(String.valueOf(
								user.getUserId()), circleNum, userIds);
				Log.d("result", "result==" + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					success = JsonParamUtil.hasNonEmptyString(json, "success") ? json
							.getBoolean("success") : false;
					if (JsonParamUtil.hasNonEmptyString(json, "msg"))
						message = json.getString("msg");
				}

			} catch (Exception e) {
				error = e;
				success = false;
			}
			return success;
		}

		protected void onInviteMembersDone(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				AppUtils.showShortToast(message, CircleChatRoomActivity.this);
			} else {
				if (error != null)
					HttpErrorHandler.handle(CircleChatRoomActivity.this, error);
			}
		}
	}

	/**
	 * Builds the local copy of an outgoing message from the current user with state 1, the value
	 * resendMessage also sets, registers it as pending and schedules the timeout. A timestamp is
	 * shown when the previous row's time is not near now.
	 */
	private CircleChat createChatMessage(String say, String verifyInfo) {
		CircleChat circleChat = new CircleChat();
		circleChat.userId = getApp().getCurrentUser().getUserId();
		circleChat.circleNum = circleNum;
		circleChat.isVip = getApp().getCurrentUser().getIsVip();
		circleChat.name = getApp().getCurrentUser().getName();
		circleChat.headurl = getApp().getCurrentUser().getHeadurl();
		circleChat.state = 1;
		circleChat.verifyInfo = verifyInfo;
		circleChat.say = say;
		pendingMessages.put(verifyInfo, circleChat);
		if (!hasPendingRefresh) {
			handler.postDelayed(sendTimeoutRunnable, 6000L);
		}
		String nowtime = TimeUtil.format(TimeUtil.now());
		circleChat.createTime = nowtime;
		if (messageAdapter != null && messageAdapter.getCount() > 0) {
			CircleChat previous = messageAdapter.getItemAt(messageAdapter
					.getCount() - 1);
			String currentTime = previous.createTime;
			if (!TimeUtil.isNear(TimeUtil.parse(currentTime), TimeUtil.parse(nowtime))) {
				circleChat.showTime = true;
			}
		}

		return circleChat;
	}

	/**
	 * The file name joins the current milliseconds, the user id and ".jpg.bm". Returns null when
	 * the bitmap is null or the file was not written.
	 */
	private File saveBitmapToFile(Bitmap bitmap) {
		File head = null;
		if (bitmap != null) {
			String fileName = "" + System.currentTimeMillis()
					+ user.getUserId() + ".jpg.bm";
			head = fileCache.getFile(fileName);
			fileCache.saveBitmap(head, bitmap, true);
		}
		return head != null && head.exists() ? head : null;
	}

	/**
	 * Re-registers the message as pending, sets its row back to state 1, then re-sends it by the
	 * type prefix of say. Voice say holds "path,duration" and image say holds "path,height,width";
	 * for example "/x/a.jpg.bm,800,600" resends a.jpg.bm at 800 by 600. Any parse or send
	 * exception is swallowed.
	 */
	public void resendMessage(CircleChat circleChat) {
		String sendMsg = circleChat.say;
		pendingMessages.put(circleChat.verifyInfo, circleChat);
		if (!hasPendingRefresh) {
			handler.postDelayed(sendTimeoutRunnable, 6000L);
		}
		circleChat.state = 1;
		messageAdapter.updateMessage(circleChat);

		try {
			switch (CircleChatTypeEnum.getEnum(sendMsg)) {
			case SAY_TEXT:
				// The text type prefix is stripped, so the server receives only the typed text.
				PushManager.getInstance(this).getRemoteService().subscribe(TjrCircleApi.getInstance().sendChat(
						getApp().getCurrentUser().getUserId(), circleNum, sendMsg.substring(CircleChatTypeEnum.SAY_TEXT.type.length()),
						circleChat.verifyInfo));
				break;
			case SAY_VOICE:
				String[] voiceTag = sendMsg.replace(CircleChatTypeEnum.SAY_VOICE.type, "").split(
						",");
				String filePath = voiceTag[0];
				int duration = Integer.parseInt(voiceTag[1]);
				String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
				Log.d("reSendFileName", "reSendFileName==" + fileName);
				startSendFile("voice", duration, filePath, fileName,
						circleChat.verifyInfo);
				break;

			case SAY_FDM:
				PushManager.getInstance(this).getRemoteService().subscribe(TjrCircleApi.getInstance().sendFdmChat(
						getApp().getCurrentUser().getUserId(), circleNum, sendMsg.substring(CircleChatTypeEnum.SAY_FDM.type.length()),
						circleChat.verifyInfo));
				break;
				
			case SAY_IMG:
				String[] imgTag = sendMsg.replace(CircleChatTypeEnum.SAY_IMG.type + "file://", "").split(
						",");
				String imgPath = imgTag[0];
				int height= Integer.parseInt(imgTag[1]);
				int width = Integer.parseInt(imgTag[2]);
				startSendImage("img",height, width,
						 imgPath,imgPath.substring(imgPath.lastIndexOf("/") + 1),
						circleChat.verifyInfo);
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Voice mode is detected by the edit frame being INVISIBLE together with a recorded file, and
	 * the say string is the voice prefix plus "path,duration". Otherwise the trimmed text is sent
	 * after its mentions are encoded. Empty text sends nothing.
	 */
	private void sendMessage() {
		if (editFrame.getVisibility() == View.INVISIBLE
				&& !TextUtils.isEmpty(voicePath)
				&& !TextUtils.isEmpty(voiceFileName)) {
			resetRecordButton();
			String msgId = RandomStringGenerator.generateRandomString(7);
			
			String say = CircleChatTypeEnum.SAY_VOICE.type + voicePath+","+voiceDuration;
			messageAdapter.addMessage(createChatMessage(say, msgId));
			scrollToBottomDelayed();
			startSendFile("voice", voiceDuration, voicePath,
					voiceFileName, msgId);
		} else {
			String say = msgEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(say)) {
				if(atReplacements.size() > 0){
					say = replaceAtNames(say);
				}
				if(atSpans != null){
					atSpans.clear();
				}
				try {
					String verifyInfo=RandomStringGenerator.generateRandomString(7);
					// The box is cleared before the row is added, so the text cannot be sent twice
					// by a quick second tap.
					msgEdit.setText("");
					messageAdapter.addMessage(createChatMessage(CircleChatTypeEnum.SAY_TEXT.type+say, verifyInfo));
					messageAdapter.notifyDataSetChanged();
					scrollToBottomDelayed();
					PushManager.getInstance(this).getRemoteService().subscribe(TjrCircleApi.getInstance().sendChat(
							getApp().getCurrentUser().getUserId(), circleNum, say,
							verifyInfo));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	 private String replaceAtNames(String say){
		Log.d("filterAtNames", "say=="+say);
		for (Map.Entry<String,String> entry : atReplacements.entrySet()) {
			 Log.d("filterAtNames", "key=="+entry.getKey());
			 Log.d("filterAtNames", "value=="+entry.getValue());
			 say=say.replace(entry.getKey(), entry.getValue());
		}
		Log.d("filterAtNames", "say=="+say);
		return say;
	}
	 
	/**
	 * Joins the four fields with commas after the radio prefix, adds the row, scrolls and sends it
	 * through push. Exceptions are swallowed.
	 */
	final void sendFdmMessage(String duration, String title,String content,String image) {

		try {
			String verifyInfo=RandomStringGenerator.generateRandomString(7);
			String say=duration+","+title+","+content+","+image;
			messageAdapter.addMessage(createChatMessage(CircleChatTypeEnum.SAY_FDM.type+say, verifyInfo));
			messageAdapter.notifyDataSetChanged();
			scrollToBottom();
			PushManager.getInstance(this).getRemoteService().subscribe(TjrCircleApi.getInstance().sendFdmChat(
					getApp().getCurrentUser().getUserId(), circleNum, say,
					verifyInfo));
		} catch (Exception e) {
		}
	}

		/**
		 * Only the latest upload task is tracked; earlier uploads keep running to completion.
		 */
		private void startSendFile(String type, int duration, String filePath, String fileName, String msgId) {
			sendFileTask = (SendFileTask) new SendFileTask(type,duration,filePath, fileName,msgId).start(new Void[0]);
		}
		
		/**
		 * The image variant of startSendFile. It likewise keeps only the newest task.
		 */
		private void startSendImage(String type, int height, int width , String filePath,String fileName,String msgId) {
			sendFileTask = (SendFileTask) new SendFileTask(type,height,width,filePath, fileName,msgId).start(new Void[0]);
		}
	
		/**
		 * Back closes live video first, then an open panel, and only then hides the keyboard and
		 * leaves the room.
		 */
		@Override
		public void onBackPressed() {
			if (isLive)
				toggleLive();
			else if (keyboardState != TjrSoftkeyBoardStateEnum.showNothing)
				resetInputState();
			else {
				hideKeyboard();
				super.onBackPressed();
			}
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(liveView!=null)liveView.destroy();
		} 
	
		/**
		 * Registered in onCreate and unregistered in onPause when finishing.
		 */
		private BroadcastReceiver clearReceiver =new ClearCircleChatReceiver(this);
		
		public void registerClearReceiver() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("clear_circle_chat");
			registerReceiver(clearReceiver, filter);
		}

		@Override
		protected void onReceiveMessage(ReceiveMessage message) {
			// Badge-related pushes just recount the badge. Chat pushes update or append rows, and
			// the online-count and role pushes update the zoom layout and the menu.
			switch (ReceiveModelTypeEnum.getReceiveModelTypeEnum(message.type)) {
			case party_record:
				updateBadge();
				break;
			case game_record:
				updateBadge();
				break;
			case info_record:
				updateBadge();
				break;
			case chat_record:
				if (message.data != null && message.data instanceof CircleChat) {
					CircleChat circleChat = (CircleChat) (message.data);
					if(circleNum.equals(circleChat.circleNum)){
						// Counted for every push to this circle, including the user's own, because
						// the unread-jump math adds it back.
						receivedCount++;
						// The user's own ordinary message is the pushed copy of a pending send, so
						// its row is updated in place and the pending entry dropped. Box, tip and
						// JSON types, and anything from others, are appended.
						if (circleChat.userId == getApp().getCurrentUser().getUserId()
								&& !CircleChatTypeEnum.isKlineBox(circleChat.say) && !CircleChatTypeEnum.isBeanBox(circleChat.say)&&!CircleChatTypeEnum.isDefaultJson(circleChat.say)&&!CircleChatTypeEnum.isTip(circleChat.say))
							{messageAdapter.updateMessage(circleChat);
							if (pendingMessages
									.containsKey(circleChat.verifyInfo)) {
								pendingMessages.remove(circleChat.verifyInfo);
							}}
						else {
							
							messageAdapter.addMessage(circleChat);
							
							// Three or more rows appended since the last scroll show the
							// new-message bar instead of jumping. For example, lastMessageCount 40
							// and 43 rows now show the bar, while 41 rows scroll. A zero
							// lastMessageCount always scrolls.
							if(messageAdapter.getCount() - lastMessageCount >= 3 && lastMessageCount !=0){
								newMessageCount++;
								showNewMessageBar();
							}
							else{
								scrollToBottom();
							}
							
						}
						
					}
					
				}
				break;
			case circle_news:
				updateBadge();
				break;
			case circle_eval_add:
				updateBadge();
				break;
			case circle_eval_reply:
				updateBadge();
				break;
			case circle_online_count:
				if (message.data instanceof String) {
					String str = (String)message.data;
					try {
						JSONObject json = new JSONObject(str);
						// Only counts for this circle with an integer count update the online
						// display. Malformed JSON is ignored.
						if(JsonParamUtil.hasNonEmptyString(json, "circleNum")&&json.getString("circleNum").equals(circleNum)){
							if(JsonParamUtil.hasIntString(json, "count")){
							int count=json.getInt("count");
							zoomLayout.setOnLineCount(count);
							}
						}
					} catch (Exception e) {
					}
				}
				break;
			case circle_role_list:
				if (message.data instanceof ResultList) {
					ResultList<CircleBasicInfo > list = (ResultList<CircleBasicInfo>) message.data;
					Iterator<CircleBasicInfo> iterator = list.iterator();
					while (iterator.hasNext()) {
						CircleBasicInfo circleBasicInfo = iterator.next();
						// The first entry for this circle and user sets the role, rebuilds the
						// more menu for its admin items and stores the relation, then returns
						// without reading the rest of the list.
						if (circleBasicInfo.circleNum.equals(circleNum)&&circleBasicInfo.userId == user.getUserId()) {
							role = circleBasicInfo.role;
							refreshMoreItems();
							if ( database != null ) {
								database.saveCircleRel(circleBasicInfo.circleNum, circleBasicInfo.userId, circleBasicInfo.role);
							}
							return;
						}
					}
				}
				break;
			case member_apply_record:
				updateBadge();
				break;
			default:
				break;
			}
		}

}
