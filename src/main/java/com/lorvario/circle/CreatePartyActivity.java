/*
 * Collects the details of a new party for one circle, checks them, and sends them to the server.
 * onCreate reads the circle number, builds the form and wires every tappable field to one shared
 * click listener. Pickers and child screens write their choices into the form views and into the
 * shared partyInfo, startDate, startTime and foodNo fields. The submit button runs
 * validateAndSubmit, which copies the form into partyInfo and starts CreatePartyTask only when
 * every check passes. Picking a voucher first runs QueryPaymentSecurityTask, which either asks the
 * user to bind a bank card or opens the voucher list.
 */
package com.lorvario.circle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvario.R;
import com.lorvario.pay.auth.PayAuthSettingBandActivity;
import com.lorvario.circle.entity.PartyEntity;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for creating a party in a circle. It also receives the description's remaining-length
 * callbacks from its TextLengthWatcher.
 */
public class CreatePartyActivity extends TJRBaseActionBarSwipeBackActivity implements TextLengthWatcher.RemainingLengthListener {
	
	/**
	 * Required extra: when it is empty after onCreate reads the intent, the screen closes before
	 * building any view.
	 */
	private String circleNum = "";
	private String userId;
	private CreatePartyClickListener clickListener;
	/**
	 * Set to the moment the screen opens and used only to seed the time picker the first time the
	 * time dialog is built.
	 */
	private Date partyDate;
	private EditText titleEdit;
	private TextView voucherView;
	TextView costTypeView;
	private EditText costNumEdit;
	TextView memberNumView;
	private EditText contactNameEdit;
	private EditText contactWayEdit;
	TextView dateTimeView;
	private TextView positionView;
	private TextView watchNumView;
	private EditText descEdit;
	private TextView changeBgImageView;

	private AlertDialog.Builder dateDialogBuilder;
	Dialog dateDialog;
	private AlertDialog.Builder costDialogBuilder;
	Dialog costDialog;
	private AlertDialog.Builder memberDialogBuilder;
	Dialog memberDialog;
	private AlertDialog.Builder timeDialogBuilder;
	Dialog timeDialog;
	private AlertDialog.Builder bankCardDialogBuilder;
	Dialog bankCardDialog;
	DatePicker datePicker;
	TimePicker timePicker;
	private ListView costListView;
	private ListView memberListView;
	private CreatePartyTask createPartyTask;
	LinearLayout costLayout;
	private HeadImageLoader imageLoader;

	private QueryPaymentSecurityTask securityTask;
	/**
	 * Passed as "code" to the bank-card screen: 1 when the account is not secured, 0 when it is
	 * secured but the bank flag is 0.
	 */
	int bankCardRequired = 0;
	private PartyEntity partyInfo;
	/**
	 * Filled by the date and time dialogs and combined in validateAndSubmit; while either is
	 * empty, no party time is set and validation stops at the time check.
	 */
	String startDate="";
	String startTime="";
	private TextLengthWatcher descWatcher;
	private ImageView topBgImage;
	private TextView submitButton;
	/**
	 * Number of the chosen voucher, sent with the party; empty when no voucher or a zero amount
	 * was returned.
	 */
	private String foodNo = "";
	TextView costView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		//得到从别的Activity的传值
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Guards against a missing intent or extras; circleNum then keeps its empty default and
		// the check below closes the screen.
		Bundle bundle = intent != null ? intent.getExtras() : null;
		if (bundle != null) {
			//圈子编号
			circleNum = bundle.getString("circleNum");
		}
		// Returning here matters: the rest of onCreate dereferences view fields that would never
		// be assigned.
		if (TextUtils.isEmpty(circleNum)) {
			AppUtils.showShortToast(getString(R.string.parameterError), this);
			finish();
			return;
		}

		// Read once here and reused by CreatePartyTask when it sends the party.
		userId = getApp().getCurrentUser().getUserId().toString();
		partyDate = new Date();

		partyInfo = new PartyEntity();

		//view
		View contentView = createContentView();
		setContentView(contentView);
		//listener
		clickListener = new CreatePartyClickListener();
		// Listeners can only be attached now, because createContentView is what assigns these view
		// fields.
		changeBgImageView.setOnClickListener(clickListener);
		voucherView.setOnClickListener(clickListener);
		costView.setOnClickListener(clickListener);
		memberNumView.setOnClickListener(clickListener);
		dateTimeView.setOnClickListener(clickListener);
		positionView.setOnClickListener(clickListener);
		// Must come after the listener is created, since it attaches clickListener to the action
		// bar's submit button.
		setupActionBarButton();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Puts the cursor in the title field each time the screen comes back to the foreground.
		titleEdit.requestFocus();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code returned by the child screen, not on the request code used
		// to start it.
		switch (resultCode) {
			// Background picker result: store the chosen image URL and show it in the header
			// image, creating the loader on first use.
			case 56:
				if(data!=null){
					Bundle bundle = data.getExtras();
					if(bundle!=null){
						this.partyInfo.bgUrl=bundle.getString("imageURL");
						if(imageLoader==null){
							imageLoader=new HeadImageLoader();
						}
						imageLoader.displayPlain(partyInfo.bgUrl,topBgImage);
					}
				}
				break; 
			// Place result: the snippet becomes the address, and the coordinates arrive as strings
			// that are parsed into doubles.
			case 1078:
				if(data!=null){
					partyInfo.address=data.getStringExtra("Snippet");
					partyInfo.longitude=Double.parseDouble(data.getStringExtra("longitude"));
					partyInfo.latitude=Double.parseDouble(data.getStringExtra("latitude"));
					positionView.setText(partyInfo.address);
				}
				break;
			// Voucher result: a non-zero amount keeps the voucher, a zero amount clears both the
			// label and foodNo.
			case 64:
				if (data != null) {
					Bundle bundle = data.getExtras();
					partyInfo.money = bundle.getInt("money");
					if (partyInfo.money != 0) {
						// The label is rewritten only when a different voucher number comes back;
						// the same number leaves the existing text.
						if(!foodNo.equals(bundle.getString("foodNo"))) {
							foodNo = bundle.getString("foodNo");
							voucherView.setText(partyInfo.money + " 元" );						
						}
					} else {
						voucherView.setText("");
						foodNo = "";
					}	
				}
				break;
		}
	}
	

	
	/**
	 * Inflates the form, keeps references to its inputs, and attaches the 140-character watcher to
	 * the description.
	 */
	private View createContentView() {
		//创建view
		View contentView=View.inflate(this, R.layout.circle_create_party, null);

		topBgImage=(ImageView) contentView.findViewById(R.id.ivTopBg);
		changeBgImageView=(TextView)contentView.findViewById(R.id.tvChangeBgImg);
		titleEdit =(EditText)contentView.findViewById(R.id.etTitle);
		voucherView = (TextView)contentView.findViewById(R.id.tvSelectVoucher);
		costView = (TextView) contentView.findViewById(R.id.tvSelectCost);
		costLayout = (LinearLayout) contentView.findViewById(R.id.llCost);// 消费金额说明布局
		costTypeView = (TextView) contentView.findViewById(R.id.tvCostType); // 消费方式
		costNumEdit = (EditText) contentView.findViewById(R.id.etCostNum); // 消费金额

		memberNumView = (TextView) contentView.findViewById(R.id.tvSelectMenberNum);
		contactNameEdit = (EditText) contentView.findViewById(R.id.etComtactMan);
		
		contactWayEdit = (EditText) contentView.findViewById(R.id.etComtactWay);
		// Pre-fills the contact name with the current user's name and moves the cursor to its end.
		String oldValue = getApp().getCurrentUser().getName();
		if(!TextUtils.isEmpty(oldValue)) {
			contactNameEdit.setText(oldValue);
			contactNameEdit.setSelection(oldValue.length());
		}
		
		dateTimeView = (TextView)contentView.findViewById(R.id.tvPartyDateAndTime);
		positionView = (TextView)contentView.findViewById(R.id.tvSelectPartyPosition);
		watchNumView = (TextView)contentView.findViewById(R.id.tvPartyNumWatch);
		
		//聚会描述
		descEdit =(EditText)contentView.findViewById(R.id.etPartyDesc);
		// Limit of 140 characters; onRemainingChanged receives the remaining count, and
		// validateAndSubmit asks the watcher whether the text is within it.
		descWatcher = new TextLengthWatcher(140, this);
		//监听
		descEdit.addTextChangedListener(descWatcher);
		return contentView;
	}

	@Override
	public void onRemainingChanged(int remainingLength) {
		// A negative count shows a formatted warning with the overshoot and the limit. Otherwise a
		// plain counter is shown, for example "剩余字数:40/140" when the watcher reports 40.
		if (remainingLength < 0) {
			watchNumView.setText(Html.fromHtml(String.format(getString(R.string.textwaring), remainingLength, 140)));
		} else {
			watchNumView.setText("剩余字数:" + remainingLength + "/" +140);
		}
	}

	
	// 设置ActionBar
	private void setupActionBarButton() {
		// Places the "create" button at the right of the action bar, vertically centered; tapping
		// it reaches validateAndSubmit through the shared listener.
		View customView = ViewUtil.inflate(this, R.layout.circle_party_and_infoflow_custom_view);
		submitButton = (TextView) customView.findViewById(R.id.btn);
		submitButton.setOnClickListener(clickListener);
		submitButton.setText(getString(R.string.create));
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		actionBar.setCustomView(customView, layoutParams);
	}

	/*
	 * 显示时间的对话框
	 */
	final void showTimeDialog(){
		// Builder and dialog are created once and reused, so the picker keeps its last values
		// between openings.
		if(timeDialogBuilder==null){
			timeDialogBuilder = new AlertDialog.Builder(this);
			timeDialogBuilder.setTitle(getString(R.string.pleaseSelectPartyTime));
			timeDialogBuilder.setView(createPickerView(2));
			// Seeded once from partyDate, which is the time the screen opened.
			timePicker.setCurrentHour(partyDate.getHours());
			timePicker.setCurrentMinute(partyDate.getMinutes());
			timeDialogBuilder.setPositiveButton(getString(R.string.sure),  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//两位数表示
					int hour = timePicker.getCurrentHour(), minute = timePicker.getCurrentMinute();
					// Shows the time zero-padded after the chosen date, for example hour 9 and
					// minute 5 become "09:05".
					String timeText = 
						String.format("%s:%s",padTwoDigits(hour), padTwoDigits(minute));
					
					dateTimeView.setText(startDate + " " + timeText );
					// Stored unpadded, for example "9:5"; validateAndSubmit appends ":00" and
					// parses it with the HH:mm:ss pattern.
					startTime=timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute();
				}
			});
			timeDialogBuilder.setNegativeButton(getString(R.string.cancleNoSpace), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.cancel();
				}
			});
		}
		// The dialog is built on the first call only.
		if(timeDialog==null){
			timeDialog=timeDialogBuilder.create();
		}
		timeDialog.show();
	}
	
	/*
	 * 把时间改成两位数
	 */
	String padTwoDigits(int digit) {
		// Pads single digits, for example 7 becomes "07", while 12 stays "12".
		return digit < 10 ? "0" + digit : String.valueOf(digit);
	}
	/**
	 * 创建DatePicker、TimePicker或者选择列表
	 * @return
	 */
	private View createPickerView(int viewType) {
		// viewType 1 gives the date picker, 2 the 24-hour time picker, 3 the cost list and 4 the
		// member-count list. The picker and list fields are assigned only on the first call for
		// each type.
		View _view = null;
		if(viewType==1)
		{
			_view = View.inflate(this, R.layout.circle_setlect_data_and_time_picker, null);
			if (datePicker == null) {
				datePicker = (DatePicker) _view.findViewById(R.id.dpDate);
			}
			datePicker.setVisibility(View.VISIBLE);
		}
		else if(viewType==2)
		{
			_view=View.inflate(this, R.layout.circle_setlect_data_and_time_picker, null);
			
			if(timePicker==null){
				timePicker=(TimePicker) _view.findViewById(R.id.tpTime);
			}
			timePicker.setIs24HourView(true);
			timePicker.setVisibility(View.VISIBLE);
		}else if(viewType==3){
			_view=View.inflate(this, R.layout.circle_create_party_dialog_contentview_listview,null);
			if(costListView==null){
				costListView=(ListView) _view.findViewById(R.id.lv);
			}
			//填充适配器
			List<Map<String,String>> dataList=new ArrayList<Map<String,String>>();
			// The three cost options; validateAndSubmit matches these exact strings to build
			// payDesc.
			HashMap<String, String> map = new HashMap<String, String>();  
			map.put("name", "由金主请客");  
			dataList.add(map);
			map = new HashMap<String, String>();  
			map.put("name", "AA制");  
			dataList.add(map);
			map = new HashMap<String, String>();  
			map.put("name", "男A女免");  
			dataList.add(map);
			costListView.setAdapter(new SimpleAdapter(this, dataList, 
					R.layout.circle_create_party_dialog_contentview_listview_item_textview,
					new String[]{"name"},
					new int[]{R.id.lvItem}));
			costListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					TextView textView=(TextView) arg1.findViewById(R.id.lvItem);
						costView.setText(textView.getText().toString());
					// The host-pays option hides the amount field. The two other options show it
					// with a per-person or per-man hint.
					if(textView.getText().toString().equals("由金主请客")){
						costNumEdit.setVisibility(View.GONE);
					}else if(textView.getText().toString().equals("AA制")){
						costNumEdit.setHint("人均消费:");
						costNumEdit.setVisibility(View.VISIBLE);
					}else if(textView.getText().toString().equals("男A女免")){
						costNumEdit.setHint("男士人均消费:");
						costNumEdit.setVisibility(View.VISIBLE);
					}
					// Picking an item applies the choice and closes the dialog, so the dialog's OK
					// button has nothing left to do.
					costDialog.dismiss();
				}
			});
		}else if(viewType==4){
			_view=View.inflate(this, R.layout.circle_create_party_dialog_contentview_listview,null);
			if(memberListView==null){
				memberListView=(ListView) _view.findViewById(R.id.lv);
			}
			//填充适配器
			List<Map<String,String>> dataList=new ArrayList<Map<String,String>>();
			HashMap<String, String> map = new HashMap<String, String>();  
			map.put("name", "5人以内");  
			dataList.add(map);
			map = new HashMap<String, String>();  
			map.put("name", "10人以内");  
			dataList.add(map);
			map = new HashMap<String, String>();  
			map.put("name", "20人以内");  
			dataList.add(map);
			map = new HashMap<String, String>();  
			map.put("name", "人数不限");  
			dataList.add(map);
			memberListView.setAdapter(new SimpleAdapter(this, dataList, 
					R.layout.circle_create_party_dialog_contentview_listview_item_textview,
					new String[]{"name"},
					new int[]{R.id.lvItem}));
			memberListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					TextView textView=(TextView) arg1.findViewById(R.id.lvItem);
					// The label text is what validateAndSubmit later maps to maxUser.
					memberNumView.setText(textView.getText().toString());
					memberDialog.dismiss();
				}
			});
		}
		
		return _view;
	}
	
	private void submitCreatePartyTask() 
	{
		// Hands any earlier task to AppUtils.cancelTask before starting a new one, so the field
		// always refers to the latest task.
		AppUtils.cancelTask(createPartyTask);
		createPartyTask = (CreatePartyTask) new CreatePartyTask().startTask(new Void[0]);
	}
	
	/**
	 * Starts the account check that decides whether tapping the voucher field opens the bank-card
	 * prompt or the voucher list.
	 */
	public void queryPaymentSecurity() {
		AppUtils.cancelTask(securityTask);
		securityTask = (QueryPaymentSecurityTask) new QueryPaymentSecurityTask().startTask(new Void[0]);
	}
	
	private void showBankCardDialog() {
		// Built once; the OK handler reads bankCardRequired only when pressed, so each time it
		// uses the value set by the latest check.
		if (bankCardDialogBuilder == null) {
			bankCardDialogBuilder = new AlertDialog.Builder(this);
			bankCardDialogBuilder.setPositiveButton(
				getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Bundle bundle = new Bundle();
						// Tells the bank-card screen (PayAuthSettingBandActivity) why it was opened: 1 when the account is not
						// secured, 0 when it is secured but has no bank card.
						bundle.putInt("code", bankCardRequired);
						IntentUtil.startActivity(CreatePartyActivity.this, PayAuthSettingBandActivity.class, bundle);
						arg0.dismiss();
					}	
			});
			bankCardDialogBuilder.setNegativeButton(getString(R.string.cancleNoSpace), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
					arg0.dismiss();
				}
			});
			bankCardDialogBuilder.setTitle("是否绑定银行卡？");
			bankCardDialogBuilder.setMessage("使用餐费券前先绑定银行卡！");
		}
		if(bankCardDialog==null){
			bankCardDialog=bankCardDialogBuilder.create();
		}
		bankCardDialog.show();
	}

	//验证和提交数据
	public void validateAndSubmit(){
		
		// Day difference between the chosen time and now; it stays 0 when no date and time were
		// chosen.
		int days=0;///开始时间与当前时间天数计算
		
		// 聚会时间：
		if (startDate != null && !startDate.equals("") && startTime != null && !startTime.equals("")) {
			// startTime plus ":00" completes the seconds. For example, date "Y-M-D" and time "9:5"
			// become "Y-M-D 9:5:00".
			startTime=startTime.concat(":00");
			partyInfo.partyTime= startDate + " " + startTime;
			
			// The pattern expects year-month-day and hour:minute:second, which matches the text
			// built from the date and time pickers.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			try {
				date = sdf.parse(partyInfo.partyTime);
			} catch (Exception e) {
				// An unparsable time falls back to the current moment.
				date = new Date();
			}
			// Logged at verbose level. The value is checked later against the range 1 to 30.
			days = TimeUtil.daysBetween(date, TimeUtil.now());
			HttpLogger.log(Log.VERBOSE, "betweenDays is " + days);
			// Removing the dashes, spaces and colons leaves the 14-digit yyyyMMddHHmmss form that
			// is sent to the server.
			partyInfo.partyTime = sdf.format(date).replace("-", "").replace(" ","").replace(":","");
		}
		
		// The cost label text decides payDesc. The two paid options also require an amount and
		// return early with a toast when it is empty.
		String costType=costView.getText().toString().trim();
		String cost="";
		//由金主请客
		if(costType.equals("由金主请客")){
			cost="由金主请客";
			partyInfo.payDesc = cost;
		}
		//AA
		else if(costType.equals("AA制")){
			cost="AA制";
			String unitPrice=costNumEdit.getText().toString();
			cost=cost.concat("(").concat("人均:").concat(unitPrice).concat("元)");
			partyInfo.payDesc = cost;
			// payDesc is already set before this check, but submission stops here when the
			// per-person amount is missing.
			if(TextUtils.isEmpty(unitPrice)){
				AppUtils.showShortToast("请输入人均消费的金额", this);
				return;
			}
		}
		//男A女免
		else if(costType.equals("男A女免")){
			cost="男A女免";
			String manPrice=costNumEdit.getText().toString();
			cost=cost.concat("(").concat("男士人均:").concat(costNumEdit.getText().toString()).concat(")");
			partyInfo.payDesc = cost;
			if(TextUtils.isEmpty(manPrice)){
				AppUtils.showShortToast("请输入男士人均消费的金额", this);
				return;
			}
		}
		
		String __numType=memberNumView.getText().toString().trim();///人数
		//5人以内
		int i=0;
		// Maps the member-count label to a limit. An empty label leaves maxUser unchanged.
		if(__numType.equals("5人以内")){
			partyInfo.maxUser = 5;
		}
		//10人以内
		else if(__numType.equals("10人以内")){
			partyInfo.maxUser = 10;
		}
		//20人以内
		else if(__numType.equals("20人以内")){
			partyInfo.maxUser = 20;
		}
		//人数不限
		else if(__numType.equals("人数不限")){
			// 0 is used for the no-limit option.
			partyInfo.maxUser = 0;
		}
		
		// 聚会标题：
		partyInfo.partyTitle=titleEdit.getText().toString().trim();
		
		// 联系人：
		partyInfo.contactName=contactNameEdit.getText().toString().trim();
		
		// 联系方式：
		partyInfo.contactWay = contactWayEdit.getText().toString().trim();
		
		// Accepts exactly 11 digits starting with 1. When the contact matches, i becomes 1, and
		// the check chain below rejects i == 0.
		String phoneNumReg = "^(1)\\d{10}$";
		if (partyInfo.contactWay.matches(phoneNumReg)) {
			i = 1;
		}
		//聚会描述
		
		partyInfo.partyDesc=descEdit.getText().toString().trim();
		
		// With no background chosen, "0" is sent in place of a URL.
		if(partyInfo.bgUrl == null || partyInfo.bgUrl.equals("")) {
			partyInfo.bgUrl = "0";
		}
		// Checks run in order and only the first failure is shown. The title must be non-empty,
		// not the literal "null", and at least 4 characters long. A cost and member count must be
		// chosen. The contact name must be non-empty and at most 5 characters. The contact must be
		// a phone number, and a time must be set. The description needs at least 20 characters and
		// must be within the watcher's limit.
		if(partyInfo.partyTitle==null||partyInfo.partyTitle.equals("")){
			AppUtils.showShortToast(getString(R.string.notNullForPartyTitle), this);
		}
		else  if(partyInfo.partyTitle.equals("null")){////////聚会标题为null
			AppUtils.showShortToast("聚会标题不能输入Null！", this);
		}else if(partyInfo.partyTitle.length()<4)/*聚会标题字数不能少于四*/{
			AppUtils.showShortToast(getString(R.string.partyTitleNotLess4), this);
		}
		else if(costType==null||costType.equals("")){
			AppUtils.showShortToast("请选择聚会费用!", this);
		}
		else if(__numType.equals("")||__numType==null){
			AppUtils.showShortToast("请选择参加聚会的人数!", this);
		}
		else if(partyInfo.contactName==null||partyInfo.contactName.equals("")){
			AppUtils.showShortToast(getString(R.string.notNullForpartyComtactMan), this);
		}else if (partyInfo.contactName.length() > 5) {
			AppUtils.showShortToast("联系人不能超过5个字", this);
		}
		else if(partyInfo.contactWay==null||partyInfo.contactWay.equals("")) {
			AppUtils.showShortToast(getString(R.string.notNullForpartyComtactMethod), this);
		}
		else if(i == 0) {
			AppUtils.showShortToast(getString(R.string.pleaseInputPhoneNum), this);
		}
		else if (partyInfo.partyTime==null||partyInfo.partyTime.equals("")) {
			AppUtils.showShortToast(getString(R.string.notNullForPartyTime), this);
		}
		else if (days<1) {
			AppUtils.showShortToast(getString(R.string.partyTimeMustBigTwo), this);
		}
		else if (days>30) {
			AppUtils.showShortToast(getString(R.string.partyTimeMustSmallThirty), this);
		}
		else if (partyInfo.address==null||partyInfo.address.equals("")) {
			AppUtils.showShortToast("请选择聚会地点!", this);
		}
		else if (partyInfo.partyDesc==null||partyInfo.partyDesc.equals("")) {
			AppUtils.showShortToast(getString(R.string.notNullForpartyDesc), this);
		}
		else if(partyInfo.partyDesc.length()<20){
			AppUtils.showShortToast(getString(R.string.partyDescNotLess20),this);
		}
		else if (!descWatcher.isWithinLimit())/*聚会描述字数不得超过140*/{
			AppUtils.showShortToast(getString(R.string.partyDescNotGreater140), this);
		}else {
			submitCreatePartyTask();
		}
	}
	
	/**
	 * One listener shared by the action bar button and all tappable form fields; onViewClick
	 * dispatches on the view id.
	 */
	class CreatePartyClickListener extends BaseClickListener {
		final CreatePartyActivity activity = CreatePartyActivity.this;
		private CreatePartyClickListener() {}

		@Override
		public void onViewClick(View view) {
			switch (view.getId()) {
			// The background screen is started with request code 56, and its result is handled in
			// onActivityResult.
			case R.id.tvChangeBgImg:
				//选择聚会背景
				IntentUtil.startActivityForResult(CreatePartyActivity.this, SelectPartyBackgroundImageActivity.class, new Intent(), 56);
				break;
			case R.id.tvSelectVoucher:///选择消费券
				// Vouchers are not opened directly: the account check runs first.
				queryPaymentSecurity();
				break;
			case R.id.tvSelectCost://///选择消费形式
				// As with the time dialog, the builder, the list view and the dialog are created
				// once and reused.
				if(costDialogBuilder==null){
					costDialogBuilder=new AlertDialog.Builder(CreatePartyActivity.this);
					costDialogBuilder.setTitle("请选择费用:");
					costDialogBuilder.setView(createPickerView(3));
					costDialogBuilder.setPositiveButton(getString(R.string.sure),  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					costDialogBuilder.setNegativeButton(getString(R.string.cancleNoSpace), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
				}
				if(costDialog==null){
					costDialog=costDialogBuilder.create();
				}
				costDialog.show();
				break;
			case R.id.tvSelectMenberNum://参加聚会人数
				if(memberDialogBuilder==null){
					memberDialogBuilder=new AlertDialog.Builder(CreatePartyActivity.this);
					memberDialogBuilder.setTitle("请选择人数:");
					memberDialogBuilder.setView(createPickerView(4));
					memberDialogBuilder.setNegativeButton(getString(R.string.cancleNoSpace), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
				}
				if(memberDialog==null){
					memberDialog=memberDialogBuilder.create();
				}
				memberDialog.show();
				break;
			case R.id.tvPartyDateAndTime://日期和时间
				if(dateDialogBuilder==null){
					dateDialogBuilder=new AlertDialog.Builder(CreatePartyActivity.this);
					dateDialogBuilder.setTitle(getString(R.string.pleaseSelectPartyDate));
					dateDialogBuilder.setView(createPickerView(1));
					// OK stores the date as year-month-day, adding 1 to the zero-based DatePicker
					// month so that 0 becomes 1. It then opens the time dialog, so date and time
					// are chosen in sequence.
					dateDialogBuilder.setPositiveButton(getString(R.string.sure),  new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// 获得日期
							startDate = datePicker.getYear() + "-" 
									+ (datePicker.getMonth()+1) + "-" + datePicker.getDayOfMonth();
							//显示时间
							showTimeDialog();
						}
					});
					dateDialogBuilder.setNegativeButton(getString(R.string.cancleNoSpace), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
				}
				if(dateDialog==null){
					dateDialog=dateDialogBuilder.create();
				}
				dateDialog.show();
				break;
			case R.id.tvSelectPartyPosition://聚会地点
				// Opens the location screen in map-moving mode; the place comes back through
				// onActivityResult.
				Bundle bundle = new Bundle();
				bundle.putBoolean("isMoveMap", true);
				IntentUtil.startActivityForResult(CreatePartyActivity.this, MoveLactionActivity.class, bundle);
				break;
			case R.id.btn://点击发起聚会
				validateAndSubmit();
				break;
			}
		}
	}

	/**
	 * Sends partyInfo to the server in the background and shows the outcome on the UI thread.
	 */
	private class CreatePartyTask extends BaseAsyncTask<Void, Void, String> {

		/**
		 * Stays false unless the response has a non-empty "success" field that reads true.
		 */
		private boolean success;

		/**
		 * Default text shown when the response has no "msg".
		 */
		private String message = "网络异常，请再次尝试！";

		private Exception error;

		@Override
		protected String doInBackground(Void... voids) {
			try {
				// Every value comes from partyInfo, from the shared userId and circleNum fields,
				// and from foodNo as set by the form and validateAndSubmit.
				String data = TjrCircleApi.getInstance().addParty(userId, circleNum, 
						partyInfo.partyTitle, partyInfo.partyDesc, partyInfo.bgUrl, partyInfo.partyTime, partyInfo.contactName, 
				        		partyInfo.contactWay, partyInfo.money, foodNo, partyInfo.payDesc, partyInfo.maxUser, 
				        		partyInfo.address,partyInfo.longitude,partyInfo.latitude);
				if (!TextUtils.isEmpty(data)) {
					JSONObject json = new JSONObject(data);
					// Fields are read only when present and non-empty; a missing field keeps its
					// default.
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
						message = json.getString("msg");
					}
				}
			} catch (HttpException e) {
				error = e;
			} catch (JSONException e) {
				error = e;
			} catch (Exception e) {
				error = e;
			}
			// The outcome is kept in the task's fields rather than in the return value.
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On success the server's message is shown, result code 3 is set for the caller, and
			// the screen closes.
			if (success) {
				// 成功发起聚会
				AppUtils.showShortToast(message, CreatePartyActivity.this);
				CreatePartyActivity.this.setResult(3);
				finish();
			} else {
				// An exception goes to HttpErrorHandler; otherwise the server's message, or the
				// default text, is shown.
				if (error != null) {
					HttpErrorHandler.handle(CreatePartyActivity.this, error);
				} else {
					if(message != null) {
						AppUtils.showShortToast(message, CreatePartyActivity.this);
					} else {
						AppUtils.showShortToast("网络异常，请再次尝试！", CreatePartyActivity.this);
					}
				}
				
			}
			dismissProgressDialog();
		}

	}
	
	/**
	 * Asks the payment service whether the current user's account is secured and has a bank card,
	 * then chooses the next screen.
	 */
	class QueryPaymentSecurityTask extends BaseAsyncTask<Void, Void, String> {
		
		String responseBody;
		boolean success = false;
		boolean isSecurity = false;
		public int securityAddr;
		public int bankSecurity;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Runs on the background thread. Any HTTP or JSON failure is printed and leaves
				// the defaults, so onPostExecute shows the failure toast.
				responseBody = PayApi.getInstance().checkIsAuth(getApp().getCurrentUser().getUserId().longValue());
				
				if (!TextUtils.isEmpty(responseBody)) {
					JSONObject json = new JSONObject(responseBody);
					if(JsonParamUtil.hasNonEmptyString(json, "success")) {
						success = json.getBoolean("success");
					}
					
					if(json.getBoolean("isSecurity")) {
						isSecurity = json.getBoolean("isSecurity");
					}
					
					if(JsonParamUtil.hasNonEmptyString(json, "isSecurAddr")) {
						securityAddr = json.getInt("isSecurAddr");
					}
					
					if(JsonParamUtil.hasNonEmptyString(json, "isSecurity")) {
						bankSecurity = json.getInt("isSecurBank");
					}
				}
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(success) {
				// An unsecured account asks for binding with code 1.
				if (!isSecurity) {
					//弹出提示框，提示绑定银行卡
					bankCardRequired = 1;
					showBankCardDialog();
				} else {
					// A secured account whose bank flag is 0 asks for binding with code 0.
					if (bankSecurity == 0) {
						bankCardRequired = 0;
						showBankCardDialog();
					} else {
						// Otherwise the voucher list opens with the circle, the current voucher
						// number and type 0, using request code 64.
						Bundle bundle = new Bundle();
						bundle.putString("circleNum", circleNum);
						//使用消费券
						bundle.putString("foodNo", foodNo);
						bundle.putInt("foodType", 0);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						IntentUtil.startActivityForResult(CreatePartyActivity.this, SelectFoodVoucherActivity.class, intent, 64);
					}
				}
			} else {
				AppUtils.showShortToast("请求失败，请重新请求！", CreatePartyActivity.this);
			}
			// Closes the progress dialog opened in onPreExecute on every path.
			dismissProgressDialog();
		}
	}
}
