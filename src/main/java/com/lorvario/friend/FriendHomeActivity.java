/*
 * Shows one user's profile page. onCreate reads the target user from the intent extras, builds the
 * views and then starts six background tasks: one for the user's details and one each for the
 * circle, talk, paper, K-line and index-game sections. Each task fetches on a worker thread and
 * fills its views in its post-execute step. The fields user, isFriend and friendLoaded are shared:
 * LoadFriendTask and DeleteFriendTask write them, and bindUser and the click listener read them.
 * The click listener ignores every tap until the detail request has finished without an exception.
 */
package com.lorvario.friend;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.chat.task.CallServiceTask;
import com.lorvario.circle.CircleJoinActivity;
import com.lorvario.circle.adapter.UserCircleAdapter;
import com.lorvario.circle.entity.CircleBriefInfo;
import com.lorvario.circle.entity.parse.CircleBriefParser;
import com.lorvario.circle.util.ui.PullScrollView;
import com.lorvario.friendscircle.OthersFriendsCircleActivity;
import com.lorvario.home.adapter.TagAdapter;
import com.lorvario.hotnews.ViewPagerPhotoViewActivity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.model.json.UserParser;
import com.lorvario.http.tjrcpt.KLineGameApi;
import com.lorvario.http.tjrcpt.TalkApi;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.tjrcpt.UserIndexApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.kline.KlineUser;
import com.lorvario.kline.parser.KlineUserParser;
import com.lorvario.microinterviews.MySubTalkActivity;
import com.lorvario.microinterviews.adapter.UserJoinColumnAdapter;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.microinterviews.entity.parser.TalkParser;
import com.lorvario.microinterviews.util.ui.CustomSimpleLinearlayout;
import com.lorvario.paper.MySubPaperActivity;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.paper.entity.parser.NewsPaperParser;
import com.lorvario.paper.news.SubPaperAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ImageLevelUtil;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the chat result callback so that the CallServiceTask started by startChat can report
 * the chosen topic back through onChatSelected.
 */
public class FriendHomeActivity extends TJRBaseActionBarSwipeBackActivity implements CallServiceTask.CallResultListener {
	
	private FriendClickListener clickListener;
	private DeleteFriendTask deleteTask;
	private LoadFriendTask friendTask;
	
	ImageView backgroundImage;
	Drawable actionBarBackground;

	TextView reportView, labelView;
	boolean hasHeader;
	
	private CircleTask circleTask;
	private TalkTask talkTask;
	private PaperTask paperTask;
	private KlineTask klineTask;
	private IndexGameTask indexGameTask;
	
	/**
	 * 界面控件
	 */
	private TextView addChatView, delFriendView, addFriendView, hisFriendView, hisStockView, hisFriendsCircleView, 
			nameView, addressView, descriptionView, vipDescView, circleNumView, microNumView, paperNumView,klineGradeView, klineRankView, klineWinsView,klineLossView,indexGameProfitView,hitRateView,warningView;
	private ImageView sexView,klineImage;
	private PullScrollView scrollView;
	private AddVImageView headView;
	private HeadImageLoader headLoader;
	private LinearLayout friendsCircleLayout, stockLayout, friendLayout, basicInfoLayout,vipInfoLayout,circleLayout,microLayout,userLayout,paperLayout,circleInfoLayout,microInfoLayout,paperInfoLayout,klineInfoLayout,indexGameInfoLayout,warningLayout,klineLayout,indexGameLayout;
	private CustomSimpleLinearlayout userCircleList,userMicroList,userPaperList;
	/**
	 * 是否已经加载过好友信息
	 */
	private boolean friendLoaded;
	private Bundle arguments;
	/**
	 * Class name of the screen to reopen on back press, taken from the "key_activity" extra.
	 */
	private String activityKey;//从前面传参数过来
	/**
	 * The profile's subject. It starts from the extras, is replaced by the logged-in user object
	 * when viewing oneself, and is replaced again by the server copy when LoadFriendTask returns
	 * one.
	 */
	User user;
	/**
	 * Set from the server's "isFriend" field in parseFriend and cleared after a successful delete.
	 * It gates the friends-circle, stock and friend-list entries and picks which action buttons
	 * bindUser shows.
	 */
	private boolean isFriend;
	private CallServiceTask chatTask;
	private AppGridViewUI tagGridView;
	private TagAdapter tagAdapter;
	/**
	 * When non-null, bindUser shows this name instead of the user's own name.
	 */
	private String qunCardName;
	/**
	 * Cancels any earlier chat task through HttpLogger before starting a new one; onChatSelected
	 * is called back through the listener set here.
	 */
	private void startChat(TJRBaseActionBarActivity activity, long uid,
			long friendUid) {
		HttpLogger.cancelTask(chatTask);
		chatTask = new CallServiceTask(activity, uid, friendUid);
		// The object returned by executeTask replaces the field, so the next startChat cancels
		// that object.
		chatTask = (CallServiceTask) chatTask.executeTask();
		chatTask.setResultListener(this);

	}

	@Override
	public void onChatSelected(String chatTopic, User targetUser) {
		// Saves the chat topic with the target's id, head url and name in the local database, then
		// opens the chat for that topic.
		getApp().getDatabaseManager().saveChatInfo(getCurrentUserId(), targetUser.getUserId(),
				targetUser.getHeadurl(), targetUser.getName(), chatTopic);
		IntentUtil.openChat(this, chatTopic);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read in this order, so "userId" wins over "user_info" when both are present.
		// A user built from "userId" has an empty name until LoadFriendTask fills it in.
		if (getIntent().getExtras() != null) {
			arguments = getIntent().getExtras();
			if (arguments.containsKey("params")) {
				parseParams(arguments, null);
			}

			if (arguments.containsKey("user_info")) {
				user = arguments.getParcelable("user_info");
			}
			if (arguments.containsKey("userId")) {
				user = new User();
				user.setName("");
				user.setUserId(arguments.getLong("userId"));
			}
			if (arguments.containsKey("key_activity")) {
				activityKey = arguments.getString("key_activity");
			}
			if (arguments.containsKey("qunCard")) {
				qunCardName=arguments.getString("qunCard");
			}
		}
		// Without "user_info" or "userId" there is nothing to show, so the screen closes after a
		// toast and no views or tasks are set up.
		if (user == null) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		} else{
			setContentView(R.layout.friend_home);

			actionBar.setCustomView(R.layout.actionbar_report);

			reportView = (TextView) findViewById(R.id.tvReport);
			labelView = (TextView) findViewById(R.id.tvLabel);

			// The report link is made INVISIBLE, which keeps its space in the bar, when the
			// profile is the viewer's own.
			if (user.getUserId().longValue() == getCurrentUserId()) {
				reportView.setVisibility(View.INVISIBLE);
			} else {
				reportView.setVisibility(View.VISIBLE);
			}
			reportView.setOnClickListener(new FriendHomeReportListener(this));
			
			/**
			 * 构建UI
			 */
			initViews();
			//加载圈子信息
			loadCircleData();
			// initViews must run before these loaders because each task's post step writes to
			// views it looks up. Each task only ever makes its section visible and never hides it.
			loadTalkData();
			loadPaperData();
			loadKlineData();
			loadIndexGameData();
		}
		
	}

	@Override
	public void onBackPressed() {
		// When a caller class name was passed, the back press opens that class with "key_activity"
		// set to the chat home screen. If the name does not resolve, it opens FriendActivity
		// instead. Either way the normal back handling then runs.
		if (activityKey != null && !"".equals(activityKey)) {
			Class activityClass = AppUtils.classForName(activityKey);
			if (activityClass != null) {
				Bundle bundle = new Bundle();
				bundle.putString("key_activity",
						"com.lorvario.chat.ChatHomeActivity");
				IntentUtil.startActivity(this, activityClass, bundle);
			} else {
				IntentUtil.startActivity(this, FriendActivity.class);
			}
		}
		super.onBackPressed();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	/**
	 * 构建UI
	 */
	private void initViews(){
		
		headLoader = new HeadImageLoader();
		clickListener = new FriendClickListener();
		
		scrollView = (PullScrollView) findViewById(R.id.scroll_view);
		backgroundImage = (ImageView)findViewById(R.id.background_img);
		userLayout=(LinearLayout)findViewById(R.id.llUser);
		headView=(AddVImageView)findViewById(R.id.ivUserHead);
		nameView=(TextView)findViewById(R.id.tvUserName);
		sexView=(ImageView)findViewById(R.id.ivSex);
		addFriendView=(TextView)findViewById(R.id.tvAddFriend);
		addChatView=(TextView)findViewById(R.id.tvAddChat);
		vipInfoLayout=(LinearLayout)findViewById(R.id.llVipInfo);
		vipDescView=(TextView)findViewById(R.id.tvVipDesc);
		addressView=(TextView)findViewById(R.id.tvAddress);
		descriptionView=(TextView)findViewById(R.id.tvDescription);
		basicInfoLayout = (LinearLayout) findViewById(R.id.llBasicInformation);
		friendsCircleLayout = (LinearLayout) findViewById(R.id.llFriendscircle);
		stockLayout = (LinearLayout) findViewById(R.id.llStock);
		friendLayout = (LinearLayout) findViewById(R.id.llFriend);
		delFriendView = (TextView) findViewById(R.id.tvDelFriend);
		//查看的是自己时，使用当前登录用户对象
		if(user.getUserId().equals(getApp().getCurrentUser().getUserId())){
			user = getApp().getCurrentUser();
		}
		hisFriendView = (TextView) findViewById(R.id.tvHisFriend);
		hisStockView = (TextView) findViewById(R.id.tvHisStock);
		hisFriendsCircleView = (TextView) findViewById(R.id.tvHisFriendscircle);
		tagGridView=(AppGridViewUI) findViewById(R.id.tcvTag);
		
		
		basicInfoLayout.setOnClickListener(clickListener);
		friendsCircleLayout.setOnClickListener(clickListener);
		stockLayout.setOnClickListener(clickListener);
		friendLayout.setOnClickListener(clickListener);
		addChatView.setOnClickListener(clickListener);
		addFriendView.setOnClickListener(clickListener);
		delFriendView.setOnClickListener(clickListener);
		headView.setOnClickListener(clickListener);
		//初始化精彩聚焦视图
		initCircleViews();
		//标签初始化
		tagAdapter=new TagAdapter(this);
		tagGridView.setAdapter(tagAdapter);
		
		


		// The background image is made the scroll view's pull header. Pull and scroll events go to
		// listener classes that take this activity.
		scrollView.setDragMode(true);
		scrollView.setHeader(backgroundImage);
		scrollView.setOnTurnListener(new FriendHomePullListener(this));
		scrollView.setOnScrollListener(new FriendHomeScrollListener(this));
		
		
		// The title color runnable is posted with a 500 ms delay after layout setup.
		scrollView.postDelayed(new FriendHomeTitleColorRunnable(this), 500);
	
		actionBarBackground = ContextCompat.getDrawable(this, R.drawable.xml_actionbar_bg_bottom_line);
		
		
		actionBar.setHomeAsUpIndicator(R.drawable.ic_back_white);
		// Alpha 30 out of 255 leaves the action bar mostly see-through over the header image.
		actionBarBackground.setAlpha(30);
		actionBar.setBackgroundDrawable(actionBarBackground);
		
		// Binds what is known now, possibly only an id, and then fetches the full user.
		// friendLoaded is still false here, so bindUser leaves the friend action buttons in their
		// layout state.
		bindUser(user);
		loadFriend(user.getUserId());
		
	}
	
	/**
	 * 精彩聚焦view初始化
	 */
	private void initCircleViews(){
		
			//圈子
			circleInfoLayout=(LinearLayout)findViewById(R.id.llCircleInfo);
			circleInfoLayout.setOnClickListener(clickListener);
			circleLayout=(LinearLayout)findViewById(R.id.llCircle);
			userCircleList=(CustomSimpleLinearlayout)findViewById(R.id.llUserCircle);
			// The circle, talk and paper lists are each given a maximum child count of 4.
			userCircleList.setMaxChildCount(4);
			circleNumView=(TextView)findViewById(R.id.tvCircleNum);
			//微访谈
			microInfoLayout=(LinearLayout)findViewById(R.id.llMicroInfo);
			microInfoLayout.setOnClickListener(clickListener);
			microLayout=(LinearLayout)findViewById(R.id.llMicro);
			userMicroList=(CustomSimpleLinearlayout)findViewById(R.id.llUserMicro);
			userMicroList.setMaxChildCount(4);
			microNumView=(TextView)findViewById(R.id.tvMicroNum);
			
			//早报
			paperInfoLayout=(LinearLayout)findViewById(R.id.llPaperInfo);
			paperInfoLayout.setOnClickListener(clickListener);
			paperLayout=(LinearLayout)findViewById(R.id.llPaper);
			userPaperList=(CustomSimpleLinearlayout)findViewById(R.id.llUserPaper);
			userPaperList.setMaxChildCount(4);
			paperNumView=(TextView)findViewById(R.id.tvPaper);
			
			//k线对抗赛
			klineInfoLayout=(LinearLayout)findViewById(R.id.llKlineInfo);
			warningLayout=(LinearLayout)findViewById(R.id.llWarning);
			klineInfoLayout.setOnClickListener(clickListener);
			klineLayout=(LinearLayout)findViewById(R.id.llKline);
			klineImage=(ImageView)findViewById(R.id.ivKline);
			klineGradeView=(TextView)findViewById(R.id.tvKlineGrade);
			klineRankView=(TextView)findViewById(R.id.tvKlineRank);
			klineWinsView=(TextView)findViewById(R.id.tvKlineWins);
			klineLossView=(TextView)findViewById(R.id.tvKlineLoss);
			
			//指数分析vs
			indexGameInfoLayout=(LinearLayout)findViewById(R.id.llIndexGameInfo);
			indexGameInfoLayout.setOnClickListener(clickListener);
			indexGameLayout=(LinearLayout)findViewById(R.id.llIndexGame);
			indexGameProfitView=(TextView)findViewById(R.id.tvIndexGameProfit);
			hitRateView=(TextView)findViewById(R.id.tvHitRate);
			warningView=(TextView)findViewById(R.id.tvWarning);
	}

	/**
	 * Cancels any running detail task before starting one for the given id.
	 */
	public void loadFriend(Long id){
		AppUtils.cancelTask(friendTask);
		friendTask = new LoadFriendTask();
		friendTask.executeTask(id);
	}
	
	/**
	 * 获取好友信息任务
	 *
	 */
	private class LoadFriendTask extends BaseAsyncTask<Long, Object, Object> {
		private Exception error;
		/**
		 * Tag names are collected in the background and handed to tagAdapter in showUser.
		 */
		private ArrayList<String> tagNames=new ArrayList<String>();

		@Override
		protected User doInBackground(Long... params) {
			User user = null;
			try {
				user = fetchFriend(params);
			} catch (Exception e) {
				error = e;
			}
			return user;
		}

		@Override
		protected void onPostExecute(Object userObject) {
			showUser((User) userObject);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		protected User fetchFriend(Long... params) {
			String result = null;
			// Sends both the current user's id and the target id as strings.
			result = UserCenterApi.getInstance().viewOtherUser(getApp().getCurrentUser().getUserId() + "",
					params[0] + "");
			return parseFriend(result);
		}
		
		/**
		 * Turns the reply into a User while setting isFriend and tagNames as side effects. For
		 * example, {"isFriend":true,"myTagName":[]} sets isFriend true, gives tags ["未设置"] and
		 * returns null because "user" is absent. Parse exceptions are swallowed, so a malformed
		 * reply returns null without setting error.
		 */
		private User parseFriend(String result){
			try {
				if (result != null) {
					JSONObject json = new JSONObject(result);
					if(JsonParamUtil.hasNonEmptyString(json, "isFriend")){//自己是否是他的好友
						isFriend=json.getBoolean("isFriend");
					}
					if(JsonParamUtil.hasNonEmptyString(json, "myTagName")){//自己的标签名称
						JSONArray tagArray=json.getJSONArray("myTagName");
						// An empty tag array gets the same single placeholder tag as a missing
						// field.
						if(tagArray.length()>0){
							for(int i=0;i<tagArray.length();i++){
								tagNames.add(tagArray.getString(i));
							}
						}else{
							tagNames.add("未设置");
						}
					}else{
						tagNames.add("未设置");
					}
					if (JsonParamUtil.hasNonEmptyString(json, "user")) {//他的相关人员信息
						UserParser userParser = new UserParser();
						User user = userParser.parse(json.getJSONObject("user"));
						if (user != null) {
							// Caches the parsed user's id, name, head url and vip flag in the
							// local database.
							getApp().getDatabaseManager()
									.saveUserWithLevel(user.getUserId(), user.getName(),
											user.getHeadurl(),
											user.getIsVip());
						}
						return user;
					}
				}
			} catch (Exception e) {

			}
			return null;
		}
		
		protected void showUser(User result) {
			// The else applies only to the next line: friendLoaded becomes true whenever no
			// exception was recorded, even if the result is null. Binding below runs in either
			// case when a user came back.
			if (error != null) {
				HttpErrorHandler.handle(FriendHomeActivity.this, error);
			} else
				friendLoaded = true;
			if(result!=null){
				user=result;
				// Replaces the adapter's list with the tags gathered in parseFriend and refreshes
				// the grid.
				tagAdapter.tags=tagNames;
				tagAdapter.notifyDataSetChanged();
				bindUser(user);
			}
			dismissProgressDialog();
		}
	}
	
	/**
	 * Sets up visibility and text from a user. Ids 1 and 23 get chat only, and their
	 * friends-circle, friend and stock entries are hidden. On one's own profile all three action
	 * buttons are hidden. For anyone else the buttons change only once friendLoaded is true:
	 * delete and chat for a friend, add otherwise.
	 */
	private void bindUser(User user){
		if(!TextUtils.isEmpty(user.getComplaintTip())){
			warningLayout.setVisibility(View.VISIBLE);
			warningView.setText(user.getComplaintTip());
		}else{
			warningLayout.setVisibility(View.GONE);
		}
		if(user.getUserId()==1||user.getUserId()==23){//特定账号
			addChatView.setVisibility(View.VISIBLE);
			addFriendView.setVisibility(View.GONE);
			friendsCircleLayout.setVisibility(View.GONE);
			friendLayout.setVisibility(View.GONE);
			stockLayout.setVisibility(View.GONE);
		}else{
			if(user.getUserId()==getCurrentUserId()){//如果是自己
				delFriendView.setVisibility(View.GONE);
				addChatView.setVisibility(View.GONE);
				addFriendView.setVisibility(View.GONE);
			}else if(friendLoaded){
				if(isFriend){//如果是自己的好友
					delFriendView.setVisibility(View.VISIBLE);
					addChatView.setVisibility(View.VISIBLE);
					addFriendView.setVisibility(View.GONE);
				}else{
					delFriendView.setVisibility(View.GONE);
					addChatView.setVisibility(View.GONE);
					//添加好友不能是自己
					if(user.getUserId().equals(getApp().getCurrentUser().getUserId())){
						addFriendView.setVisibility(View.GONE);
					}else{
						addFriendView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		// A sex value of "0" puts "她" into the three titles. Any other value, including null, puts
		// "他".
		hisFriendView.setText(String.format(getString(R.string.hisFriend), "0".equals(user.getSex())?"她":"他"));
		hisFriendsCircleView.setText(String.format(getString(R.string.hisFriendscircle), "0".equals(user.getSex())?"她":"他"));
		hisStockView.setText(String.format(getString(R.string.hisStock), "0".equals(user.getSex())?"她":"他"));
		nameView.setText(!(TextUtils.isEmpty(user.getName()))?user.getName():"");
		//如果有群名片，用群名片代替昵称
		if(qunCardName!=null){
			nameView.setText(qunCardName);
		}
		// The vip, address, description and sex views are filled only when the user has a
		// non-empty head url. Without one, only the default head image is set.
		if(user!=null&&user.getHeadurl()!=null&&!"".equals(user.getHeadurl())){//获取好友头像

			headLoader.displayVImage(headView, user.getHeadurl(),user.getIsVip(),null);
			headView.setOnClickListener(clickListener);
			// Loads the head image a second time through ImageLoader so
			// FriendHomeImageLoadListener receives it.
			ImageLoader.getInstance().loadImage(user.getHeadurl(), new FriendHomeImageLoadListener(this));

			if(user.getIsVip()==1){
				vipDescView.setText(user.getVipDesc());
				vipInfoLayout.setVisibility(View.VISIBLE);
			}else{
				vipInfoLayout.setVisibility(View.GONE);
			}

			addressView.setText(user.getAddress());

			descriptionView.setText(user.getSelfDescription());

			// An empty sex value leaves the sex icon unchanged.
			if(!TextUtils.isEmpty(user.getSex())){
				if("0".equals(user.getSex())){//0代表女
					sexView.setImageResource(R.drawable.ic_friend_wenman);
				}else{//其他代表男
					sexView.setImageResource(R.drawable.ic_friend_man);
				}
			}
		}else{
			headView.setImageResource(R.drawable.ic_head_default_photo);
		}
	}
	
	/**
	 * One listener serves every clickable view on the page and dispatches by view id.
	 */
	class FriendClickListener implements View.OnClickListener{
		final FriendHomeActivity outer = FriendHomeActivity.this;

		private FriendClickListener() {}

		@Override
		public void onClick(View v) {
			// Every tap, including the head image and section entries, does nothing until the
			// detail request has finished without an exception.
			if(!friendLoaded){
				return;
			}
			switch(v.getId()){
				case R.id.llBasicInformation:
					Bundle basicInfoBundle = new Bundle();
					basicInfoBundle.putParcelable("user_info", user);
					basicInfoBundle.putBoolean("isFriend", isFriend);
					IntentUtil.startActivity(FriendHomeActivity.this, BaseInfomationActivity.class,
							basicInfoBundle);
					break;
					
				case R.id.llFriendscircle:
					// The friends circle, stock list and friend list open only for a friend or for
					// oneself; anyone else gets a toast.
					if(isFriend||user.getUserId().equals(getApp().getCurrentUser().getUserId())){//是否自己的好友
						openFriendsCircle(user.getUserId(), hisFriendsCircleView.getText().toString());
					}else{
						AppUtils.showShortToast("添加好友后才可以查看哦", FriendHomeActivity.this);
					}
					break;
	
				case R.id.llStock:
					if(isFriend||user.getUserId().equals(getApp().getCurrentUser().getUserId())){//是否自己的好友
						Bundle hisStockBundle = new Bundle();
						hisStockBundle.putParcelable("user_info", user);
						hisStockBundle.putString("title", hisStockView.getText().toString());
						IntentUtil.startActivity(FriendHomeActivity.this, HisStockActivity.class,
								hisStockBundle);
					}else{
						AppUtils.showShortToast("添加好友后才可以查看哦", FriendHomeActivity.this);
					}
					
					break;
					
				case R.id.llFriend:
					if(isFriend||user.getUserId().equals(getApp().getCurrentUser().getUserId())){//是否自己的好友
						Bundle hisFriendBundle = new Bundle();
						hisFriendBundle.putParcelable("user_info", user);
						hisFriendBundle.putString("title", hisFriendView.getText().toString());
						IntentUtil.startActivity(FriendHomeActivity.this, HisFriendActivity.class,
								hisFriendBundle);
					}else{
						AppUtils.showShortToast("添加好友后才可以查看哦", FriendHomeActivity.this);
					}
					break;
					
				case R.id.tvDelFriend:
					// Asks for confirmation with the tag "del". FriendHomeUserUpdateListener
					// receives the answer.
					showConfirmDialog("你确定是要删除该好友?",
							"确定", "取消", "del", new FriendHomeUserUpdateListener(this), null);
					break;

				case R.id.tvAddChat:
					startChat(FriendHomeActivity.this, getCurrentUserId(),
							user.getUserId());
					break;
					
				case R.id.tvAddFriend:
					if(getApp().getCurrentUser()!=null){
						if(!user.getUserId().equals(getApp().getCurrentUser().getUserId())){
							Bundle friendActionBundle = new Bundle();
							friendActionBundle.putLong("userId", user.getUserId());
							friendActionBundle.putBoolean("isActivityForResult", true);
							// Opens the add-friend screen for a result, passing the target id and
							// "isActivityForResult" set to true.
							IntentUtil.startActivityForResult(FriendHomeActivity.this, FriendAddActionActivity.class, friendActionBundle);
						}else{
							AppUtils.showShortToast("自己不能添加自己为好友", FriendHomeActivity.this);
						}
					}
					break;
					
				case R.id.ivUserHead:
					if(user!=null){
						Bundle headBundle = new Bundle();
						headBundle.putParcelable("user_info", user);
						headBundle.putInt("pageType", 0);
						IntentUtil.startActivity(FriendHomeActivity.this, ViewPagerPhotoViewActivity.class,
								headBundle);
					}
					break;
					
				case R.id.llCircleInfo: //圈子
					// Each section screen receives the target id under "sign" and is not opened
					// when the id is 0.
					if(user!=null&&user.getUserId()!=0){
						Bundle circleBundle = new Bundle();
						circleBundle.putLong("sign", user.getUserId());
						IntentUtil.startActivity(FriendHomeActivity.this, CircleJoinActivity.class,
								circleBundle);
					}
					break;
				case R.id.llMicroInfo: //微访谈
					if(user!=null&&user.getUserId()!=0){
						Bundle microBundle = new Bundle();
						microBundle.putLong("sign", user.getUserId());
						IntentUtil.startActivity(FriendHomeActivity.this, MySubTalkActivity.class,
								microBundle);
					}
					break;
				case R.id.llPaperInfo://早报
					if(user!=null&&user.getUserId()!=0){
						Bundle paperBundle = new Bundle();
						paperBundle.putLong("sign", user.getUserId());
						IntentUtil.startActivity(FriendHomeActivity.this, MySubPaperActivity.class,
								paperBundle);
					}
					break;
				case R.id.llKlineInfo://K线对抗赛
					// Opens an activity in a separate plugin package by its package and class
					// names, with no extras.
					openPluginActivity("com.lorvario.klineabattoir", "com.lorvario.klineabattoir.circlewar.KLineGameHomeActivity", null);
					break;
				case R.id.llIndexGameInfo://指数分析vs
					openPluginActivity("com.lorvario.indexgame", "com.lorvario.indexgame.index.activity.IndexPkActivity", null);
					break;
			}
		}
	}
	
	/**
	 * Opens the other user's friends circle with a fixed reqCode of 2, the user id and the given
	 * title text.
	 */
	public void openFriendsCircle(long id, String nick) {
		Bundle homeBundle = new Bundle();
		homeBundle.putInt("reqCode", 2);
		homeBundle.putLong("taUserId", id);
		homeBundle.putString("taName", nick);
		IntentUtil.startActivity(this, OthersFriendsCircleActivity.class,
				homeBundle);

	}
	
	/**
	 * Cancels any earlier delete before running a new one. The Object passed in only fills
	 * executeTask's varargs.
	 */
	public void startDeleteFriend(Long userId, int position, String friendName){
		AppUtils.cancelTask(deleteTask);
		deleteTask = new DeleteFriendTask(userId, position, friendName);
		deleteTask.executeTask(new Object());
	}
	
	private class DeleteFriendTask extends
			BaseAsyncTask<Object, Object, Object[]> {

		protected Object[] doInBackground(Object... params) {
			return deleteFriend(params);
		}

		private Long friendId;
		private int position;
		private String friendName;
		private Exception error;

		public DeleteFriendTask(Long id, int position, String name) {
			friendId = id;
			this.position = position;
			friendName = name;
		}

		@Override
		protected void onPostExecute(Object[] result) {
			onDeleteDone(result);

		}

		@Override
		protected void onPreExecute() {
			FriendHomeActivity.this.showProgressDialog(getResources().getString(
					R.string.loading_date_message));
			super.onPreExecute();
		}

		/**
		 * Returns {success, message} when the server replied, and null for a null reply or on any
		 * exception. The exception is kept for onDeleteDone. A successful reply also removes the
		 * friend from the local friend store.
		 */
		protected Object[] deleteFriend(Object... params) {
			String result = null;
			try {

				result = UserCenterApi
						.getInstance()
						.delFriend(
								FriendHomeActivity.this.getApp().getCurrentUser()
										.getUserId(), friendId);
				if (result != null) {
					JSONObject inJson = new JSONObject(result);
					String msg = null;
					Boolean success = false;
					if (inJson.has("success")) {
						success = inJson.getBoolean("success");
						if (success) {
							// Fills the R.string.success pattern with "删除好友" followed by the
							// friend's name.
							msg = String
									.format(
											FriendHomeActivity.this
													.getResources()
													.getString(R.string.success),
											"删除好友" + friendName
													+ "");
							FriendHomeActivity.this.getApp().getFriendStore()
									.deleteFriend(
											FriendHomeActivity.this.getApp()
													.getCurrentUser().getUserId(),
											friendId);
						} else {
							msg = String.format(FriendHomeActivity.this
									.getResources().getString(
											R.string.unsuccess), "删除好友"
									+ friendName + "");
						}
					}

					return new Object[] { success, msg };
				}
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return null;
		}

		protected void onDeleteDone(Object[] result) {
			if (result == null) {
				HttpErrorHandler.handle(FriendHomeActivity.this, error);
			} else {
				// After a successful delete, isFriend is cleared and bindUser runs again. Once
				// friendLoaded is true, this hides delete and chat and shows add.
				if (result[0] != null && (Boolean) result[0] == true) {
					// 已不再是好友，刷新界面
					isFriend = false;
					bindUser(user);
				}
				AppUtils
						.showShortToast(
								"" + (String) result[1],
								FriendHomeActivity.this);
			}
			FriendHomeActivity.this.dismissProgressDialog();

		}

	}
	
	
	/**
	 * actionBar标题
	 */
	public TextView getActionBarTitle(){    
		
		    ViewGroup actionBarLayout = (ViewGroup)getWindow().getDecorView().     
		               findViewById(getResources().getIdentifier("action_bar", "id", getPackageName()));     
		    
		  
		    	TextView tv=null;
		        for(int  i = 0; i < actionBarLayout.getChildCount(); i++)    
		        {   
		            View v =  actionBarLayout.getChildAt(i);    
		          
		            if (v instanceof TextView)    
		            {    
		                tv = (TextView) v;   
		               
		
		                return tv;    
		            }    
		        }    
		  
		      
		    return null;    
		
	}
	
	/**
	 * 加载圈子信息
	 */
	private void loadCircleData(){
		AppUtils.cancelTask(circleTask);
		circleTask = new CircleTask();
		circleTask.executeTask();
	}
	
	/**
	 * Each section loader cancels its previous task and starts a fresh one. The fetch reads the
	 * user field at run time, so it uses whatever user the page holds then.
	 */
	private void loadTalkData(){
		AppUtils.cancelTask(talkTask);
		talkTask = new TalkTask();
		talkTask.executeTask();
	}
	
	private void loadPaperData(){
		AppUtils.cancelTask(paperTask);
		paperTask = new PaperTask();
		paperTask.executeTask();
	}
	
	private void loadKlineData(){
		AppUtils.cancelTask(klineTask);
		klineTask = new KlineTask();
		klineTask.executeTask();
	}
	private void loadIndexGameData(){
		AppUtils.cancelTask(indexGameTask);
		indexGameTask = new IndexGameTask();
		indexGameTask.executeTask();
	}
	/**
	 * Fetches the circles the target user joined. The count and list are stored in task fields
	 * during the background step and read in showCircle.
	 */
	class CircleTask extends BaseAsyncTask<Void, Void, Boolean>{
		private ResultList<CircleBriefInfo> circles;
		private int circleCount;
		@Override
		protected Boolean doInBackground(Void... params) {
			return   fetchCircle(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			 showCircle(result);
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected    Boolean   fetchCircle(Void... params){
			try{
				String result=TjrCircleApi.getInstance().findTaSubCircle(getCurrentUserId()+"", user.getUserId()+"");
				Log.d("result", "result=="+result);
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject=new JSONObject(result);
					// The count comes from "myCircleSize", separate from the list. The number
					// shown can therefore exceed the rows displayed.
					if(JsonParamUtil.hasIntString(jsonObject, "myCircleSize")){
						circleCount=jsonObject.getInt("myCircleSize");
					}
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "myCircleList")){
						JSONArray jsonArray=jsonObject.getJSONArray("myCircleList");
						CircleBriefParser parser=new CircleBriefParser();
						if(jsonArray!=null&&jsonArray.length()>0){
							circles=parser.parseArray(jsonArray);
						}
					}
					// The task's result is the server's "success" flag. A missing flag, an empty
					// reply or any exception gives false.
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "success")){
						return jsonObject.getBoolean("success");
					}
					
				}
			}catch(Exception e){
				
			}
			return false;
			
		}
		
		protected void showCircle(Boolean isSub){
			super.onPostExecute(isSub);
			// The section is shown only on success with at least one parsed circle. For example,
			// success true, myCircleSize 7 and three list entries show "7" over three items.
			if(isSub&&circles!=null&&circles.size()>0){
				circleInfoLayout.setVisibility(View.VISIBLE);
				circleNumView.setVisibility(View.VISIBLE);
				circleNumView.setText(String.valueOf(circleCount));
				circleLayout.setVisibility(View.VISIBLE);
				UserCircleAdapter adapter=new UserCircleAdapter(FriendHomeActivity.this);
				adapter.setItems(circles);
				userCircleList.setAdapter(adapter);
			}
		}
		
	}
	
	/**
	 * Same flow as CircleTask for the talks the target subscribed to, using "subTalkSize" and
	 * "subTalkList".
	 */
	class TalkTask extends BaseAsyncTask<Void, Void, Boolean>{
		private ResultList<TalkEntity> talks;
		private int talkCount;
		@Override
		protected Boolean doInBackground(Void... params) {
			return   fetchTalk(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			 showTalk(result);
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected    Boolean   fetchTalk(Void... params){
			try{
				String result=TalkApi.getInstance().viewTaSubTalk(getCurrentUserId()+"", user.getUserId()+"");
				Log.d("result", "result=="+result);
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject=new JSONObject(result);
					if(JsonParamUtil.hasIntString(jsonObject, "subTalkSize")){
						talkCount=jsonObject.getInt("subTalkSize");
					}
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "subTalkList")){
						JSONArray jsonArray=jsonObject.getJSONArray("subTalkList");
						TalkParser parser=new TalkParser();
						if(jsonArray!=null&&jsonArray.length()>0){
							talks=parser.parseList(jsonArray);
						}
					}
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "success")){
						return jsonObject.getBoolean("success");
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
			
		}
		
		protected void showTalk(Boolean isSub){
			super.onPostExecute(isSub);
			// The talk section appears only on success with a non-empty parsed list, with the
			// server's count as its number.
			if(isSub&&talks!=null&&talks.size()>0){
				microInfoLayout.setVisibility(View.VISIBLE);
				microNumView.setVisibility(View.VISIBLE);
				microNumView.setText(String.valueOf(talkCount));
				microLayout.setVisibility(View.VISIBLE);
				UserJoinColumnAdapter adapter=new UserJoinColumnAdapter(FriendHomeActivity.this);
				adapter.setItems(talks);
				userMicroList.setAdapter(adapter);
			}
		}
		
	}
	
	/**
	 * Same flow for subscribed papers, using "mySubPaperSize" and "mySubPaperList".
	 */
	class PaperTask extends BaseAsyncTask<Void, Void, Boolean>{
		ResultList<NewsPaper> papers;
		int paperCount;
		@Override
		protected Boolean doInBackground(Void... params) {
			return   fetchPaper(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			 showPaper(result);
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected    Boolean   fetchPaper(Void... params){
			try{
				String result=TalkRequestFacade.getInstance().loadTalkNamed(getCurrentUserId()+"", user.getUserId()+"");
				Log.d("result", "result=="+result);
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject=new JSONObject(result);
					if(JsonParamUtil.hasIntString(jsonObject, "mySubPaperSize")){
						paperCount=jsonObject.getInt("mySubPaperSize");
					}
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "mySubPaperList")){
						JSONArray jsonArray=jsonObject.getJSONArray("mySubPaperList");
						NewsPaperParser parser=new NewsPaperParser();
						// Unlike the circle and talk tasks, the array is parsed without a length
						// check. The size test in showPaper decides visibility.
						papers=parser.parseArray(jsonArray);
					}
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "success")){
						return jsonObject.getBoolean("success");
					}
				}
			}catch(Exception e){
				
			}
			return false;
			
		}
		
		protected void showPaper(Boolean isSub){
			super.onPostExecute(isSub);
			if(isSub&&papers!=null&&papers.size()>0){
				paperInfoLayout.setVisibility(View.VISIBLE);
				paperNumView.setVisibility(View.VISIBLE);
				paperNumView.setText(String.valueOf(paperCount));
				paperLayout.setVisibility(View.VISIBLE);
				SubPaperAdapter adapter=new SubPaperAdapter(FriendHomeActivity.this);
				adapter.setItems(papers);
				userPaperList.setAdapter(adapter);
			}
		}
		
	}
	
	/**
	 * Fetches the target's K-line game record as a single object instead of a list.
	 */
	class KlineTask extends BaseAsyncTask<Void, Void, Boolean>{
		KlineUser klineData;
		@Override
		protected Boolean doInBackground(Void... params) {
			return   fetchKline(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			showKline(result);
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected    Boolean   fetchKline(Void... params){
			try{
				String result=KLineGameApi.getInstance().fetchKlineUserLimit(getCurrentUserId()+"", user.getUserId()+"");
				Log.d("result", "result=="+result);
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject=new JSONObject(result);
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "klineUser")){
						JSONObject jsonKline=jsonObject.getJSONObject("klineUser");
						KlineUserParser klineParser=new KlineUserParser();
						klineData=klineParser.parse(jsonKline);	
					}
					if(JsonParamUtil.hasNonEmptyString(jsonObject, "success")){
						return jsonObject.getBoolean("success");
					}
				}
			}catch(Exception e){
				
			}
			return false;
			
		}
		
		protected void showKline(Boolean isSub){
			super.onPostExecute(isSub);
			// Shown only when success is true and a record was parsed. The level image comes from
			// ImageLevelUtil, and rank, wins and losses are written as plain numbers.
			if(isSub&&klineData!=null){
				klineInfoLayout.setVisibility(View.VISIBLE);
				klineLayout.setVisibility(View.VISIBLE);
				ImageLevelUtil.applyImageLevel(klineImage, klineData.level);
				klineGradeView.setText(klineData.gradeName);
				klineRankView.setText(String.valueOf(klineData.rank));
				klineWinsView.setText(String.valueOf(klineData.wins));
				klineLossView.setText(String.valueOf(klineData.losses));
			}
		}
		
	}
	
	/**
	 * Fetches the target's index-game figures into the userWin and hitRate fields.
	 */
	class IndexGameTask extends BaseAsyncTask<Void, Void, Boolean>{
		
		int userWin;
		double hitRate;
		@Override
		protected Boolean doInBackground(Void... params) {
			return   fetchIndexGame(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			 showIndexGame(result);
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected    Boolean   fetchIndexGame(Void... params){
			try{
				String result=UserIndexApi.getInstance().fetchUserIndexInfo(getCurrentUserId()+"", user.getUserId()+"");
				Log.d("result", "result=="+result);
				// There is no empty check here. A null or empty reply makes the JSONObject
				// constructor throw, and the catch turns that into false.
				JSONObject jsonObject=new JSONObject(result);
				if(JsonParamUtil.hasNonEmptyString(jsonObject, "indexGameInfo")){
					JSONObject indexGameJson=jsonObject.getJSONObject("indexGameInfo");
					if(JsonParamUtil.hasNumberString(indexGameJson, "hitRate")){
						hitRate=indexGameJson.getDouble("hitRate");
					}
					if(JsonParamUtil.hasIntString(indexGameJson, "userWin")){
						userWin=indexGameJson.getInt("userWin");
					}
				}
				if(JsonParamUtil.hasNonEmptyString(jsonObject, "success")){
					return jsonObject.getBoolean("success");
				}
				
			}catch(Exception e){
				
			}
			return false;
			
		}
		
		protected void showIndexGame(Boolean isSub){
			super.onPostExecute(isSub);
			// Unlike the other sections, success alone shows this one. If "indexGameInfo" was
			// missing, userWin shows 0 and hitRate stays 0.0.
			if(isSub){
				indexGameInfoLayout.setVisibility(View.VISIBLE);
				indexGameLayout.setVisibility(View.VISIBLE);
				indexGameProfitView.setText(String.valueOf(userWin));
				// hitRate is passed with 2 digits to AppUtils.formatPercentWithDigits for display.
				hitRateView.setText(AppUtils.formatPercentWithDigits(2, hitRate));
			}
		}
		
	}
	
}
