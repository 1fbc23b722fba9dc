/*
 * Shows one circle's home screen: a list of four entries (chat room, info flow, party and game)
 * built from the local database and stored JSON, a workspace badge and an info badge fed by unread
 * counts, and a points counter that animates toward the latest pushed score. onCreate reads the
 * circle number and role and builds the action bar. createContentView then inflates the layout,
 * styles the bar and scroll header by role, and fills the adapter through loadListData. Pushes
 * handled in onReceiveMessage patch single list entries, refresh badges, or rebuild the whole
 * content view when the role changes. The score animation shares currentScore, savedScore and
 * scoreStep between updateScore, a Timer and the handler.
 */
package com.lorvario.circle;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.circle.adapter.CircleHomeAdapter;
import com.lorvario.circle.entity.CircleChatGroup;
import com.lorvario.circle.entity.CircleGameInfo;
import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.circle.entity.CircleListItem;
import com.lorvario.circle.entity.CirclePartyInfo;
import com.lorvario.circle.entity.CircleRoomDetail;
import com.lorvario.circle.entity.CircleUnreadDao;
import com.lorvario.circle.entity.parser.CircleGameParser;
import com.lorvario.circle.entity.parser.CirclePartyParser;
import com.lorvario.circle.gift.CircleGiftActivity;
import com.lorvario.circle.util.CircleRoleEnum;
import com.lorvario.circle.util.CircleStorage;
import com.lorvario.circle.util.ui.PullScrollView;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.prefs.PrefsUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的圈子首页
 *
 */
public class CircleHomeActivity extends TJRBaseActionBarSwipeBackObserverActivity implements OnClickListener {
	// 标题
	TextView titleView;
	// 详情
	private LinearLayout infoLayout;
	// 详情
	ImageView infoIcon;

	/**
	 * Called from onCreate and again whenever the role changes. Each call builds a fresh list,
	 * adapter and listeners, so fields such as adapter and scrollView point at the newest layout.
	 * initActionBar must run first, because applyActionBarStyle uses titleView and infoIcon.
	 * chatName, user and dataManager must also be set, because the adapter and loadListData read
	 * them.
	 */
	private View createContentView() {
		// 菜单样式
		applyActionBarStyle();
		View contentView = ViewUtil.inflate(this, R.layout.circle_home);

		listView = (ListView) contentView.findViewById(R.id.lv);
		listView.setHeaderDividersEnabled(false);
		adapter = new CircleHomeAdapter(this,role,chatName,circleNum,user.getUserId());
		listView.setAdapter(adapter);

		luckyLayout = (LinearLayout) contentView.findViewById(R.id.llLuckly);
		luckyLayout.setOnClickListener(this);

		currScoreView = (TextView) contentView.findViewById(R.id.tvCurrJf);
		totalScoreView = (TextView) contentView.findViewById(R.id.tvLjjf);
		//
		workSpaceLayout = (LinearLayout) contentView.findViewById(R.id.llWorkSpace);
		workSpaceLayout.setOnClickListener(this);
		workSpaceView = (TextView) contentView.findViewById(R.id.tvWorkSpace);
		workSpaceBadge = new BadgeView(this, workSpaceView);
		workSpaceBadge.setBadgeMargin(10, 7);
		workSpaceBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		// 头部
		headLayout = (LinearLayout) contentView.findViewById(R.id.llHead);
		//滚动
		scrollView=(PullScrollView) contentView.findViewById(R.id.scroll_view);
		backgroundImg=(ImageView) contentView.findViewById(R.id.background_img);
		// Admins scroll with a transparent action bar. Once the header has scrolled out of view,
		// the bottom-line drawable is shown as the bar background. Scrolling back clears it to null.
		scrollView.setOnScrollListener(new PullScrollView.TitleBarListener() {
			
			public void resetTitleBar() {
				 // 设置ActionBar背景色
				actionBar.setBackgroundDrawable(bottomLine);
			}
			
			public void tintTitleBar() {
				actionBar.setBackgroundDrawable((Drawable) null);
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and the adapter index is position minus one, so a tap on
				// position 1 opens adapter item 0. The types follow loadListData: 0 chat, 1 info
				// flow, 2 party, 3 game.
				if(position<=0){
					return;
				}
				try {
					CircleListItem item = adapter.getItems().get(position - 1);
					if (item != null) {
						Bundle bundle = new Bundle();
						bundle.putString("circleNum", circleNum);
						bundle.putInt("role", role);
						switch (item.type) {
						case 0:
							// A chat entry has no group when loadListData did not get exactly one
							// group from the database; this toast covers that case.
							if(item.chatGroup!=null){
								bundle.putParcelable("chatGroup", item.chatGroup);
								IntentUtil.startActivity((Context) CircleHomeActivity.this, CircleChatRoomActivity.class, bundle);	
							}else{
								Toast.makeText(CircleHomeActivity.this, "聊天室信息过期，请退出重新登录", Toast.LENGTH_SHORT).show();
							}
							break;
						case 1:
							IntentUtil.startActivity((Context) CircleHomeActivity.this, InfoFlowListActivity.class, bundle);
							break;
						case 2:
							IntentUtil.startActivity((Context) CircleHomeActivity.this, PartyListActivity.class, bundle);
							break;
						case 3:
							IntentUtil.startActivity((Context) CircleHomeActivity.this, GameListActivity.class, bundle);
							break;
						}
					}
				} catch (Exception e) {
					// Any failure while looking up or launching, such as an index past the
					// adapter's items, is printed and the tap is ignored.
					e.printStackTrace();
				}
			}
		});
		//滚动
		applyScrollMode();
		loadListData();

		try {
			// The home info is fetched while the view is built, so it is fetched again on every
			// rebuild. A RemoteException or NullPointerException here is ignored and the screen
			// still shows local data.
			String unreadStr = com.lorvario.http.tjrcpt.TjrApiClient.getInstance().getCircleHomeInfo(user.getUserId(), circleNum, dataManager.getCircleVersion(circleNum));
			observer.handle(unreadStr);
		} catch (RemoteException e) {
		} catch (NullPointerException e) {
		}
		return contentView;
	}

	/*
	 * 
	 * 工作区 刷新新动态私信记录
	 */
	private void refreshWorkSpaceBadge() {
		// The badge shows news plus private messages, for example 2 news and 3 messages give 5. A
		// null unread record leaves the badge as it was, whereas refreshInfoBadge hides its badge
		// in that case.
		CircleUnreadDao unread = dataManager.getCircleUnread(circleNum, user.getUserId());
		if (unread != null) {
			int unreadDotCount = unread.newsCount + unread.privateMsgCount;
			if (unreadDotCount > 0) {
				workSpaceBadge.show();
				workSpaceBadge.setText(String.valueOf(unread.privateMsgCount + unread.newsCount));
			} else {
				workSpaceBadge.hide();
			}
		}
	}

	// 滚动效果
	private void applyScrollMode() {
		// Only root or admin roles get the draggable header image and head layout; other roles
		// hide both and turn dragging off.
		if (CircleRoleEnum.isRootOrAdmin(role)) {
			scrollView.setDragMode(true);
			backgroundImg.setVisibility(View.VISIBLE);
			headLayout.setVisibility(View.VISIBLE);
			scrollView.setHeader(backgroundImg);

			scrollView.setOnTurnListener(new PullScrollView.PullScrollListener() {
				@Override
				public void onPullRefresh() {
				}
			});

		} else {
			scrollView.setDragMode(false);
			backgroundImg.setVisibility(View.GONE);
			headLayout.setVisibility(View.GONE);
		}
		
		// Role 0 and the default -1 both give the list a 60dp top padding.
		if (role <= 0) {
			listView.setPadding(0, AppUtils.dpToPx(getResources(), 60), 0, 0);
		}
	}

	/*
	 * 加载列表
	 */
	private void loadListData() {
		// 资讯
		ResultList<CircleFlow> infoRecords = dataManager.queryCircleFlows(circleNum, 3);
		// All four entries are always passed to the adapter, even when their data is missing; such
		// an entry goes in with no time and null content. The info entry takes its time from the
		// first flow record returned.
		CircleListItem infoItem = new CircleListItem();
		infoItem.type = 1;
		if (infoRecords != null && infoRecords.size() > 0) {
			infoItem.time = infoRecords.get(0).createTime;
		}
		infoItem.infoRecords = infoRecords;
		adapter.updateItem(infoItem);
		// 聊天室
		ResultList<CircleChatGroup> group = dataManager.getChatGroups(user.getUserId(), circleNum, 0, 1);
		CircleListItem chatItem = new CircleListItem();
		chatItem.type = 0;
		// The chat entry is filled only when exactly one group comes back. Any other count leaves
		// chatGroup null, which the item click turns into the expired toast.
		if (group != null && group.size() == 1) {
			chatItem.time = group.get(0).time;
			chatItem.chatGroup = group.get(0);
		}
		adapter.updateItem(chatItem);
		// 聚会
		String partryContent = CircleStorage.getPartyContent(this, circleNum + user.getUserId());
		CirclePartyInfo partyInfo = null;

		// A JSON error is swallowed and leaves partyInfo null, so the party entry is still added,
		// only empty.
		if (partryContent != null) {
			try {
				JSONObject json = new JSONObject(partryContent);
				partyInfo = new CirclePartyParser().parse(user.getUserId(), json);
			} catch (JSONException ex) {
			}
		}

		CircleListItem partyItem = new CircleListItem();
		partyItem.type = 2;
		if (partyInfo != null) {
			partyItem.time = partyInfo.time;
		}
		partyItem.partyInfo = partyInfo;
		adapter.updateItem(partyItem);

		// 游戏
		CircleGameInfo gameInfo = null;
		// Game content is keyed by circleNum alone, unlike party content. It is parsed with a
		// parser given the user id.
		String gameStr = CircleStorage.getGameContent(this, circleNum);
		if (gameStr != null) {
			try {
				JSONObject json = new JSONObject(gameStr);
				CircleGameParser parser = new CircleGameParser(user.getUserId());
				gameInfo = parser.parse(json);
			} catch (JSONException e1) {
			}
		}
		CircleListItem gameItem = new CircleListItem();
		gameItem.type = 3;
		if (gameInfo != null) {
			gameItem.time = gameInfo.time;
		}
		gameItem.gameInfo = gameInfo;
		adapter.updateItem(gameItem);
	}

	/** 当前积分 */
	TextView currScoreView;
	/** 已领取积分 */
	private TextView totalScoreView;

	private CircleHomeAdapter adapter;
	// 运气
	private LinearLayout luckyLayout;

	// 当前分数
	double currentScore;
	// 保存分数
	double savedScore;
	/**
	 * Amount added to savedScore on each animation tick; updateScore sets it to one thirtieth of
	 * the gap.
	 */
	double scoreStep;
	/**
	 * Drives the ticks. Only one is kept, because updateScore and the handler cancel the old
	 * timer.
	 */
	Timer countTimer;

	/**
	 * The score last stored under syjf_ plus circleNum becomes the start, and the new
	 * remainingScore is stored in its place, so each push animates from the previous push's value.
	 * Example: stored 10 and new 40 give scoreStep 1.0. Ticks every 50 ms after a 500 ms delay
	 * then reach 40 on the 30th tick, about 2 s in.
	 */
	private void updateScore(CircleRoomDetail detail) {
		currentScore = detail.remainingScore;
		try {
			if (prefs == null) {
				prefs = PrefsUtil.getPreferences(this);
			}
			String scoreStr = PrefsUtil.getString(prefs, "syjf_" + circleNum);
			PrefsUtil.putString(prefs, "syjf_" + circleNum, String.valueOf(currentScore));
			// With no stored value, or with one that fails to parse and falls into the empty
			// catch, savedScore keeps what it already held (0.0 on first use).
			if (!TextUtils.isEmpty(scoreStr))
				savedScore = Double.parseDouble(scoreStr);
		} catch (Exception e) {
		}
		totalScoreView.setText("已领取积分:" + AppUtils.formatDecimal(2, detail.receivedScore));
		currScoreView.setText(buildPointsText(AppUtils.formatDecimal(2, savedScore)));
		if (!isFinishing() && currentScore != savedScore) {

			// The previous animation is cancelled before a new one starts, so two timers never add
			// steps to savedScore at once.
			if (countTimer != null) {
				countTimer.cancel();
				countTimer = null;
			}
			countTimer = new Timer();

			scoreStep = (currentScore - savedScore) / 30;
			TimerTask countTask = new TimerTask() {

				@Override
				public void run() {
					// The timer runs on its own thread, so it only posts a message; the handler
					// does the arithmetic and the text update.
					handler.sendEmptyMessage(0);
				}
			};
			countTimer.scheduleAtFixedRate(countTask, 500, 50);

		} else {
			// When the activity is finishing or the score has not changed, the current score is
			// shown directly with no animation.
			currScoreView.setText(buildPointsText(AppUtils.formatDecimal(2, currentScore)));
		}
	}

	/*
	 * 积分动画
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves savedScore one step. Once it reaches or passes currentScore in the
			// step's direction, it is clamped to currentScore and the timer is cancelled, so
			// rounding in the step cannot overshoot the target.
			savedScore += scoreStep;
			// 到达当前积分后停止计时
			if ((scoreStep > 0 && savedScore >= currentScore) || (scoreStep < 0 && savedScore <= currentScore)) {
				savedScore = currentScore;
				if (countTimer != null) {
					countTimer.cancel();
					countTimer = null;
				}
			}
			currScoreView.setText(buildPointsText(AppUtils.formatDecimal(2, savedScore)));
		}
	};

	
	
	/** 圈子号 */
	String circleNum = "";
	String circleName = "";
	/** 圈子号人员身份 */
	public int role = -1;
	// 工作区、infomation 私信动态
	private LinearLayout workSpaceLayout;
	private TextView workSpaceView;
	private BadgeView workSpaceBadge;

	private BadgeView infoBadge;

	// 列表
	private ListView listView;

	// 滚动
	private PullScrollView scrollView;

	// 头图

	private LinearLayout headLayout;
	private ImageView backgroundImg;
	/**
	 * Action bar background picked in applyActionBarStyle; the scroll listener swaps it in and
	 * out.
	 */
	Drawable bottomLine;
	// 当前用户
	private User user;
	private DatabaseManager dataManager;

	private SharedPreferences prefs;
	/** Hands the home info asked for while the page is built on as a circle_room_detail push. */
	private final CircleHomeInfoObserver observer = new CircleHomeInfoObserver(this);
	/** 是否圈主或管理员模式 */
	boolean adminMode = true;

	/**
	 * Without extras, circleNum stays empty, role stays -1 and the screen still builds; only
	 * extras carrying an empty circleNum end the activity. chatName is loaded before
	 * createContentView because the adapter is built with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {
			circleNum = getIntent().getExtras().getString("circleNum");
			role = getIntent().getExtras().getInt("role", -1);
			circleName = getIntent().getExtras().getString("circleName");
			if (TextUtils.isEmpty(circleNum)) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		}
		user = getApp().getCurrentUser();
		dataManager = getApp().getDatabaseManager();
		chatName = CircleStorage.getChatName(this, circleNum);
		initActionBar();
		actionBar.setTitle("");
		titleView.setText(circleName);
		setContentView(createContentView());
		refreshInfoBadge();
		refreshWorkSpaceBadge();

		getApp().setPendingAction(0);
	}

	private void initActionBar() {
		// The custom view fills the action bar. It holds the title and the info icon whose badge
		// refreshInfoBadge updates.
		View customMenu = ViewUtil.inflate(this, R.layout.circle_home_custom_menu);

		titleView = (TextView) customMenu.findViewById(R.id.mActionBartitle);
		infoLayout = (LinearLayout) customMenu.findViewById(R.id.llInfomation);
		infoIcon = (ImageView) customMenu.findViewById(R.id.ivInfomation);
		infoLayout.setOnClickListener(this);

		infoBadge = new BadgeView(this, infoIcon);
		infoBadge.setBadgeMargin(5, 5);
		infoBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

		final ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		actionBar.setCustomView(customMenu, lp);

	}

	/** 更新圈子信息未读取 */
	private void refreshInfoBadge() {
		// Counts info items plus info comments. A null record counts as 0 and hides the badge.
		CircleUnreadDao unread = dataManager.getCircleUnread(circleNum, user.getUserId());
		int unreadDotCount=0;
		if (unread != null) {
			unreadDotCount = unread.infoCount + unread.infoCommentCount;
		}
		if (unreadDotCount > 0) {
			if (infoBadge != null) {
				infoBadge.show();
				infoBadge.setText(String.valueOf(unreadDotCount));
			}
		} else {
			if (infoBadge != null) {
				infoBadge.hide();
			}
		}
	}

	/**
	 * 调整actionbar样式
	 */
	private void applyActionBarStyle() {
		// 圈主或管理员显示透明样式
		if (CircleRoleEnum.isRootOrAdmin(role)) {
			// For admins the bottom-line drawable gets alpha 0, so the bar starts see-through over
			// the header, with white icons and title. Other roles use the drawable as loaded, with
			// dark icons.
			adminMode = true;
			bottomLine = ContextCompat.getDrawable(this, R.drawable.xml_actionbar_bg_bottom_line);
			bottomLine.setAlpha(0);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back_white);
			actionBar.setBackgroundDrawable(bottomLine);

			infoIcon.setImageResource(R.drawable.ic_circle_menu_info_white);
			titleView.setTextColor(Color.WHITE);

		} else {
			adminMode = false;
			titleView.setTextColor(Color.BLACK);
			infoIcon.setImageResource(R.drawable.ic_circle_menu_info_black);

			bottomLine = ContextCompat.getDrawable(this, R.drawable.xml_actionbar_bg_bottom_line);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_back_gray);
			actionBar.setBackgroundDrawable(bottomLine);

		}

	}




	/*
	 * 修改后的圈子名称
	 */
	private String chatName = "";

	/*
	 * 标题栏
	 * 
	 * @see
	 * com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity#restoreTitle()
	 */
	@Override
	protected void restoreTitle() {
		// Restores the title saved by showConnecting unless it was empty or was itself the
		// connecting text. It then clears savedTitle so the next showConnecting saves again.
		if (savedTitle != null && savedTitle.length() > 0 && !"连接中...".equals(savedTitle)) {
			titleView.setText(savedTitle);

		}
		savedTitle = null;
	}

	/*
	 * 连接中标题栏
	 * 
	 * @see com.lorvario.ui.TJRBaseActionBarSwipeBackObserverActivity#
	 * showConnecting()
	 */
	@Override
	protected void showConnecting() {
		// Only the first call saves the title, so repeated connecting notices never store the
		// placeholder as the real title.
		if (savedTitle == null) {
			savedTitle = titleView.getText().toString();
			titleView.setText("连接中...");
		}
	}

	
	/*
	 * 接收推送消息
	 * 
	 */
	@Override
	protected void onReceiveMessage(ReceiveMessage pushMessage) {
		// Each push type refreshes only what it touches. Pushes that name another circle are
		// dropped where the payload carries a circle number.
		ReceiveModelTypeEnum typeEnum = ReceiveModelTypeEnum.getReceiveModelTypeEnum(pushMessage.type);
		switch (typeEnum) {
		//圈子详情
		case circle_room_detail:
			if (pushMessage.data != null && pushMessage.data instanceof CircleRoomDetail) {
				CircleRoomDetail room = (CircleRoomDetail) pushMessage.data;
				if (!room.circleNum.equals(circleNum)) {
					return;
				}
				//如果role改变
				if (role != room.role) {
					// role is updated before the rebuild, so a later detail with the same role
					// does not rebuild again. The scroll to top acts on the old scroll view,
					// before createContentView replaces scrollView.
					role = room.role;
					//滚动到顶部
					this.scrollView.fullScroll(ScrollView.FOCUS_UP);
					//重新渲染
					setContentView(createContentView());
					//保存用户角色
					if (dataManager != null) {
						// Saves the new role so circle_role_list, which reads the role from the
						// database, sees the same value.
						dataManager.saveCircleRel(room.circleNum, room.userId, room.role);
					}
				}
				// Runs for every matching detail, so the adapter role and the score animation
				// update even when the role is unchanged.
				adapter.setRole(role);
				updateScore(room);
			}
			break;
		//圈名修改
		case circle_chat_name:
			if (pushMessage.data != null && pushMessage.data instanceof String) {
				String msgContent = (String) pushMessage.data;
				try {
					JSONObject json = new JSONObject(msgContent);
					// Only a non-empty chatName for this circle that differs from the current one
					// is saved and shown; any parse error is ignored.
					if (JsonParamUtil.hasNonEmptyString(json, "circleNum")) {
						String circleNumStr = json.getString("circleNum");
						if (circleNum.equals(circleNumStr) && JsonParamUtil.hasNonEmptyString(json, "chatName")) {
							String newChatName = json.getString("chatName");
							if (!newChatName.equals(chatName)) {
								chatName = newChatName;
								// 保存新的名称
								CircleStorage.saveChatName(this, circleNum, chatName);
								//更新标题
								adapter.setChatName(chatName);
							}
						}
					}
				} catch (Exception e) {
				}

			}
			break;
		case circle_news:
			//刷新工作区badge
			refreshWorkSpaceBadge();
			//刷新圈子信息
			refreshInfoBadge();
			//刷新列表
			adapter.notifyDataSetChanged();
			break;
		//圈子角色列表修改
		case circle_role_list:
			// The role is read again from the database here, not from the push. A change rebuilds
			// the view but, unlike circle_room_detail, does not update the score.
			int roleNew = dataManager.countCircleRel(circleNum, user.getUserId());
			if (role != roleNew) {
				role = roleNew;
				// 滚动到顶部
				this.scrollView.fullScroll(ScrollView.FOCUS_UP);
				// 重新渲染
				setContentView(createContentView());
			}
			break;
		//资讯列表更新
		case info_list:
			// The payload is only type-checked; the records are read again from the database, as
			// for info_record and del_info_record below.
			if(pushMessage.data!=null&&pushMessage.data instanceof ResultList<?>){
				// 重新加载信息记录数据
				ResultList<CircleFlow> infoRecords = dataManager.queryCircleFlows(circleNum, 3);
				CircleListItem infoRecitem = new CircleListItem();
				infoRecitem.type = 1;
				if (infoRecords != null && infoRecords.size() > 0) {
					infoRecitem.time = infoRecords.get(0).createTime;
				}
				infoRecitem.infoRecords = infoRecords;
				adapter.updateItem(infoRecitem);
			}
			break;
		case info_record:
		case del_info_record:
			// 重新加载信息记录数据
			ResultList<CircleFlow> infoRecords = dataManager.queryCircleFlows(circleNum, 3);
			CircleListItem infoItem = new CircleListItem();
			infoItem.type = 1;
			if (infoRecords != null && infoRecords.size() > 0) {
				infoItem.time = infoRecords.get(0).createTime;
			}
			infoItem.infoRecords = infoRecords;
			adapter.updateItem(infoItem);
			break;
		// 重新加载聊天记录数据
		case chat_list:
			ResultList<CircleChatGroup> group = dataManager.getChatGroups(user.getUserId(), circleNum, 0, 1);
			Log.d("initDataFromDb", "group.size==" + (group == null ? "null" : group.size()));
			// Unlike loadListData, a result other than exactly one group leaves the chat entry as
			// it was instead of clearing it.
			if (group != null && group.size() == 1) {
				CircleListItem chatItem = new CircleListItem();
				chatItem.type = 0;
				chatItem.time = group.get(0).time;
				chatItem.chatGroup = group.get(0);
				adapter.updateItem(chatItem);
				
			}

			break;
		case chat_record:
			// A pushed group for this circle replaces the chat entry directly, without a database
			// read.
			if (pushMessage.data != null && pushMessage.data instanceof CircleChatGroup) {
				CircleChatGroup chatGroup = (CircleChatGroup) pushMessage.data;
				if (chatGroup.circleNum.equals(circleNum)) {
					CircleListItem item = new CircleListItem();
					item.type = 0;
					item.time = chatGroup.time;
					item.chatGroup = chatGroup;
					adapter.updateItem(item);
				}
			}
			break;
		case party_record:
			// The String payload only signals a change; the entry is rebuilt from stored content.
			// A JSON error is printed and leaves the entry unchanged.
			if (pushMessage.data != null && pushMessage.data instanceof String) {
				// This reads party content keyed by circleNum plus userId, the same key that
				// loadListData uses.
				String partyStr = CircleStorage.getPartyContent(this, circleNum + user.getUserId());
				if (partyStr != null) {
					CirclePartyInfo partyInfo = null;
					try {
						JSONObject json = new JSONObject(partyStr);
						partyInfo = new CirclePartyParser().parse(user.getUserId(), json);

						CircleListItem partyItem = new CircleListItem();
						partyItem.type = 2;
						partyItem.time = partyInfo.time;
						partyItem.partyInfo = partyInfo;
						adapter.updateItem(partyItem);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}

				}
			}
			break;
		case game_record:
			if (pushMessage.data != null && pushMessage.data instanceof String) {
				String partyStr = CircleStorage.getGameContent(this, circleNum);
				if (partyStr != null) {
					CircleGameInfo gameInfo = null;
					try {
						JSONObject json = new JSONObject(partyStr);
						// This parse uses the no-argument parser, while loadListData gives the
						// parser the user id.
						gameInfo = new CircleGameParser().parse(json);
						CircleListItem gameItem = new CircleListItem();
						gameItem.type = 3;
						gameItem.time = gameInfo.time;
						gameItem.gameInfo = gameInfo;
						adapter.updateItem(gameItem);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}

				}
			}
			break;
		default:
			break;

		}

	}

	/**
	 * The last three characters are drawn at 0.8 size, so with two decimals 123.45 shows .45
	 * smaller. An empty value gives an empty string. A value shorter than three characters makes
	 * setSpan throw, which also yields an empty string.
	 */
	public SpannableString buildPointsText(String value) {
		SpannableString orderString = null;
		try {
			if (TextUtils.isEmpty(value)) {
				orderString = new SpannableString("");
			} else {
				orderString = new SpannableString(value);
				orderString.setSpan(new RelativeSizeSpan(0.8f), value.length() - 3, value.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception ex) {
			orderString = new SpannableString("");
		}
		return orderString;
	}

	/*
	 * 
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.llLuckly:
			bundle = new Bundle();
			bundle.putString("circleNum", circleNum);
			// Passes the latest pushed score, not the value the animation currently shows.
			bundle.putDouble("syjf", currentScore);
			IntentUtil.startActivity((Context) this, CircleGiftActivity.class, bundle);
			break;
		case R.id.llWorkSpace:
			bundle = new Bundle();
			bundle.putString("circleNum", circleNum);
			bundle.putInt("role", role);
			IntentUtil.startActivity((Context) this, CircleWorkSpaceActivity.class, bundle);
			break;
		case R.id.llInfomation:
			bundle = new Bundle();
			bundle.putString("circleNum", circleNum);
			bundle.putInt("role", role);
			bundle.putString("circleName", circleName);
			IntentUtil.startActivity(this, CircleInfomationActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(null);
		}
		// Cancelling the timer stops new ticks from reaching the handler after the views are gone.
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws both badges and the list from stored data each time the screen returns to the
		// front.
		refreshInfoBadge();
		refreshWorkSpaceBadge();
		adapter.notifyDataSetChanged();
	}

	

}
