/*
 * Lets the user replace the bank card bound to their weipan account. onCreate reads the stored
 * credential and closes the screen if it is incomplete. It shows a blocking message instead of a
 * form when the passed balance is above 2 or an open position is flagged. Otherwise
 * BankCardLoadTask fetches the current card in the background and, on success, inflates the form
 * and pre-fills it. Bank, province and city come from wheel popups that are built once, and the
 * chosen province picks the city list. The Next button checks every field and hands them to
 * BankModifyTask.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.myhome.adapter.StringArrayAdapter;
import com.lorvario.pay.adapter.BankListAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.EmptyViewFactory;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanNotice;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.BankCardParser;
import com.lorvario.weipan.util.ReturnCodeHandler;
import com.lorvario.weipan.util.WeipanPrefs;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: WeipanModifyBankCardActivity
 * @Description: 微盘 修改银行卡
 */
public class WeipanModifyBankCardActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
    private LinearLayout bankLayout;
    TextView bankText;

    private LinearLayout provinceLayout;
    TextView provinceText;

    private LinearLayout cityLayout;
    TextView cityText;
    private EditText subBankInput;
    private EditText cardNumInput;
    private EditText nameInput;
    private TextView nextButton;
    
    /**
     * Created only on the path that loads the card, so it stays null when onCreate shows a
     * blocking message instead.
     */
    private BankCardParser bankCardParser;
    /**
     * Card returned by the query; it stays null when the response has no non-empty data, and
     * onPostExecute then shows the no-card message instead of the form.
     */
    private WeipanNotice bankCardInfo;
    /**
     * Taken from the intent extras; without extras it stays 0, which never blocks editing.
     */
    private double balance = 0;
    private boolean hasHoldOrder;
    /**
     * Loaded in onCreate and reloaded in onActivityResult; its key and secret go with each weipan
     * request made here.
     */
    private Credential weipanUser;
    
    PopupWindow bankPopup;
    WheelView bankWheel;
    BankListAdapter bankAdapter;
    /**
     * Becomes true once BankListTask has filled the adapter; while false, each reopening of the
     * bank popup starts another load.
     */
    boolean bankListLoaded;
    
    PopupWindow provincePopup;
    /**
     * Row of cities, and position in provinces, of the current province; 0 until set from the
     * loaded card, and read by showCityPop.
     */
    int provinceIndex;
    
    PopupWindow cityPopup;
    WheelView cityWheel;
    private StringArrayAdapter cityAdapter;
    
    /**
     * Each handle is passed to AppUtils.cancelTask before a new task of the same kind starts.
     */
    private VerifyCodeTask verifyCodeTask;
    private BankCardLoadTask bankCardLoadTask;
    private BankModifyTask bankModifyTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This method sets no form layout; the form is only inflated later by BankCardLoadTask, so
		// the view fields stay null until that load succeeds.
		super.onCreate(savedInstanceState);
		weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
		if (weipanUser.isIncomplete()) {
			AppUtils.showShortToast("参数错误", this);
			// The return stops further setup from running with an incomplete credential.
			WeipanModifyBankCardActivity.this.finish();
			return;
		}
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			balance = bundle.getDouble("weipan_balance");
			hasHoldOrder = bundle.getBoolean("weipan_has_hold");
		}
		// The test is strictly greater: a balance of 2.5 shows the message, while exactly 2 goes
		// on to load the card.
		if (balance > 2) {
			setContentView(EmptyViewFactory.createEmptyView("您的余额大于2元,不能修改绑定卡信息", this));
		} else if (hasHoldOrder) {
			setContentView(EmptyViewFactory.createEmptyView("您还有持仓单,不能修改绑定卡信息", this));
		} else {
			bankCardParser = new BankCardParser();
			loadBankCard();
		}
	}
	
	private View inflateLayout() {
		// Binds every form field and click target; its only caller is
		// BankCardLoadTask.onPostExecute on success.
		View rootView = ViewUtil.inflate(this, R.layout.xml_weipan_modfy_bank_card);
		
		bankLayout = (LinearLayout) rootView.findViewById(R.id.llBank);
		bankText = (TextView) rootView.findViewById(R.id.tvBank);
		
		provinceLayout = (LinearLayout) rootView.findViewById(R.id.llProvince);
		provinceText = (TextView) rootView.findViewById(R.id.tvProvince);

		cityLayout = (LinearLayout) rootView.findViewById(R.id.llCity);
		cityText = (TextView) rootView.findViewById(R.id.tvCity);
		subBankInput = (EditText) rootView.findViewById(R.id.tvSubBank);
		cardNumInput = (EditText) rootView.findViewById(R.id.tvCardNum);
		nameInput = (EditText) rootView.findViewById(R.id.tvName);
		nextButton = (TextView) rootView.findViewById(R.id.llNext);
		nextButton.setOnClickListener(this);
		
		// onClick strips all spaces from this field before submitting, so whatever spacing the
		// watcher adds is not sent.
		watchEditText(cardNumInput);

		bankLayout.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		return rootView;
	}
    /**
     * A name's position here is its row index into cities, so both arrays must keep the same order
     * and length.
     */
    private final String[] provinces = 
	   {"安徽省","福建省","甘肃省","广东省","广西省","贵州省",
		"海南省","河北省","河南省","黑龙江省","湖北省","湖南省",
		"吉林省" ,"江苏省","江西省","辽宁省","内蒙古","宁夏",
		"青海省","山东省","山西省","陕西省","四川省","西藏",
		"新疆","云南省","浙江省","其他"};
	/**
	 * Row i lists the cities of provinces[i]; for example, index 0 (安徽省) gives the row that starts
	 * with 合肥市.
	 */
	private final String[][] cities =
	   {{"合肥市","黄山市","宿州市","宣城市","芜湖市","蚌埠市","铜陵市","阜阳市","马鞍山市","巢湖市","淮北市","安庆市","六安市","黄山市","太湖市","亳州市","淮南市","滁州市"},
		{"福州市","南平市","厦门市","石狮市","龙岩市","永安市","莆田市","邵武市","泉州市","漳州市","三明市","宁德市"},
		{"兰州市","临夏市","张掖市","嘉峪关市","金昌市","平凉市","白银市","武威市","酒泉市","玉门市","天水市","西峰市"},
		{"广州市","珠海市","东莞市","梅州市","潮州市","揭阳市","汕尾市","深圳市","茂名市","佛山市","江门市","清远市","韶关市","汕头市","惠州市","河源市","湛江市","肇庆市","中山市","阳江市","云浮市"},
		{"南宁市","百色市","北海市","桂林市","柳州市","河池市","凭祥市","钦州市","玉林市","梧州市","合山市","钦州市"},
		{"贵阳市","铜仁市","都匀市","兴义市","赤水市","六盘水市","凯里市","安顺市","遵义市","毕节市"},
		{"海口市","通什市","三亚市","儋州市"},
		{"石家庄市","辛集市","邢台市","邯郸市","泊头市","唐山市","保定市","定州市","廊坊市","南宫市","衡水市","沙河市","沧州市","任丘市","秦皇岛市","承德市","涿州市","张家口市"},
		{"郑州市","焦作市","鹤壁市","许昌市","驻马店市","周口市","洛阳市","义马市","开封市","新乡市","安阳市","濮阳市","缧河市","信阳市","平顶山市","三门峡市","南阳市","商丘市"},
		{"哈尔滨市","肇东市","宜春市","鹤岗市","双鸭山市","牡丹江市","鸡西市","大庆市","黑河市","阿城市","绥化市","佳木斯市","七台河市","同江市","绥汾河市","齐齐哈尔市","北安市","五大连池市"},
		{"武汉市","天门市","应城市","仙桃市","荆沙市","荆门市","鄂州市","咸宁市","蒲圻市","老河口市","十堰市","枝城市","利川市","麻城市","孝感市","安陆市","江汉市","洪湖市","石首市","黄石市","武穴市"," 襄阳市","随州市","丹江口市","宜昌市","恩施市"},
		{"长沙市","湘乡市","益阳市","汨罗市","津市","张家界市","涟源市","怀化市","衡阳市","邵阳市","永州市","湘潭市","株洲市","岳阳市","常德市","吉首市","娄底市","冷水江市","洪江市","耒阳市","郴州市","冷水滩市"},
		{"长春市","吉林市","延吉市","龙井市","通化市","浑江市","四平市","辽源市","洮南市","扶余市","桦甸市","图们市","敦化市","集安市","梅河口市","白城市","公主岭市","白山市"},
		{"南京市","镇江市","常州市","宜兴市","苏州市","徐州市","淮阴市","宿迁市","东台市","泰州市","南通市","仪征市","丹阳市","无锡市","江阴市","常熟市","连云港市","淮安市","盐城市","扬州市","兴化市 ","吴江市 "},
		{"南昌市","景德镇市","鹰潭市","新余市","赣州市","井冈山市","黎川市","九江市","上饶市","伊春市","萍乡市","吉安市","抚州市","庐山市"},
		{"沈阳市","铁岭市","抚顺市","海城市","大连市","本溪市","锦州市","兴城市","北票市","盘锦市","辽阳市","铁法市","鞍山市","营口市 ","瓦房店市","丹东市","锦西市","朝阳市","阜新市","长海市"},
		{"呼和浩特市","二连浩特市","临河市","东胜市","满洲里市","赤峰市","乌兰浩特市","霍林郭勒市","集宁市","包头市","乌海市","海拉尔市","牙克石市","锡林浩特市","通辽市","扎兰屯市"},
		{"银川市","青铜峡市","固原市","石嘴山市","吴忠市"},
		{"西宁市","同仁市","玛沁市","德令哈市","格尔木市","海东市","共和市","玉树市","门源市","海晏市"},
		{"济南市","临清市","淄博市","东营市","诸城市","烟台市","青岛市","莱芜市","济宁市","荷泽市","日照市","滕州市","聊城市","德州市","滨州市","潍坊市","青州市","威海市","泰安市","新泰市","曲阜市","临沂市","枣庄市","文登市"},
		{"太原市","忻州市","临汾市","运城市","长治市","榆次市","大同市","侯马市","阳泉市","晋城市"},
		{"西安市","延安市","榆林市","商州市","汉中市","咸阳市","渭南市","安康市","宝鸡市","铜川市"},
		{"成都市","西昌市","德阳市","雅安市","遂宁市","万县市","南充市","内江市","宜宾市","涪陵市","马尔康市","乐山市","攀枝花市","绵阳市","广元市","重庆市","达县市","华蓥市","自贡市","泸州市"},
		{"拉萨市","山南市","昌都市","阿里市","日喀则市","林芝市","那曲市"},
		{"乌鲁木齐市","石河子市","博乐市","塔城市","阿勒泰市","哈密市","阿克苏市","阿图什市","昌吉市","奎屯市","克拉玛依市","伊宁市","吐鲁番市","库尔勒市","喀什市","和田市"},
		{"昆明市","曲靖市","开远市","大理市","保山市","文山市","景洪市","中甸市","临沧市","东川市","昭通市","个旧市","楚雄市","玉溪市","思茅市","潞西市","六库市 ","丽江市"},
		{"杭州市","绍兴市","嘉兴市","宁波市","舟山市","椒江市","兰溪市","衢州市","温州市","东阳市","萧山市","湖州市","海宁市","余姚市","临海市","金华市","丽水市","江山市","义乌市","瑞安市"},
		{"澳门","国外","台湾","香港","北京市","上海市","天津市","重庆市"}};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetCode:
			loadVerifyCode();
			break;
		// Fields are checked in screen order, and the first empty one stops submission with its
		// own toast, so one tap shows at most one message.
		case R.id.llNext:
			String bank = bankText.getText().toString().trim();
			if (TextUtils.isEmpty(bank)) {
				AppUtils.showShortToast("请选择银行", this);
				return;
			}
			String sheng = provinceText.getText().toString().trim();
			if (TextUtils.isEmpty(sheng)) {
				AppUtils.showShortToast("请选择省份", this);
				return;
			}
			String city = cityText.getText().toString().trim();
			if (TextUtils.isEmpty(city)) {
				AppUtils.showShortToast("请选择城市", this);
				return;
			}
			String subBank = subBankInput.getText().toString().trim();
			if (TextUtils.isEmpty(subBank)) {
				AppUtils.showShortToast("请输入开户支行", this);
				return;
			}
			// Spaces are removed anywhere in the number before the empty check, so '6222 0200
			// 1234' becomes '622202001234' and a field of only spaces counts as empty.
			String num = cardNumInput.getText().toString().trim().replace(" ", "");
			if (TextUtils.isEmpty(num)) {
				AppUtils.showShortToast("请输入银行卡号", this);
				return;
			}
			String name = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				AppUtils.showShortToast("请输入持卡人姓名", this);
				return;
			}
			
			// The argument order here must match the positions requestModify passes on to
			// getCardUpdateUrl.
			submitBankCard(num, name, sheng, city, bank, subBank);
			break;
		case R.id.llBank:
			showBankPopup();
			break;
		case R.id.llProvince:
			showShengPop(v);
			break;
		case R.id.llCity:
			showCityPop(v);
			break;
		default:
			break;
		}
	}

	protected void watchEditText(EditText editText) {
		editText.addTextChangedListener(new BankCardTextWatcher(this, editText));
	}
    
    private void showBankPopup() {
    	// The popup and wheel are built once and reused; the wheel gets the adapter before
    	// BankListTask has filled it, so the popup can appear before any bank names arrive.
    	if (bankPopup == null) {
    		bankAdapter = new BankListAdapter();
            View popWin = ViewUtil.inflate(this, R.layout.pay_bank_widget);
            bankWheel = (WheelView) popWin.findViewById(R.id.wvBank);
            
    		float textSize = AppUtils.spToPx(getResources(), 18);
            bankWheel.textSize = textSize;
            bankWheel.postInvalidate();
            bankWheel.setAdapter(bankAdapter);
            bankWheel.setCyclic(true);
            bankWheel.setCurrentItem(0);

            Button btnSure = (Button) popWin.findViewById(R.id.btnSure);
            Button btnCancel = (Button) popWin.findViewById(R.id.btnBack);
            btnSure.setOnClickListener(new BankPickerConfirmListener(this));
            btnCancel.setOnClickListener(new BankPickerCancelListener(this));

            bankPopup = new PopupWindow(popWin, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // An outside-touchable popup with a non-null background closes when the user taps
            // outside it.
            bankPopup.setOutsideTouchable(true);
            bankPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), 
            		BitmapFactory.decodeResource(getResources(), R.drawable.ic_ss_layout_bg)));        
            bankPopup.setFocusable(true);
            bankPopup.setAnimationStyle(R.style.datePickerPop);
            
			// The bank list is requested when the popup is first built, and again on later opens
			// until a load succeeds.
			new BankListTask().start();
    	} else if (!bankListLoaded) {
			new BankListTask().start();
    	}

        // bankText only supplies the window to attach to; Gravity.BOTTOM places the popup at the
        // bottom of the screen.
        bankPopup.showAtLocation(bankText, Gravity.BOTTOM, 0, 0);
    }
    
	public void showShengPop(View v) {
		// Reuses the shared city_setting_layout with its city wheel hidden, so only the province
		// wheel shows; it is built on first use and reused afterwards.
		if (provincePopup == null) {
			View popWin = ViewUtil.inflate(this, R.layout.city_setting_layout);
			WheelView wvSheng = (WheelView) popWin.findViewById(R.id.sheng);
			WheelView wvCity = (WheelView) popWin.findViewById(R.id.city);
			wvCity.setVisibility(View.GONE);
			wvSheng.setAdapter(new StringArrayAdapter(provinces));
			wvSheng.setCyclic(true);
			wvSheng.setCurrentItem(0);
			// The province wheel sizes its text in dp, while the bank wheel uses sp.
			int textSize = AppUtils.dpToPx(getResources(), 20);
			wvSheng.textSize = textSize;

			Button btnSure = (Button) popWin.findViewById(R.id.btn_datetime_sure);
			Button btnCancel = (Button) popWin.findViewById(R.id.btn_datetime_cancel);
			// The confirm listener gets the wheel itself so it can read the chosen position.
			btnSure.setOnClickListener(new ProvincePickerConfirmListener(this, wvSheng));
			btnCancel.setOnClickListener(new ProvincePickerCancelListener(this));

			provincePopup = new PopupWindow(popWin, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			provincePopup.setOutsideTouchable(true);
			provincePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), 
            		BitmapFactory.decodeResource(getResources(), R.drawable.ic_ss_layout_bg))); 
			provincePopup.setFocusable(true);
			provincePopup.setAnimationStyle(R.style.datePickerPop);
		}

		provincePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
    
	public void showCityPop(View v) {
		// Mirrors showShengPop with the province wheel hidden; the adapter set while building is
		// replaced just below on every open anyway.
		if (cityPopup == null) {
			View popWin = ViewUtil.inflate(this, R.layout.city_setting_layout);
			WheelView wvSheng = (WheelView) popWin.findViewById(R.id.sheng);
			wvSheng.setVisibility(View.GONE);
			cityWheel = (WheelView) popWin.findViewById(R.id.city);

			cityAdapter = new StringArrayAdapter(cities[provinceIndex]);
			cityWheel.setAdapter(cityAdapter);
			cityWheel.setCyclic(true);
			cityWheel.setCurrentItem(0);
			int textSize = AppUtils.dpToPx(getResources(), 20);
			cityWheel.textSize = textSize;

			Button btnSure = (Button) popWin.findViewById(R.id.btn_datetime_sure);
			Button btnCancel = (Button) popWin.findViewById(R.id.btn_datetime_cancel);
			btnSure.setOnClickListener(new CityPickerConfirmListener(this));
			btnCancel.setOnClickListener(new CityPickerCancelListener(this));

			cityPopup = new PopupWindow(popWin, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			cityPopup.setOutsideTouchable(true);
			cityPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), 
            		BitmapFactory.decodeResource(getResources(), R.drawable.ic_ss_layout_bg))); 
			cityPopup.setFocusable(true);
			cityPopup.setAnimationStyle(R.style.datePickerPop);
		}

		// the city list follows the currently selected province
		cityAdapter = new StringArrayAdapter(cities[provinceIndex]);
		// For example, provinceIndex 6 (海南省) fills the wheel with the four-entry row from 海口市 to
		// 儋州市.
		cityWheel.setAdapter(cityAdapter);
		cityPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 获取手机验证码
	 */
	private void loadVerifyCode() {
		// The cast relies on start() returning this same task instance.
		AppUtils.cancelTask(verifyCodeTask);
		verifyCodeTask = (VerifyCodeTask) new VerifyCodeTask().start();
	}
	
	/**
	 * 获取银行卡
	 */
	private void loadBankCard() {
		AppUtils.cancelTask(bankCardLoadTask);
		bankCardLoadTask = (BankCardLoadTask) new BankCardLoadTask().start();
	}
	
	/**
	 * 修改银行卡
	 */
	private void submitBankCard(String card, String holder, String province, String city, String bank, String subBank) {
		AppUtils.cancelTask(bankModifyTask);
		// The six strings are passed as varargs, and requestModify reads them by position as
		// param[0] to param[5].
		bankModifyTask = (BankModifyTask) new BankModifyTask().start(card, holder, province, city, bank, subBank);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only when both codes are 1365 is the credential reloaded from prefs; if it is now
		// complete, the card is queried again.
		if (requestCode == 1365 
				&& resultCode == 1365) {
			weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
			if (!weipanUser.isIncomplete()) {
				loadBankCard();
			}
		}
	}
	
	/**
	 * Requests a phone verification code. The result is true only when the response carries a
	 * non-empty code that WeipanReturnCodeEnum.isSuccess accepts.
	 */
	class VerifyCodeTask extends BaseAsyncTask<Void, Object, Boolean> {
		private String message;
		private Exception error;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected Boolean doInBackground(Void... param) {
			return requestVerifyCode();
		}
		
		protected Boolean requestVerifyCode() {
			try {
				String result = WeipanHttp.getInstance().getSecurityCodeUrl(getApp().wpProjectName, getApp().getClientId(), 
						String.valueOf(getCurrentUserId()), weipanUser.secret, "");

				Log.d("result", "result==" + result);
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject response = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(response, "msg")) {
						message = response.getString("msg");
					}

					if (JsonParamUtil.hasNonEmptyString(response, "code")) {
						return WeipanReturnCodeEnum
								.isSuccess(response.getInt("code"));
					}
				}
			} catch (Exception e) {
				error = e;
			}
			// Reached on an empty response, a missing code or an exception; message and error then
			// decide what onPostExecute reports.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				AppUtils.showShortToast("获取验证码成功", WeipanModifyBankCardActivity.this);
			} else {
				// An exception thrown after msg was read leaves both set, so the error handler and
				// the server message toast can both appear.
				if (error != null) {
					HttpErrorHandler.handle(WeipanModifyBankCardActivity.this, error);
				}
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showShortToast(message, WeipanModifyBankCardActivity.this);
				}
			}
		}
	}
	
	/**
	 * Queries the bound card. Success depends only on the returned code, while bankCardInfo is
	 * parsed from data on its own, so a success with no data is possible.
	 */
	class BankCardLoadTask extends BaseAsyncTask<Void, Object, Boolean> {
		private int resultCode;
		private String message;
		private Exception error;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected Boolean doInBackground(Void... param) {
			return requestBankCard();
		}
		
		protected Boolean requestBankCard() {
			try {
				String result = WeipanHttp.getInstance().getCardQueryUrl(getApp().wpProjectName, getApp().getClientId(), 
						String.valueOf(getCurrentUserId()), weipanUser.key, weipanUser.secret, "2");

				Log.d("result", "card query result received");
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject response = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(response, "msg")) {
						message = response.getString("msg");
					}

					if (JsonParamUtil.hasNonEmptyString(response, "data")) {
						JSONObject data = response.getJSONObject("data");
						bankCardInfo = bankCardParser.parse(data);
					}
					
					// When code is absent, resultCode keeps its default of 0, and that is the
					// value isSuccess receives.
					if (JsonParamUtil.hasIntString(response, "code")) {
						resultCode = response.getInt("code");
					}
					return WeipanReturnCodeEnum.isSuccess(resultCode);
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			// A successful code with no parsed card shows the no-card message instead of the form.
			if (result) {
				if (bankCardInfo != null) {
					// Fields are filled from WeipanNotice as they stand: publishTime to bank,
					// title to name, content to card number, cover to city, url to province,
					// source to sub-branch; each one only when non-empty.
					setContentView(inflateLayout());
					if (!TextUtils.isEmpty(bankCardInfo.publishTime)) {
						bankText.setText(bankCardInfo.publishTime);
					}
					if (!TextUtils.isEmpty(bankCardInfo.title)) {
						nameInput.setText(bankCardInfo.title);
					}
					if (!TextUtils.isEmpty(bankCardInfo.content)) {
						cardNumInput.setText(bankCardInfo.content);
					}
					if (!TextUtils.isEmpty(bankCardInfo.cover)) {
						cityText.setText(bankCardInfo.cover);
					}
					if (!TextUtils.isEmpty(bankCardInfo.url)) {
						provinceText.setText(bankCardInfo.url);
						// Keeps the city picker on this province's row: '福建省' gives 1, and a name
						// not in provinces gives -1, which is clamped to 0.
						provinceIndex = Math.max(0, Arrays.asList(provinces).indexOf(bankCardInfo.url));
					}
					if (!TextUtils.isEmpty(bankCardInfo.source)) {
						subBankInput.setText(bankCardInfo.source);
					}
				} else {
					setContentView(EmptyViewFactory.createEmptyView("您还没有绑定任何银行卡", WeipanModifyBankCardActivity.this));
				}
			} else {
				if (error != null) {
					HttpErrorHandler.handle(WeipanModifyBankCardActivity.this, error);
				}
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showShortToast(message, WeipanModifyBankCardActivity.this);
				}
			}
		}
	}
	
	/**
	 * Submits the edited card. Success is read from data.status, not from code; code and msg are
	 * kept only for ReturnCodeHandler when the update fails.
	 */
	class BankModifyTask extends BaseAsyncTask<String, Object, Boolean> {
		private String message;
		private int resultCode;
		private Exception error;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected Boolean doInBackground(String... param) {
			return requestModify(param);
		}
		
		protected Boolean requestModify(String... param) {
			try {
				String result = WeipanHttp.getInstance().getCardUpdateUrl(getApp().wpProjectName, getApp().getClientId(), 
						String.valueOf(getCurrentUserId()), weipanUser.key, weipanUser.secret, 
						param[0], param[1], param[2], param[3], param[4], param[5]);

				Log.d("result", "result==" + result);
				
				if (!TextUtils.isEmpty(result)) {
					JSONObject response = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(response, "code")) {
						resultCode = response.getInt("code");
					}
					if (JsonParamUtil.hasNonEmptyString(response, "msg")) {
						message = response.getString("msg");
					}

					if (JsonParamUtil.hasNonEmptyString(response, "data")) {
						JSONObject data = response.getJSONObject("data");
						if (JsonParamUtil.hasNonEmptyString(data, "status")) {
							// org.json's getBoolean also accepts the strings "true" and "false",
							// ignoring case, so either form of status works.
							return data.getBoolean("status");
						}
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				AppUtils.showShortToast("修改成功", WeipanModifyBankCardActivity.this);
			} else {
				// An exception takes precedence. Otherwise the code and message go to
				// ReturnCodeHandler, which receives resultCode 0 if no code was parsed.
				if (error != null) {
					HttpErrorHandler.handle(WeipanModifyBankCardActivity.this, error);
				} else {
					new ReturnCodeHandler(WeipanModifyBankCardActivity.this, resultCode, 
							message, getCurrentUserId()).handle();
				}
			}
		}
	}
	
	/**
	 * Fetches bank names through PayApi. It returns the server's msg only when success is false,
	 * or null otherwise, and puts the names in bankList for onPostExecute.
	 */
	private class BankListTask extends BaseAsyncTask<Void, Object, String> {
		private ArrayList<String> bankList;
		private Exception error;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
		
		@Override
		protected String doInBackground(Void... param) {
			return requestBankList();
		}
		
		protected String requestBankList() {
			String message = null;
			try {
				String result = PayApi.getInstance().findAllBank(String.valueOf(getApp().getCurrentUser().getUserId()));
				if (!TextUtils.isEmpty(result)) {
					JSONObject response = new JSONObject(result);
					if (JsonParamUtil.hasNonEmptyString(response, "success")) {
						if (response.getBoolean("success")) {
							// bankList stays null when the array is missing, so onPostExecute
							// leaves the adapter alone and bankListLoaded false, and a later popup
							// open tries again.
							if (JsonParamUtil.hasNonEmptyString(response, "bankList")) {
								bankList = new ArrayList<String>();
								JSONArray bankNameArray = response.getJSONArray("bankList");
								for (int i = 0; i < bankNameArray.length(); i++) {
									bankList.add(bankNameArray.getString(i));
								}
							}
						} else {
							message = response.getString("msg");
						}
					}
				}
			} catch (Exception e) {
				error = e;
			}
			return message;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			
			if (error != null) {
				HttpErrorHandler.handle(WeipanModifyBankCardActivity.this, error);
			}
			if (!TextUtils.isEmpty(result)) {
				AppUtils.showShortToast(result, WeipanModifyBankCardActivity.this);
			}
			
			// Any non-null list counts, even an empty one, so an empty bankList still marks the
			// list as loaded and stops further reloads.
			if (bankList != null && bankAdapter != null) {
				bankAdapter.items = bankList;
				// Setting the adapter on the wheel again makes the wheel pick up the new items.
				bankWheel.setAdapter(bankAdapter);
				bankListLoaded = true;
			}
		}
	}
}
