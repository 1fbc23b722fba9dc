/*
 * Lets the user edit an existing party and send the changes. onCreate requires intent extras:
 * inflateContentView builds the form, and bindArguments fills it from the extras and attaches a
 * 140-character counter to the description. onClick opens the background picker or the lazily
 * built date dialog, or runs validateForm from the action-bar button. validateForm copies the form
 * into fields, derives a compact time string and checks the rules in a fixed order. Only when
 * every rule passes does submitParty start PartySubmitTask, which sends those fields and, on
 * success, finishes with resultOk.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class EditPartyActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener,
		TextLengthWatcher.RemainingLengthListener {
	private EditText titleEdit, contactManEdit, contactWayEdit, descEdit;
	private TextView changeBgButton;
	TextView dateAndTimeView;
	private TextView wordCountView;
	private ImageView topBgImage;
	private TextView btnDone;
	/**
	 * Assigned only by createPickerView(2), so it is null until showTimePicker first builds its
	 * dialog.
	 */
	TimePicker time;
	/**
	 * 聚会id
	 */
	private String partyId;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 聚会圈的圈号
	 */
	private String circleNum = "";
	/**
	 * 聚会标题
	 */
	private String title;
	/**
	 * 聚会时间
	 */
	private String formattedTime;
	/**
	 * 聚会联系人
	 */
	private String contactMan;
	/**
	 * 聚会联系方式
	 */
	private String contactWay;

	/**
	 * The builder and dialog pairs are built on first use and then reused, so a picker keeps its
	 * last selection when it is opened again.
	 */
	private AlertDialog.Builder builderdate;

	Dialog dialogdate;

	private AlertDialog.Builder builderTime;

	Dialog dialogTime;

	private PartySubmitTask submitTask;
	/**
	 * 聚会详细描述
	 */
	private String desc;

	private HeadImageLoader imageLoader;

	/**
	 * Result code (0x378) passed to setResult after a successful save.
	 */
	private final int resultOk = 0x378;
	/**
	 * Starts from the extras, is replaced by the picked image, and becomes "0" before submission
	 * if empty.
	 */
	private String topBgUrl = "";
	/**
	 * Original party time from the extras; validateForm uses it as the earliest time allowed.
	 */
	private String partyTime;
	/**
	 * Date and hour:minute parts shown in dateAndTimeView; validateForm treats either one being
	 * empty as a missing time.
	 */
	String dateText = "";
	String timeText = "";

	private TextLengthWatcher descriptionWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = new HeadImageLoader(
				R.drawable.ic_circle_party_default_bg);

		// The extras are required, so without them the screen shows an error and closes before any
		// view is inflated.
		Bundle bundle = null;
		Intent intent = getIntent();
		if (intent != null) {
			bundle = intent.getExtras();
		}
		if (bundle == null) {
			AppUtils.showShortToast(getString(R.string.parameterError), this);
			this.finish();
			return;
		} else {
			// The content must be inflated before bindArguments, because bindArguments writes into
			// the views that inflateContentView looks up.
			View contentView = inflateContentView();
			setContentView(contentView);

			bindArguments(bundle);
			userId = this.getApp().getCurrentUser().getUserId().toString();
		}
		// Reached only on the path with extras, because the other path returns after finish.
		dateAndTimeView.setOnClickListener(this);
		changeBgButton.setOnClickListener(this);
		setupActionBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleEdit.requestFocus();
	}

	private View inflateContentView() {
		View rootView = View.inflate(this, R.layout.circle_create_party, null);
		topBgImage = (ImageView) rootView.findViewById(R.id.ivTopBg);
		changeBgButton = (TextView) rootView.findViewById(R.id.tvChangeBgImg);

		titleEdit = (EditText) rootView.findViewById(R.id.etTitle);
		titleEdit.requestFocus();
		dateAndTimeView = (TextView) rootView
				.findViewById(R.id.tvPartyDateAndTime);
		// 隐藏代金卷和聚会成员
		rootView.findViewById(R.id.llSelectVoucher).setVisibility(View.GONE);
		rootView.findViewById(R.id.llSelectVoucherTopLine).setVisibility(
				View.GONE);
		rootView.findViewById(R.id.llPartyMenber).setVisibility(View.GONE);

		// The position and cost rows are hidden as well, so the form keeps only title, time,
		// contacts and description.
		rootView.findViewById(R.id.llSelectPosition).setVisibility(View.GONE);
		rootView
				.findViewById(R.id.llSelectPositionTopLine)
				.setVisibility(View.GONE);

		rootView.findViewById(R.id.llSelectCost).setVisibility(View.GONE);
		rootView.findViewById(R.id.llSelectCostTopLine).setVisibility(View.GONE);

		contactManEdit = (EditText) rootView.findViewById(R.id.etComtactMan);
		contactWayEdit = (EditText) rootView.findViewById(R.id.etComtactWay);
		descEdit = (EditText) rootView.findViewById(R.id.etPartyDesc);
		wordCountView = (TextView) rootView.findViewById(R.id.tvPartyNumWatch);

		return rootView;
	}

	private void bindArguments(Bundle bundle) {
		topBgUrl = bundle.getString("topBgUrl");
		imageLoader.displayPlain(topBgUrl, topBgImage);
		titleEdit.setText(bundle.getString("title"));
		// 设置日期
		partyTime = bundle.getString("partyTime");

		// The party time is parsed twice, once for the date part and once for the hour:minute
		// part, and the two are joined with a space for display.
		dateText = TimeUtil.formatDate(TimeUtil.parse(partyTime));
		timeText = TimeUtil.formatHourMinute(TimeUtil.parse(partyTime));

		dateAndTimeView.setText(dateText + " " + timeText);

		contactManEdit.setText(bundle.getString("comtactMan"));
		contactWayEdit.setText(bundle.getString("comtactWay"));
		descEdit.setText(bundle.getString("partyDesc"));
		// The initial count is computed here by hand from the description extra, which must be
		// present. For example, a 30-character description shows 剩余字数:110/140.
		wordCountView.setText("剩余字数:"
				+ (140 - bundle.getString("partyDesc").length()) + "/" + 140);
		partyId = bundle.getString("partyId");
		circleNum = bundle.getString("circleNum");

		// The watcher is added after setText, so the prefilled text does not trigger it, which is
		// why the count above is set directly.
		descriptionWatcher = new TextLengthWatcher(140, this);
		descEdit.addTextChangedListener(descriptionWatcher);
	}

	@Override
	public void onRemainingChanged(int remainingLength) {
		// A negative value means the text is over the limit. For example, 145 characters gives -5,
		// which is shown with the textwaring resource.
		if (remainingLength < 0) {
			wordCountView.setText(Html.fromHtml(String.format(
					getString(R.string.textwaring), remainingLength, 140)));
			return;
		}
		wordCountView.setText("剩余字数:" + remainingLength + "/" + 140);
	}

	DatePicker datePicker;

	/**
	 * The layout holds both pickers. Type 1 shows the date picker and type 2 shows the 24-hour
	 * time picker, and each is stored in a field so later code can read it.
	 */
	private View createPickerView(int type) {
		View rootView = View.inflate(this,
				R.layout.circle_setlect_data_and_time_picker, null);
		if (type == 1) {
			datePicker = (DatePicker) rootView.findViewById(R.id.dpDate);
			datePicker.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			time = (TimePicker) rootView.findViewById(R.id.tpTime);
			time.setIs24HourView(true);// 设置时间为24小时
			time.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvChangeBgImg:
			// Request code 56 starts the background image picker.
			IntentUtil.startActivityForResult(this, SelectPartyBackgroundImageActivity.class,
					new Intent(), 56);
			break;
		case R.id.tvPartyDateAndTime:
			if (builderdate == null) {
				builderdate = new AlertDialog.Builder(this);
				builderdate.setTitle(getString(R.string.pleaseSelectPartyDate));
				builderdate.setView(createPickerView(1));
				builderdate.setPositiveButton(getString(R.string.sure),
						new EditPartyDateConfirmListener(this));
				builderdate
						.setNegativeButton(getString(R.string.cancleNoSpace),
								new EditPartyDateCancelListener(this));
			}
			if (dialogdate == null) {
				dialogdate = builderdate.create();
			}
			dialogdate.show();

			break;
		// R.id.btn is the "完成" button that setupActionBar places in the action bar.
		case R.id.btn:
			validateForm();
			break;

		default:
			break;
		}
	}

	final void showTimePicker() {
		if (builderTime == null) {
			builderTime = new AlertDialog.Builder(this);
			builderTime.setTitle(getString(R.string.pleaseSelectPartyTime));
			builderTime.setView(createPickerView(2));
			// The time picker starts at the current hour and minute only when the dialog is first
			// built, so later openings keep the previous choice.
			Date now = new Date();
			time.setCurrentHour(now.getHours());
			time.setCurrentMinute(now.getMinutes());
			builderTime.setPositiveButton(getString(R.string.sure),
					new EditPartyTimeConfirmListener(this));
			builderTime.setNegativeButton(getString(R.string.cancleNoSpace),
					new EditPartyTimeCancelListener(this));
		}
		if (dialogTime == null) {
			dialogTime = builderTime.create();
		}
		dialogTime.show();
	}

	/**
	 * Pads to two digits. For example, 7 gives "07" and 12 gives "12".
	 */
	String padTwoDigits(int number) {
		return (number < 10 ? "0" + Integer.toString(number) : Integer
				.toString(number));
	}

	// 设置ActionBar
	private void setupActionBar() {

		View customView = ViewUtil.inflate(this,
				R.layout.circle_party_and_infoflow_custom_view);

		// This button is routed to the R.id.btn case of onClick, which runs validateForm.
		btnDone = (TextView) customView.findViewById(R.id.btn);
		btnDone.setText("完成");
		btnDone.setOnClickListener(this);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

		actionBar.setCustomView(customView, params);
	}

	/**
	 * 聚会信息提交
	 * */
	private void submitParty() {
		// Any running submission is cancelled first, so only the newest task reports back.
		AppUtils.cancelTask(submitTask);
		submitTask = (PartySubmitTask) new PartySubmitTask().executeTask();
	}

	// 提交聚会信息的异步任务
	private class PartySubmitTask extends BaseAsyncTask<Void, Object, String> {
		/**
		 * success starts false, so an empty response, a missing key or an exception all end in the
		 * failure toast.
		 */
		private boolean success;
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			EditPartyActivity.this.showProgressDialog();
		};

		@Override
		protected String doInBackground(Void... params) {
			try {
				// The request reads the fields that validateForm filled, so the task must start
				// only after validateForm has run.
				String response = TjrCircleApi.getInstance().editParty(partyId, userId,
						circleNum, title, desc, topBgUrl, formattedTime,
						contactMan, contactWay);

				if (!TextUtils.isEmpty(response)) {
					JSONObject object = new JSONObject(response);
					// success and msg are read only when the success key passes
					// JsonParamUtil.hasNonEmptyString.
					if (JsonParamUtil.hasNonEmptyString(object, "success")) {
						this.success = object.getBoolean("success");
						this.message = object.getString("msg");
					}
				}
			} catch (Exception e) {
			}

			// The outcome is carried in the success and message fields, not in the returned value.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			handleResult(result);
		}

		protected void handleResult(String response) {
			EditPartyActivity.this.dismissProgressDialog();
			if (success) {
				AppUtils.showShortToast(this.message, EditPartyActivity.this);
				// The result code is set before finish so the calling screen receives 0x378.
				EditPartyActivity.this.setResult(resultOk);
				EditPartyActivity.this.finish();
			} else {
				AppUtils.showShortToast(this.message, EditPartyActivity.this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code. Only a result of 56 whose extras carry imageURL replaces
		// the background.
		switch (resultCode) {
		case 56:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					topBgUrl = bundle.getString("imageURL");
					imageLoader.displayPlain(topBgUrl, topBgImage);
				}
			}
			break;

		default:
			break;
		}
	}

	public void validateForm() {
		title = titleEdit.getText().toString();

		// These stay 0 when the date or time is empty, and in that case the empty-text checks
		// below stop validation first.
		long currentTimeMillis = 0;
		int currentDays = 0;
		long from = 0;
		if (dateText != null && !dateText.equals("") && timeText != null
				&& !timeText.equals("")) {

			// Appends seconds so the string matches the pattern below. timeText is changed in place,
			// so a second call gives "HH:mm:00:00", which fails to parse and falls back to the
			// current time.
			timeText = timeText + ":00";

			// The date and time are joined into yyyy-MM-dd HH:mm:ss form and parsed.
			formattedTime = dateText + " " + timeText;

			SimpleDateFormat sdFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			Date date;
			try {
				date = sdFormat.parse(formattedTime);
			} catch (Exception e) {
				date = new Date();
			}
			// Days between the chosen date and now, used for the 30-day limit below.
			currentDays = TimeUtil.daysBetween(date, TimeUtil.now());
			// The date is formatted back through the same pattern and stripped of '-', ' ' and
			// ':', which yields a 14-digit yyyyMMddHHmmss string to submit.
			formattedTime = sdFormat.format(date);
			formattedTime = formattedTime.replace("-", "")
					.replace(" ", "").replace(":", "");
			// Both the chosen time and the original partyTime go through the same TimeUtil
			// format-and-convert path, so the check below compares them consistently.
			currentTimeMillis = TimeUtil.toMillis(TimeUtil.format(date));
			from = TimeUtil.toMillis(TimeUtil.format(TimeUtil.parse(partyTime)));
		}

		contactMan = contactManEdit.getText().toString();
		contactWay = contactWayEdit.getText().toString();
		desc = descEdit.getText().toString();

		// An empty background is submitted as "0".
		if (topBgUrl == null || topBgUrl.equals("")) {
			topBgUrl = "0";
		}
		// 本地验证
		if (title == null || title.equals("")) {
			AppUtils.showShortToast(getString(R.string.notNullForPartyTitle),
					this);
		} else if (title.length() < 4) {
			AppUtils.showShortToast(getString(R.string.partyTitleNotLess4),
					this);
		} else if (title.length() > 10) {
			AppUtils.showShortToast(getString(R.string.partyTitleNotGreater10),
					this);
		} else if (dateText == null || dateText.equals("")) {
			AppUtils.showShortToast(getString(R.string.notNullForPartyTime),
					this);
		} else if (timeText == null || timeText.equals("")) {
			AppUtils.showShortToast(getString(R.string.notNullForPartyTime),
					this);
		} else if (currentTimeMillis - from < 0) {

			AppUtils.showShortToast(getString(R.string.partyTimeMustBigOld),
					this);
		} else if (currentDays > 30) {
			AppUtils.showShortToast(getString(R.string.partyTimeMustSmallThirty),
					this);
		} else if (contactMan == null || contactMan.equals("")) {
			AppUtils.showShortToast(
					getString(R.string.notNullForpartyComtactMan), this);
		} else if (contactWay == null || contactWay.equals("")) {
			AppUtils.showShortToast(
					getString(R.string.notNullForpartyComtactMethod), this);
		} else if (desc == null || desc.equals("")) {
			AppUtils.showShortToast(getString(R.string.notNullForpartyDesc),
					this);
		} else if (desc.length() < 20) {
			AppUtils.showShortToast(getString(R.string.partyDescNotLess20),
					this);
		} else if (descriptionWatcher.isWithinLimit() == false) {
			AppUtils.showShortToast(
					getString(R.string.partyDescNotGreater140), this);
		} else {
			submitParty();
		}
	}
}
