/*
 * Collects a program title, up to three invited guests, a share choice and an optional target
 * circle, then hands off to RecordActivity to record the new issue. onCreate reads the talk,
 * article and circle values from the intent extras and finishes at once when talkId is missing;
 * otherwise it builds the form. The action bar create button checks the title and starts
 * RecordActivity for a result. onActivityResult may then share the issue, starts a background
 * CreateIssueTask that syncs it to the chosen circle, opens VoiceRoomActivity with the returned
 * extras plus talkId, and finishes. Guests arrive through the FriendSelectView SelectionListener
 * callback.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.SelectCircleActivity;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.social.share.ShareManager;
import com.lorvario.social.util.ShareUrlBuilder;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.ViewUtil;
import com.zenribex.friend.ui.FriendSelectView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateNewProgramActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener,FriendSelectView.SelectionListener {
	private EditText issueNameInput;
	private LinearLayout inviteGuestLayout;
	private TextView guestText;
	private TextView emceeText;
	private CheckBox shareCheckBox;
	
	/**
	 * Starts empty so joinUserIds returns "" when no guest was picked; onFriendsChosen replaces
	 * the whole list.
	 */
	private List<User> guestList = new ArrayList();
	private String talkId;
	private String talkName;
	private String talkLogo;
	private TextView createIssueButton;
	private FriendSelectView friendDialog;
	private User user;
	private TextLengthWatcher nameWatcher;
	private InputMethodManager inputMethodManager;
	private CreateIssueTask issueTask;

	/**
	 * onCreate overwrites these defaults with Bundle.getString results, which are null for missing
	 * keys, so later checks use TextUtils.isEmpty to cover both null and empty.
	 */
	private String extType = "";
	private String extContent = "";
	private TextView articleTitleView;
	private LinearLayout circleLayout;
	private TextView circleNamesText;
	
	private String articleTitle;
	/**
	 * A non-empty value both shows the circle row in buildContentView and triggers the circle sync
	 * after recording; SelectCircleActivity can replace it.
	 */
	private String circleNum;
	private String circleName;
	private HeadImageLoader httpHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		user = getApp().getCurrentUser();
		// Extras are read only when both the intent and its bundle exist; otherwise talkId stays
		// null and the check below closes the activity.
		if (getIntent() != null && getIntent().getExtras() != null) {
			talkId = getIntent().getExtras().getString("talkId");
			talkName = getIntent().getExtras().getString("talkName");
			talkLogo = getIntent().getExtras().getString("talkLogo");
			
			extType =getIntent().getExtras().getString("extType");
			extContent =getIntent().getExtras().getString("extContent");
			articleTitle = getIntent().getExtras().getString("title");
			
			circleNum = getIntent().getExtras().getString("circleNum");
			circleName =getIntent().getExtras().getString("circleName");
		}
		Log.d("CreateNewProgram", "circleNum=="+circleNum+"  circleName=="+circleName +" talkLogo==" + talkLogo);
		// A missing or empty talkId shows an error toast and finishes without calling
		// setContentView, so none of the view fields are set.
		if ((talkId == null) || ("".equals(talkId)))
		{
			AppUtils.showShortToast("参数错误", this);
			finish();
		} else {
			inputMethodManager = ((InputMethodManager)getSystemService("input_method"));
			setContentView(buildContentView());
		}
	}

	/**
	 * Inflates the form, attaches a TextLengthWatcher built with 20 to the title input, shows the
	 * current user's name as emcee and installs the action bar create button. The article line is
	 * shown only when extType, extContent and title are all non-empty. The circle row is shown and
	 * clickable only when circleNum is non-empty, so its click case in onClick cannot fire
	 * otherwise.
	 */
	private View buildContentView() {
		View view = View.inflate(this, R.layout.mv_create_new_program, null);
		httpHelper = new HeadImageLoader();
		issueNameInput = ((EditText)view.findViewById(R.id.etIssueName));
		
		nameWatcher = new TextLengthWatcher(20, new CreateProgramNameLengthListener(this));
		issueNameInput.addTextChangedListener(nameWatcher);
		
		inviteGuestLayout = ((LinearLayout)view.findViewById(R.id.llInvateGuest));
		guestText = ((TextView)view.findViewById(R.id.tvGuest));
		emceeText = ((TextView)view.findViewById(R.id.tvIssueEmcee));
		emceeText.setText(user.getName());
		
		articleTitleView = ((TextView)view.findViewById(R.id.tvArticleTitle));
		circleLayout = ((LinearLayout)view.findViewById(R.id.llSynRadioToCircle));
		circleNamesText = (TextView)view.findViewById(R.id.tvCircleNames);
		
		shareCheckBox = ((CheckBox)view.findViewById(R.id.cbShare));

		inviteGuestLayout.setOnClickListener(this);

		setupActionBarButton();
		if (!TextUtils.isEmpty(extType) && !TextUtils.isEmpty(extContent) && !TextUtils.isEmpty(articleTitle)) {
			articleTitleView.setVisibility(View.VISIBLE);
			articleTitleView.setText("相关文章："+articleTitle);
		}else {
			articleTitleView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(circleNum)) {
			circleLayout.setVisibility(View.VISIBLE);
			circleNamesText.setText(circleName);
			circleLayout.setOnClickListener(this);
		}else {
			circleLayout.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnCreateIssue:
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(issueNameInput.getApplicationWindowToken(), 0);
			}
			// A title that is blank after trimming is rejected first and one outside the watcher's
			// limit next, so only non-blank titles within the limit reach RecordActivity.
			if (issueNameInput.getText().toString().trim().length() == 0) {
				AppUtils.showShortToast("请输入1-20个字符", this);
				return;
			} else if (!this.nameWatcher.isWithinLimit()) {
				AppUtils.showShortToast("节目名称不能超过20个字符", this);
				return;
			}
			// Only the first three guest ids are joined, e.g. ids 5, 8, 9, 12 give "5,8,9".
			String members = joinUserIds(guestList);
			Intent recordIntent = new Intent(this, RecordActivity.class);
			recordIntent.putExtra("type", "createIssue");
			recordIntent.putExtra("talkId", talkId);
			recordIntent.putExtra("userIds", members);
			recordIntent.putExtra("issueTitle", issueNameInput.getText().toString().trim());
			
			recordIntent.putExtra("extType",extType);
			recordIntent.putExtra("extContent",extContent);
			
			// Request code 0x123 must match the check in onActivityResult, which also requires
			// result code 0x789 before acting.
			startActivityForResult(recordIntent, 0x123); 
			break;
		case R.id.llInvateGuest:
			showFriendList(v);
			break;
			
		case R.id.llSynRadioToCircle:
			Intent intent=new Intent(CreateNewProgramActivity.this, SelectCircleActivity.class);
			intent.putExtra("circleNum", circleNum);
			// Request code 1110 pairs with result code 0x147 in onActivityResult, where the chosen
			// circle replaces circleNum and the shown circle name.
			IntentUtil.startActivityForResult(CreateNewProgramActivity.this, intent, 1110);
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return without data is ignored, so no share, sync or navigation happens.
		if (data == null) {
			return;
		}
		if ((requestCode == 0x123) && (resultCode == 0x789))
		{
			// The issueId read here feeds both shareProgram and bindIssueToCircle; the share also
			// reads the still-filled title input, and the sync reads talkId, talkLogo and talkName
			// from this activity.
			String issueId = data.getExtras().getString("issueId");
			String issueTitle = data.getExtras().getString("issueTitle");
			if ((this.shareCheckBox.isChecked()) && (data.getExtras() != null)) {
				shareProgram(issueId);
			}
			if (data != null) {
				// talkId is added to the returned intent so the extras passed to VoiceRoomActivity
				// carry it along with what RecordActivity sent.
				data.putExtra("talkId", talkId);
			}
			if (!TextUtils.isEmpty(circleNum)) {
				bindIssueToCircle(issueId,issueTitle);
			}
			
			IntentUtil.startActivity(this, VoiceRoomActivity.class, data.getExtras());
			setSwipeBackEnable(false);
			IntentUtil.finishActivity(this);
		}else if (requestCode==1110 && resultCode==0x147) {
			circleNum = data.getExtras().getString("circleNum");
			circleNamesText.setText(data.getExtras().getString("circleName"));
		}
	}

	/**
	 * Appends the first id bare and prefixes each later id with a comma, stopping after at most
	 * three users, so there is never a trailing comma.
	 */
	private String joinUserIds(List<User> users) {
		if ((users != null) && (users.size() == 0)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		int i = Math.min(3, users.size());
		for (int j = 0; j < i; j++)
		{
			if (j == 0) {
				builder.append(users.get(j).getUserId());
			} else
				builder.append("," + users.get(j).getUserId());
		}
		return builder.toString();
	}

	/**
	 * Same three-user cap and comma rule as joinUserIds but with display names, e.g. guests named
	 * A and B give "A,B" for the guest label.
	 */
	private String joinUserNames(List<User> users) {
		if ((users != null) && (users.size() == 0)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		int i = Math.min(3, users.size());
		for (int j = 0; j < i; j++)
		{
			if (j == 0) {
				builder.append(users.get(j).getName());
			} else
				builder.append("," + users.get(j).getName());
		}
		return builder.toString();
	}

	/**
	 * Builds the friend picker only on the first tap, with the current user's id, full width, wrap
	 * height and a three-friend cap that matches the three-entry join helpers; every tap then
	 * shows it centred on the anchor.
	 */
	public void showFriendList(View anchor) {
		if (this.friendDialog == null)
		{
			this.friendDialog = new FriendSelectView(this, null, user.getUserId().longValue(), this);
			this.friendDialog.createPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.friendDialog.setMaxSelect(3);
		}

		this.friendDialog.showAt(anchor, Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed2() {
	}

	@Override
	public void onFriendsChosen(List<User> selectedFriends) {
		// The picker's list replaces the previous selection rather than adding to it.
		this.guestList = selectedFriends;
		guestText.setText(joinUserNames(this.guestList));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds no menu items; the create button comes from the custom view set in
		// setupActionBarButton.
		return true;
	}

	private void setupActionBarButton() {
		View customView = ViewUtil.inflate(this, R.layout.mv_create_issue_custom_view);
		this.createIssueButton = ((TextView)customView.findViewById(R.id.btnCreateIssue));
		this.createIssueButton.setOnClickListener(this);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		// Right and centred vertically places the create button at the right end of the action
		// bar.
		layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		this.actionBar.setCustomView(customView, layoutParams);
	}

	/**
	 * Shares through ShareManager under the current user's id, passing the trimmed title input, a
	 * prefixed host name, a URL built from talkId and issueId, and the package and
	 * VoiceRoomActivity class names.
	 */
	public void shareProgram(String issueId) {
		String postUser = "房主" + getApp().getCurrentUser().getName();
		ShareManager.getInstance().share(getApp().getCurrentUser().getUserId().longValue(),
				"各位路友，我刚发表了一期节目，请多支持！", "microinterviews",
				issueNameInput.getText().toString().trim(), postUser,
				ShareUrlBuilder.buildIssueUrl(talkId, issueId), "com.lorvario",
				"com.lorvario.microinterviews.VoiceRoomActivity",
				"StockTalkPlayVC");
	}
	
	private void bindIssueToCircle(String issueId,String issueTitle) {
		// Cancels any earlier sync task before starting a new one, so issueTask tracks only the
		// latest.
		AppUtils.cancelTask(this.issueTask);
		this.issueTask = ((CreateIssueTask)new CreateIssueTask(issueId,issueTitle).executeTask(new Void[0]));
	}
	
	/**
	 * Sends the issue to the circle in circleNum off the main thread, reading circleNum, talkId,
	 * talkLogo and talkName from the outer activity when it runs, then reports the server message
	 * and any failure on the main thread.
	 */
	class CreateIssueTask extends BaseAsyncTask<Void, Void, Boolean> {
		private Exception exception;
		private String message;
		private String issueId;
		private String issueTitle;
	
		public CreateIssueTask(String issueId,String issueTitle) {
			this.issueId = issueId;
			this.issueTitle = issueTitle;
		}

		@Override
		protected Boolean doInBackground(Void[] params) {
			// Stays false unless the reply has a non-empty success field; an empty reply or any
			// exception also leaves it false.
			Boolean result = Boolean.valueOf(false);
			
			try {
				String strBack = TjrCircleApi.getInstance().synRadioToCircle(CreateNewProgramActivity.this.user.getUserId().longValue(),
						circleNum,talkId,issueId,issueTitle,talkLogo,talkName);
				Log.d("result", "result=="+strBack);
				Log.d("result", "result=="+strBack.replace("\r\n", ""));
				if (!TextUtils.isEmpty(strBack)) {
					JSONObject jsonObject = new JSONObject(strBack);
					// Each field is read only when JsonParamUtil reports it present and non-empty,
					// so a reply without msg leaves message null and no toast follows.
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
						this.message = jsonObject.getString("msg");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
						result = Boolean.valueOf(jsonObject.getBoolean("success"));
					}
				}
			} catch (Exception ex) {
				// The exception is stored for onPostExecute, because UI work such as error dialogs
				// or toasts must run on the main thread.
				this.exception = ex;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The server message is toasted whether or not the sync succeeded, and any failure
			// while showing it is swallowed.
			if (!TextUtils.isEmpty(this.message)){
				try {
					AppUtils.showShortToast(this.message, CreateNewProgramActivity.this);
				} catch (Exception ex) {
				}
			}
			// Only a false result with a stored exception goes to HttpErrorHandler; a plain false
			// result from the server shows nothing beyond its message.
			if ((!result) && (this.exception != null))
				HttpErrorHandler.handleException(CreateNewProgramActivity.this, this.exception);
		}
	}
}
