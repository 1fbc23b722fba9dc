/*
 * Runs a withdrawal form that moves money from the account balance to a bank card. On start it
 * loads the stored credential and the balance passed in the intent, then fetches the saved card
 * details and fills the fields with them. Bank, province and city are picked from bottom popups
 * with wheel pickers, and the city list depends on provinceIndex. "Get code" requests a
 * verification code, and "next" checks the fields in order and then submits. Each network call
 * runs as a BaseAsyncTask inner class that shares the activity's fields, and a new task always
 * cancels the previous task of the same kind before it starts.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.myhome.adapter.StringArrayAdapter;
import com.lorvario.pay.adapter.BankListAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanNotice;
import com.lorvario.weipan.entity.WeipanResponse;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.BankCardParser;
import com.lorvario.weipan.entity.json.ResponseParser;
import com.lorvario.weipan.util.Md5Util;
import com.lorvario.weipan.util.ReturnCodeHandler;
import com.lorvario.weipan.util.WeipanPrefs;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the withdrawal form; it is its own click listener and routes each click by view
 * id to the code request, the "all" fill, validation and submit, or one of the three picker
 * popups.
 */
public class WeipanWithdrawalsActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

    /**
     * infoParser turns the card query's "data" object into withdrawInfo, and resultParser turns
     * the withdraw reply into a WeipanResponse; both are used from background threads.
     */
    private BankCardParser infoParser;
    private ResponseParser resultParser;
    /**
     * Last parsed card details, written in LoadInfoTask.doInBackground and read in its
     * onPostExecute; it is never cleared, so a later load whose reply has no "data" keeps the
     * previous value.
     */
    private WeipanNotice withdrawInfo;

    /**
     * Kept so that a repeat call can pass the running task to AppUtils.cancelTask before a new one
     * is started.
     */
    private LoadInfoTask loadInfoTask;
    private GetCodeTask getCodeTask;
    private WithdrawTask withdrawTask;

    private LinearLayout bankLayout;
    private LinearLayout provinceLayout;
    private LinearLayout cityLayout;
    private EditText subBankEdit;
    private EditText cardNumEdit;
    private EditText nameEdit;
    private EditText codeEdit;
    private EditText quotaEdit;
    /**
     * Package-private rather than private, so any class in the same package that holds this
     * activity can reach these views directly.
     */
    TextView getCodeText;
    TextView bankText;
    TextView provinceText;
    TextView cityText;
    private TextView nextText;
    private TextView allText;
    private TextView balanceText;
    /**
     * Local copy of the balance taken from the intent extra; it is shown with two decimals,
     * checked against the entered amount, and lowered after a successful withdrawal without being
     * reloaded from the server.
     */
    private double balance = 0;

    /**
     * Set back to 60 on each successful code request, just before countdownRunnable is posted; the
     * Handler is bound to the thread that builds the activity, which is the main thread.
     */
    int countdown = 60;
    Handler handler = new Handler();
    Runnable countdownRunnable = new VerifyCodeCountdownRunnable(this);

    /**
     * Holds the dialog most recently created by showAlert; each call replaces it.
     */
    BaseDialog dialog;

    PopupWindow bankPopup;
    WheelView bankWheel;
    BankListAdapter bankAdapter;
    /**
     * Becomes true only when LoadBankListTask delivers a non-null list; until then every
     * showBankPop starts another load.
     */
    boolean bankListLoaded;
    PopupWindow shengPopup;
    WheelView cityWheel;
    private StringArrayAdapter cityAdapter;
    /**
     * Row of cities that the city popup shows, so it must stay a valid index into cities;
     * LoadInfoTask sets it from the loaded card's province.
     */
    int provinceIndex;
    PopupWindow cityPopup;
    /**
     * Token whose key and secret go into every Weipan request; onCreate loads it and
     * onActivityResult loads it again.
     */
    private Credential weipanUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The credential is checked before any view is set; if it is incomplete, the activity
        // shows a toast and finishes without inflating the layout or sending a request.
        weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
        if (weipanUser.isIncomplete()) {
            AppUtils.showShortToast("参数错误", this);
            finish();
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getDouble returns 0.0 when the extra is missing, so balance stays 0 and
                // any positive amount fails the balance check.
                balance = bundle.getDouble("weipan_balance");
            }
            this.setContentView(R.layout.xml_weipan_withdrawals);

            bankLayout = (LinearLayout) findViewById(R.id.llBank);
            bankText = (TextView) findViewById(R.id.tvBank);
            provinceLayout = (LinearLayout) findViewById(R.id.llProvince);
            provinceText = (TextView) findViewById(R.id.tvProvince);
            cityLayout = (LinearLayout) findViewById(R.id.llCity);
            cityText = (TextView) findViewById(R.id.tvCity);
            subBankEdit = (EditText) findViewById(R.id.tvSubBank);
            cardNumEdit = (EditText) findViewById(R.id.tvCardNum);
            nameEdit = (EditText) findViewById(R.id.tvName);
            codeEdit = (EditText) findViewById(R.id.tvCode);

            getCodeText = (TextView) findViewById(R.id.tvGetCode);
            nextText = (TextView) findViewById(R.id.llNext);
            getCodeText.setOnClickListener(this);
            nextText.setOnClickListener(this);

            quotaEdit = (EditText) findViewById(R.id.etQuota);
            balanceText = (TextView) findViewById(R.id.tvBalance);
            // The text formatted here is what the "all" button later copies into the amount field.
            balanceText.setText(AppUtils.formatDecimal(2, balance));
            allText = (TextView) findViewById(R.id.tvAll);
            allText.setOnClickListener(this);
            // Only the card number field gets the watcher; the name, sub-branch and code fields
            // are left as typed.
            addTextWatcher(cardNumEdit);

            bankLayout.setOnClickListener(this);
            provinceLayout.setOnClickListener(this);
            cityLayout.setOnClickListener(this);

            // Both parsers are created before loadWithdrawInfo starts the first task, because the
            // tasks use them in doInBackground.
            infoParser = new BankCardParser();
            resultParser = new ResponseParser();

            loadWithdrawInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCode:
                requestVerifyCode();
                break;
            case R.id.tvAll:
                // The amount is filled from the formatted balance text, not from the raw double,
                // and the cursor is moved to the end of the inserted text.
                quotaEdit.setText(balanceText.getText().toString());
                quotaEdit.setSelection(balanceText.getText().toString().length());
                break;
            // Checks run in a fixed order (amount, bank, province, city, sub-branch, card number,
            // name, code); the first one that fails shows its toast and returns, so no request is
            // sent.
            case R.id.llNext: {
                // 验证
                String strQuota = quotaEdit.getText().toString().trim();
                if (TextUtils.isEmpty(strQuota)) {
                    AppUtils.showShortToast("请输入提现金额", this);
                    return;
                }

                try {
                    double quota = Double.parseDouble(strQuota);
                    // For example, with a balance of 100.00, "150" gives 50 > 0 and shows the
                    // insufficient-balance toast, while "100" gives 0 and passes; text that does
                    // not parse, such as "1a", returns in the catch without any toast.
                    if (quota - balance > 0) {
                        AppUtils.showShortToast("余额不足", this);
                        return;
                    }
                } catch (NumberFormatException e) {
                    return;
                }

                // Bank, province and city come from TextViews that only a popup or the loaded card
                // fills, so an empty value means nothing has been chosen or loaded.
                String bank = bankText.getText().toString().trim();
                if (TextUtils.isEmpty(bank)) {
                    AppUtils.showShortToast("请选择银行", this);
                    return;
                }
                String province = provinceText.getText().toString().trim();
                if (TextUtils.isEmpty(province)) {
                    AppUtils.showShortToast("请选择省份", this);
                    return;
                }
                String city = cityText.getText().toString().trim();
                if (TextUtils.isEmpty(city)) {
                    AppUtils.showShortToast("请选择城市", this);
                    return;
                }
                String subBank = subBankEdit.getText().toString().trim();
                if (TextUtils.isEmpty(subBank)) {
                    AppUtils.showShortToast("请输入开户支行", this);
                    return;
                }
                // Spaces are removed anywhere in the value, not only at the ends; "6222 0210 0011"
                // becomes "622202100011", and that stripped form is both checked and submitted.
                String cardNum = cardNumEdit.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(cardNum)) {
                    AppUtils.showShortToast("请输入银行卡号", this);
                    return;
                }
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    AppUtils.showShortToast("请输入持卡人姓名", this);
                    return;
                }
                // Only an empty code is rejected here; WithdrawTask then combines the code with
                // the card number before sending.
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    AppUtils.showShortToast("请输入验证码", this);
                    return;
                }

                // 提交服务器
                submitWithdraw(strQuota, province, city, bank, subBank, cardNum, name, code);
            }
                break;
            case R.id.llBank:
                showBankPop();
                break;
            case R.id.llProvince:
                showShengPop(v);
                break;
            case R.id.llCity:
                showCityPop(v);
                break;
        }
    }

    protected void addTextWatcher(EditText et) {
        et.addTextChangedListener(new CardNumberTextWatcher(this, et));
    }

    private void showBankPop() {
        // The popup, adapter and wheel are built once and then reused. The bank list is fetched
        // on each open until a load succeeds.
        if (bankPopup == null) {
            bankAdapter = new BankListAdapter();
            View view = ViewUtil.inflate(this, R.layout.pay_bank_widget);

            bankWheel = (WheelView) view.findViewById(R.id.wvBank);

            // 根据分辨率来调整文字大小
            bankWheel.textSize = AppUtils.spToPx(getResources(), 18.0F);
            // The text size is given in sp, so it follows the user's font scale, and
            // postInvalidate redraws the wheel at the new size.
            bankWheel.postInvalidate();
            bankWheel.setAdapter(bankAdapter);
            bankWheel.setCyclic(true);
            bankWheel.setCurrentItem(0);

            Button btnSure = (Button) view.findViewById(R.id.btnSure);
            Button btnBack = (Button) view.findViewById(R.id.btnBack);
            btnSure.setOnClickListener(new BankPopupConfirmListener(this));
            btnBack.setOnClickListener(new CloseBankPopupListener(this));

            // 创建PopupWindow实例
            bankPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bankPopup.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable and focusable, so that
            // a touch outside the popup or the back key can dismiss it; the same setup is repeated
            // for the province and city popups.
            bankPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                    getResources(), R.drawable.ic_ss_layout_bg)));
            bankPopup.setFocusable(true);

            bankPopup.setAnimationStyle(R.style.datePickerPop);
            new LoadBankListTask().executeTask();
        } else if (!bankListLoaded) {
            new LoadBankListTask().executeTask();
        }
        // The popup is shown right away, even while a load is still running; on the first open the
        // wheel can be empty until LoadBankListTask installs the list and sets the adapter again.
        bankPopup.showAtLocation(bankText, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Built once and reused, so the wheel keeps its last scroll position between opens; it
     * inflates the same layout as the city popup with the city wheel hidden, and the confirm
     * listener receives the wheel so it can read the selection.
     */
    public void showShengPop(View parent) {
        if (shengPopup == null) {
            View view = ViewUtil.inflate(this, R.layout.city_setting_layout);
            WheelView sheng = (WheelView) view.findViewById(R.id.sheng);
            view.findViewById(R.id.city).setVisibility(View.GONE);

            sheng.setAdapter(new StringArrayAdapter(provinces));
            sheng.setCyclic(true);
            sheng.setCurrentItem(0);
            // This picker sizes its text in dp, while the bank wheel uses sp.
            sheng.textSize = AppUtils.dpToPx(getResources(), 20);
            Button btnDateTimeSure = (Button) view.findViewById(R.id.btn_datetime_sure);
            Button btnDateTimeCancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
            btnDateTimeSure.setOnClickListener(new ProvincePopupConfirmListener(this, sheng));
            btnDateTimeCancel.setOnClickListener(new CloseProvincePopupListener(this));

            // 创建PopupWindow实例
            shengPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            shengPopup.setOutsideTouchable(true);
            shengPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                    getResources(), R.drawable.ic_ss_layout_bg)));
            shengPopup.setFocusable(true);
            shengPopup.setAnimationStyle(R.style.datePickerPop);
        }
        shengPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reuses one popup, but its city list always reflects the current provinceIndex.
     */
    public void showCityPop(View parent) {
        if (cityPopup == null) {
            View view = ViewUtil.inflate(this, R.layout.city_setting_layout);
            // The layout holds both wheels; here the province wheel is hidden so only cities are
            // shown.
            view.findViewById(R.id.sheng).setVisibility(View.GONE);
            cityWheel = (WheelView) view.findViewById(R.id.city);
            // provinceIndex starts at 0, or at the loaded card's province when it is in the list, so
            // opening the city popup before picking a province shows that province's cities.
            cityAdapter = new StringArrayAdapter(cities[provinceIndex]);
            cityWheel.setAdapter(cityAdapter);
            cityWheel.setCyclic(true);
            cityWheel.setCurrentItem(0);
            int textSize = AppUtils.dpToPx(getResources(), 20);
            cityWheel.textSize = textSize;
            Button btnDateTimeSure = (Button) view.findViewById(R.id.btn_datetime_sure);
            Button btnDateTimeCancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
            btnDateTimeSure.setOnClickListener(new CityPopupConfirmListener(this));
            btnDateTimeCancel.setOnClickListener(new CloseCityPopupListener(this));

            // 创建PopupWindow实例
            cityPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            cityPopup.setOutsideTouchable(true);
            cityPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(
                    getResources(), R.drawable.ic_ss_layout_bg)));
            cityPopup.setFocusable(true);
            cityPopup.setAnimationStyle(R.style.datePickerPop);
        }

        // The adapter is rebuilt on every open so that a change to provinceIndex shows up; for
        // example, an index of 3 shows cities[3]. On the first open it is therefore set twice,
        // once during construction and once here.
        cityAdapter = new StringArrayAdapter(cities[provinceIndex]);
        cityWheel.setAdapter(cityAdapter);
        cityPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Order matters: the entry at index i selects cities[i], and LoadInfoTask uses an exact
     * indexOf, so "广东省" maps to 3, while a value that is not listed, such as "广东", gives -1 and
     * falls back to 0.
     */
    private final String[] provinces = {"安徽省", "福建省", "甘肃省", "广东省", "广西省", "贵州省", "海南省", "河北省", "河南省",
            "黑龙江省", "湖北省", "湖南省", "吉林省", "江苏省", "江西省", "辽宁省", "内蒙古", "宁夏", "青海省", "山东省", "山西省",
            "陕西省", "四川省", "西藏", "新疆", "云南省", "浙江省", "其他"};
    /**
     * Must keep exactly one row per entry of provinces, in the same order, because the city popup
     * reads cities[provinceIndex]; an index past the last row would throw
     * ArrayIndexOutOfBoundsException.
     */
    private final String[][] cities = {{"\u5408\u80a5\u5e02", "\u9ec4\u5c71\u5e02", "\u5bbf\u5dde\u5e02",
            "\u5ba3\u57ce\u5e02", "\u829c\u6e56\u5e02", "\u868c\u57e0\u5e02", "\u94dc\u9675\u5e02",
            "\u961c\u9633\u5e02", "\u9a6c\u978d\u5c71\u5e02", "\u5de2\u6e56\u5e02", "\u6dee\u5317\u5e02",
            "\u5b89\u5e86\u5e02", "\u516d\u5b89\u5e02", "\u9ec4\u5c71\u5e02", "\u592a\u6e56\u5e02",
            "\u4eb3\u5dde\u5e02", "\u6dee\u5357\u5e02", "\u6ec1\u5dde\u5e02"},
            {"\u798f\u5dde\u5e02", "\u5357\u5e73\u5e02", "\u53a6\u95e8\u5e02", "\u77f3\u72ee\u5e02",
            "\u9f99\u5ca9\u5e02", "\u6c38\u5b89\u5e02", "\u8386\u7530\u5e02", "\u90b5\u6b66\u5e02",
            "\u6cc9\u5dde\u5e02", "\u6f33\u5dde\u5e02", "\u4e09\u660e\u5e02", "\u5b81\u5fb7\u5e02"},
            {"\u5170\u5dde\u5e02", "\u4e34\u590f\u5e02", "\u5f20\u6396\u5e02", "\u5609\u5cea\u5173\u5e02",
            "\u91d1\u660c\u5e02", "\u5e73\u51c9\u5e02", "\u767d\u94f6\u5e02", "\u6b66\u5a01\u5e02",
            "\u9152\u6cc9\u5e02", "\u7389\u95e8\u5e02", "\u5929\u6c34\u5e02", "\u897f\u5cf0\u5e02"},
            {"\u5e7f\u5dde\u5e02", "\u73e0\u6d77\u5e02", "\u4e1c\u839e\u5e02", "\u6885\u5dde\u5e02",
            "\u6f6e\u5dde\u5e02", "\u63ed\u9633\u5e02", "\u6c55\u5c3e\u5e02", "\u6df1\u5733\u5e02",
            "\u8302\u540d\u5e02", "\u4f5b\u5c71\u5e02", "\u6c5f\u95e8\u5e02", "\u6e05\u8fdc\u5e02",
            "\u97f6\u5173\u5e02", "\u6c55\u5934\u5e02", "\u60e0\u5dde\u5e02", "\u6cb3\u6e90\u5e02",
            "\u6e5b\u6c5f\u5e02", "\u8087\u5e86\u5e02", "\u4e2d\u5c71\u5e02", "\u9633\u6c5f\u5e02",
            "\u4e91\u6d6e\u5e02"},
            {"\u5357\u5b81\u5e02", "\u767e\u8272\u5e02", "\u5317\u6d77\u5e02", "\u6842\u6797\u5e02",
            "\u67f3\u5dde\u5e02", "\u6cb3\u6c60\u5e02", "\u51ed\u7965\u5e02", "\u94a6\u5dde\u5e02",
            "\u7389\u6797\u5e02", "\u68a7\u5dde\u5e02", "\u5408\u5c71\u5e02", "\u94a6\u5dde\u5e02"},
            {"\u8d35\u9633\u5e02", "\u94dc\u4ec1\u5e02", "\u90fd\u5300\u5e02", "\u5174\u4e49\u5e02",
            "\u8d64\u6c34\u5e02", "\u516d\u76d8\u6c34\u5e02", "\u51ef\u91cc\u5e02", "\u5b89\u987a\u5e02",
            "\u9075\u4e49\u5e02", "\u6bd5\u8282\u5e02"},
            {"\u6d77\u53e3\u5e02", "\u901a\u4ec0\u5e02", "\u4e09\u4e9a\u5e02", "\u510b\u5dde\u5e02"},
            {"\u77f3\u5bb6\u5e84\u5e02", "\u8f9b\u96c6\u5e02", "\u90a2\u53f0\u5e02", "\u90af\u90f8\u5e02",
            "\u6cca\u5934\u5e02", "\u5510\u5c71\u5e02", "\u4fdd\u5b9a\u5e02", "\u5b9a\u5dde\u5e02",
            "\u5eca\u574a\u5e02", "\u5357\u5bab\u5e02", "\u8861\u6c34\u5e02", "\u6c99\u6cb3\u5e02",
            "\u6ca7\u5dde\u5e02", "\u4efb\u4e18\u5e02", "\u79e6\u7687\u5c9b\u5e02", "\u627f\u5fb7\u5e02",
            "\u6dbf\u5dde\u5e02", "\u5f20\u5bb6\u53e3\u5e02"},
            {"\u90d1\u5dde\u5e02", "\u7126\u4f5c\u5e02", "\u9e64\u58c1\u5e02", "\u8bb8\u660c\u5e02",
            "\u9a7b\u9a6c\u5e97\u5e02", "\u5468\u53e3\u5e02", "\u6d1b\u9633\u5e02", "\u4e49\u9a6c\u5e02",
            "\u5f00\u5c01\u5e02", "\u65b0\u4e61\u5e02", "\u5b89\u9633\u5e02", "\u6fee\u9633\u5e02",
            "\u7f27\u6cb3\u5e02", "\u4fe1\u9633\u5e02", "\u5e73\u9876\u5c71\u5e02", "\u4e09\u95e8\u5ce1\u5e02",
            "\u5357\u9633\u5e02", "\u5546\u4e18\u5e02"},
            {"\u54c8\u5c14\u6ee8\u5e02", "\u8087\u4e1c\u5e02", "\u5b9c\u6625\u5e02", "\u9e64\u5c97\u5e02",
            "\u53cc\u9e2d\u5c71\u5e02", "\u7261\u4e39\u6c5f\u5e02", "\u9e21\u897f\u5e02", "\u5927\u5e86\u5e02",
            "\u9ed1\u6cb3\u5e02", "\u963f\u57ce\u5e02", "\u7ee5\u5316\u5e02", "\u4f73\u6728\u65af\u5e02",
            "\u4e03\u53f0\u6cb3\u5e02", "\u540c\u6c5f\u5e02", "\u7ee5\u6c7e\u6cb3\u5e02",
            "\u9f50\u9f50\u54c8\u5c14\u5e02", "\u5317\u5b89\u5e02", "\u4e94\u5927\u8fde\u6c60\u5e02"},
            {"\u6b66\u6c49\u5e02", "\u5929\u95e8\u5e02", "\u5e94\u57ce\u5e02", "\u4ed9\u6843\u5e02",
            "\u8346\u6c99\u5e02", "\u8346\u95e8\u5e02", "\u9102\u5dde\u5e02", "\u54b8\u5b81\u5e02",
            "\u84b2\u573b\u5e02", "\u8001\u6cb3\u53e3\u5e02", "\u5341\u5830\u5e02", "\u679d\u57ce\u5e02",
            "\u5229\u5ddd\u5e02", "\u9ebb\u57ce\u5e02", "\u5b5d\u611f\u5e02", "\u5b89\u9646\u5e02",
            "\u6c5f\u6c49\u5e02", "\u6d2a\u6e56\u5e02", "\u77f3\u9996\u5e02", "\u9ec4\u77f3\u5e02",
            "\u6b66\u7a74\u5e02", " \u8944\u9633\u5e02", "\u968f\u5dde\u5e02", "\u4e39\u6c5f\u53e3\u5e02",
            "\u5b9c\u660c\u5e02", "\u6069\u65bd\u5e02"},
            {"\u957f\u6c99\u5e02", "\u6e58\u4e61\u5e02", "\u76ca\u9633\u5e02", "\u6c68\u7f57\u5e02", "\u6d25\u5e02",
            "\u5f20\u5bb6\u754c\u5e02", "\u6d9f\u6e90\u5e02", "\u6000\u5316\u5e02", "\u8861\u9633\u5e02",
            "\u90b5\u9633\u5e02", "\u6c38\u5dde\u5e02", "\u6e58\u6f6d\u5e02", "\u682a\u6d32\u5e02",
            "\u5cb3\u9633\u5e02", "\u5e38\u5fb7\u5e02", "\u5409\u9996\u5e02", "\u5a04\u5e95\u5e02",
            "\u51b7\u6c34\u6c5f\u5e02", "\u6d2a\u6c5f\u5e02", "\u8012\u9633\u5e02", "\u90f4\u5dde\u5e02",
            "\u51b7\u6c34\u6ee9\u5e02"},
            {"\u957f\u6625\u5e02", "\u5409\u6797\u5e02", "\u5ef6\u5409\u5e02", "\u9f99\u4e95\u5e02",
            "\u901a\u5316\u5e02", "\u6d51\u6c5f\u5e02", "\u56db\u5e73\u5e02", "\u8fbd\u6e90\u5e02",
            "\u6d2e\u5357\u5e02", "\u6276\u4f59\u5e02", "\u6866\u7538\u5e02", "\u56fe\u4eec\u5e02",
            "\u6566\u5316\u5e02", "\u96c6\u5b89\u5e02", "\u6885\u6cb3\u53e3\u5e02", "\u767d\u57ce\u5e02",
            "\u516c\u4e3b\u5cad\u5e02", "\u767d\u5c71\u5e02"},
            {"\u5357\u4eac\u5e02", "\u9547\u6c5f\u5e02", "\u5e38\u5dde\u5e02", "\u5b9c\u5174\u5e02",
            "\u82cf\u5dde\u5e02", "\u5f90\u5dde\u5e02", "\u6dee\u9634\u5e02", "\u5bbf\u8fc1\u5e02",
            "\u4e1c\u53f0\u5e02", "\u6cf0\u5dde\u5e02", "\u5357\u901a\u5e02", "\u4eea\u5f81\u5e02",
            "\u4e39\u9633\u5e02", "\u65e0\u9521\u5e02", "\u6c5f\u9634\u5e02", "\u5e38\u719f\u5e02",
            "\u8fde\u4e91\u6e2f\u5e02", "\u6dee\u5b89\u5e02", "\u76d0\u57ce\u5e02", "\u626c\u5dde\u5e02",
            "\u5174\u5316\u5e02 ", "\u5434\u6c5f\u5e02 "},
            {"\u5357\u660c\u5e02", "\u666f\u5fb7\u9547\u5e02", "\u9e70\u6f6d\u5e02", "\u65b0\u4f59\u5e02",
            "\u8d63\u5dde\u5e02", "\u4e95\u5188\u5c71\u5e02", "\u9ece\u5ddd\u5e02", "\u4e5d\u6c5f\u5e02",
            "\u4e0a\u9976\u5e02", "\u4f0a\u6625\u5e02", "\u840d\u4e61\u5e02", "\u5409\u5b89\u5e02",
            "\u629a\u5dde\u5e02", "\u5e90\u5c71\u5e02"},
            {"\u6c88\u9633\u5e02", "\u94c1\u5cad\u5e02", "\u629a\u987a\u5e02", "\u6d77\u57ce\u5e02",
            "\u5927\u8fde\u5e02", "\u672c\u6eaa\u5e02", "\u9526\u5dde\u5e02", "\u5174\u57ce\u5e02",
            "\u5317\u7968\u5e02", "\u76d8\u9526\u5e02", "\u8fbd\u9633\u5e02", "\u94c1\u6cd5\u5e02",
            "\u978d\u5c71\u5e02", "\u8425\u53e3\u5e02 ", "\u74e6\u623f\u5e97\u5e02", "\u4e39\u4e1c\u5e02",
            "\u9526\u897f\u5e02", "\u671d\u9633\u5e02", "\u961c\u65b0\u5e02", "\u957f\u6d77\u5e02"},
            {"\u547c\u548c\u6d69\u7279\u5e02", "\u4e8c\u8fde\u6d69\u7279\u5e02", "\u4e34\u6cb3\u5e02",
            "\u4e1c\u80dc\u5e02", "\u6ee1\u6d32\u91cc\u5e02", "\u8d64\u5cf0\u5e02", "\u4e4c\u5170\u6d69\u7279\u5e02",
            "\u970d\u6797\u90ed\u52d2\u5e02", "\u96c6\u5b81\u5e02", "\u5305\u5934\u5e02", "\u4e4c\u6d77\u5e02",
            "\u6d77\u62c9\u5c14\u5e02", "\u7259\u514b\u77f3\u5e02", "\u9521\u6797\u6d69\u7279\u5e02",
            "\u901a\u8fbd\u5e02", "\u624e\u5170\u5c6f\u5e02"},
            {"\u94f6\u5ddd\u5e02", "\u9752\u94dc\u5ce1\u5e02", "\u56fa\u539f\u5e02", "\u77f3\u5634\u5c71\u5e02",
            "\u5434\u5fe0\u5e02"},
            {"\u897f\u5b81\u5e02", "\u540c\u4ec1\u5e02", "\u739b\u6c81\u5e02", "\u5fb7\u4ee4\u54c8\u5e02",
            "\u683c\u5c14\u6728\u5e02", "\u6d77\u4e1c\u5e02", "\u5171\u548c\u5e02", "\u7389\u6811\u5e02",
            "\u95e8\u6e90\u5e02", "\u6d77\u664f\u5e02"},
            {"\u6d4e\u5357\u5e02", "\u4e34\u6e05\u5e02", "\u6dc4\u535a\u5e02", "\u4e1c\u8425\u5e02",
            "\u8bf8\u57ce\u5e02", "\u70df\u53f0\u5e02", "\u9752\u5c9b\u5e02", "\u83b1\u829c\u5e02",
            "\u6d4e\u5b81\u5e02", "\u8377\u6cfd\u5e02", "\u65e5\u7167\u5e02", "\u6ed5\u5dde\u5e02",
            "\u804a\u57ce\u5e02", "\u5fb7\u5dde\u5e02", "\u6ee8\u5dde\u5e02", "\u6f4d\u574a\u5e02",
            "\u9752\u5dde\u5e02", "\u5a01\u6d77\u5e02", "\u6cf0\u5b89\u5e02", "\u65b0\u6cf0\u5e02",
            "\u66f2\u961c\u5e02", "\u4e34\u6c82\u5e02", "\u67a3\u5e84\u5e02", "\u6587\u767b\u5e02"},
            {"\u592a\u539f\u5e02", "\u5ffb\u5dde\u5e02", "\u4e34\u6c7e\u5e02", "\u8fd0\u57ce\u5e02",
            "\u957f\u6cbb\u5e02", "\u6986\u6b21\u5e02", "\u5927\u540c\u5e02", "\u4faf\u9a6c\u5e02",
            "\u9633\u6cc9\u5e02", "\u664b\u57ce\u5e02"},
            {"\u897f\u5b89\u5e02", "\u5ef6\u5b89\u5e02", "\u6986\u6797\u5e02", "\u5546\u5dde\u5e02",
            "\u6c49\u4e2d\u5e02", "\u54b8\u9633\u5e02", "\u6e2d\u5357\u5e02", "\u5b89\u5eb7\u5e02",
            "\u5b9d\u9e21\u5e02", "\u94dc\u5ddd\u5e02"},
            {"\u6210\u90fd\u5e02", "\u897f\u660c\u5e02", "\u5fb7\u9633\u5e02", "\u96c5\u5b89\u5e02",
            "\u9042\u5b81\u5e02", "\u4e07\u53bf\u5e02", "\u5357\u5145\u5e02", "\u5185\u6c5f\u5e02",
            "\u5b9c\u5bbe\u5e02", "\u6daa\u9675\u5e02", "\u9a6c\u5c14\u5eb7\u5e02", "\u4e50\u5c71\u5e02",
            "\u6500\u679d\u82b1\u5e02", "\u7ef5\u9633\u5e02", "\u5e7f\u5143\u5e02", "\u91cd\u5e86\u5e02",
            "\u8fbe\u53bf\u5e02", "\u534e\u84e5\u5e02", "\u81ea\u8d21\u5e02", "\u6cf8\u5dde\u5e02"},
            {"\u62c9\u8428\u5e02", "\u5c71\u5357\u5e02", "\u660c\u90fd\u5e02", "\u963f\u91cc\u5e02",
            "\u65e5\u5580\u5219\u5e02", "\u6797\u829d\u5e02", "\u90a3\u66f2\u5e02"},
            {"\u4e4c\u9c81\u6728\u9f50\u5e02", "\u77f3\u6cb3\u5b50\u5e02", "\u535a\u4e50\u5e02", "\u5854\u57ce\u5e02",
            "\u963f\u52d2\u6cf0\u5e02", "\u54c8\u5bc6\u5e02", "\u963f\u514b\u82cf\u5e02", "\u963f\u56fe\u4ec0\u5e02",
            "\u660c\u5409\u5e02", "\u594e\u5c6f\u5e02", "\u514b\u62c9\u739b\u4f9d\u5e02", "\u4f0a\u5b81\u5e02",
            "\u5410\u9c81\u756a\u5e02", "\u5e93\u5c14\u52d2\u5e02", "\u5580\u4ec0\u5e02", "\u548c\u7530\u5e02"},
            {"\u6606\u660e\u5e02", "\u66f2\u9756\u5e02", "\u5f00\u8fdc\u5e02", "\u5927\u7406\u5e02",
            "\u4fdd\u5c71\u5e02", "\u6587\u5c71\u5e02", "\u666f\u6d2a\u5e02", "\u4e2d\u7538\u5e02",
            "\u4e34\u6ca7\u5e02", "\u4e1c\u5ddd\u5e02", "\u662d\u901a\u5e02", "\u4e2a\u65e7\u5e02",
            "\u695a\u96c4\u5e02", "\u7389\u6eaa\u5e02", "\u601d\u8305\u5e02", "\u6f5e\u897f\u5e02",
            "\u516d\u5e93\u5e02 ", "\u4e3d\u6c5f\u5e02"},
            {"\u676d\u5dde\u5e02", "\u7ecd\u5174\u5e02", "\u5609\u5174\u5e02", "\u5b81\u6ce2\u5e02",
            "\u821f\u5c71\u5e02", "\u6912\u6c5f\u5e02", "\u5170\u6eaa\u5e02", "\u8862\u5dde\u5e02",
            "\u6e29\u5dde\u5e02", "\u4e1c\u9633\u5e02", "\u8427\u5c71\u5e02", "\u6e56\u5dde\u5e02",
            "\u6d77\u5b81\u5e02", "\u4f59\u59da\u5e02", "\u4e34\u6d77\u5e02", "\u91d1\u534e\u5e02",
            "\u4e3d\u6c34\u5e02", "\u6c5f\u5c71\u5e02", "\u4e49\u4e4c\u5e02", "\u745e\u5b89\u5e02"},
            {"\u6fb3\u95e8", "\u56fd\u5916", "\u53f0\u6e7e", "\u9999\u6e2f", "\u5317\u4eac\u5e02", "\u4e0a\u6d77\u5e02",
            "\u5929\u6d25\u5e02", "\u91cd\u5e86\u5e02"}};

    /**
     * Builds a new dialog on each call and stores it in dialog; it cannot be cancelled, so only
     * its confirm button closes it. The isShowing check runs on the newly built dialog.
     */
    protected void showAlert(String message) {
        dialog = new WithdrawalsDialog(this, this);
        dialog.setCancelable(false);
        dialog.setTitleText("提示");
        dialog.setMessageText(message);
        dialog.setMessageGravity(0);
        dialog.setConfirmText("确定");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Any earlier code request is cancelled first, and the returned task is cast back to
     * GetCodeTask and kept for the next cancel.
     */
    private void requestVerifyCode() {
        AppUtils.cancelTask(getCodeTask);
        getCodeTask = (GetCodeTask) new GetCodeTask().executeTask();
    }

    /**
     * Called from onCreate and again from onActivityResult once a fresh credential is complete.
     */
    private void loadWithdrawInfo() {
        AppUtils.cancelTask(loadInfoTask);
        loadInfoTask = (LoadInfoTask) new LoadInfoTask().executeTask();
    }

    /**
     * The values are positional Strings in the order amount, province, city, bank, sub-branch,
     * card, name, code, which differs from the form's order; WithdrawTask and getWithdrawUrl take
     * them in this same order, so a swap would silently send the wrong fields.
     */
    private void submitWithdraw(String amount, String province, String city, String bank, String subBank,
                                String cardNum, String name, String code) {
        AppUtils.cancelTask(withdrawTask);
        withdrawTask = (WithdrawTask) new WithdrawTask(amount, province, city, bank, subBank, cardNum, name, code)
                .executeTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when requestCode and resultCode both equal 1365; if the reloaded credential is
        // still incomplete, nothing happens and the form keeps its current values.
        if (requestCode == 1365 && resultCode == 1365) {
            weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
            if (!weipanUser.isIncomplete()) {
                loadWithdrawInfo();
            }
        }
    }

    /**
     * Requests a verification code; its code and message are read from the reply's top level and
     * handed to ReturnCodeHandler when the request fails.
     */
    class GetCodeTask extends BaseAsyncTask<Void, Void, Boolean> {
        private Exception exception;
        private int code;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The label is disabled before the request is sent, so repeated taps cannot start
            // overlapping requests while one is running.
            getCodeText.setEnabled(false);
            getCodeText.setText("正在获取...");
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... vds) {
            try {
                // Sends the project name, client id, user id and the credential secret, with an
                // empty string as the last argument.
                String result = WeipanHttp.getInstance().getSecurityCodeUrl(getApp().wpProjectName,
                        getApp().getClientId(), String.valueOf(getCurrentUserId()), weipanUser.secret, "");
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
                        message = json.getString("msg");
                    }
                    // If the reply has no non-empty "code", the method falls through to false with
                    // code still 0; "msg" is read first, so its message is kept for the handler
                    // either way.
                    if (JsonParamUtil.hasNonEmptyString(json, "code")) {
                        code = json.getInt("code");
                        return WeipanReturnCodeEnum.isSuccess(code);
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // On success the label stays disabled, the countdown is reset to 60 and the runnable
            // is posted at once; on failure the label is enabled again and restored, and the error
            // goes to HttpErrorHandler if there was an exception, otherwise to ReturnCodeHandler.
            if (result) {
                getCodeText.setEnabled(false);
                countdown = 60;
                handler.post(countdownRunnable);
                AppUtils.showToastWithGravity(WeipanWithdrawalsActivity.this, "获取验证码成功!", Gravity.CENTER);
            } else {
                getCodeText.setEnabled(true);
                getCodeText.setText("获取验证码");
                if (exception != null) {
                    HttpErrorHandler.handle(WeipanWithdrawalsActivity.this, exception);
                } else {
                    new ReturnCodeHandler(WeipanWithdrawalsActivity.this, code, message, getCurrentUserId()).handle();
                }
            }
        }
    }

    /**
     * Carries the form values captured when "next" was tapped, so edits made while the request
     * runs do not change what is sent.
     */
    class WithdrawTask extends BaseAsyncTask<Void, Void, Boolean> {
        private Exception exception;
        private WeipanResponse result;
        private boolean success;
        private String message;
        private String amount;
        private String province;
        private String city;
        private String bank;
        private String subBank;
        private String cardNum;
        private String name;
        private String code;

        public WithdrawTask(String amount, String province, String city, String bank, String subBank, String cardNum,
                            String name, String code) {
            super();
            this.amount = amount;
            this.province = province;
            this.city = city;
            this.bank = bank;
            this.subBank = subBank;
            this.cardNum = cardNum;
            this.name = name;
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... vds) {
            try {
                // The verification code is sent only inside Md5Util.md5(cardNum + code); for
                // example, card "622202100011" with code "4821" hashes the string
                // "6222021000114821".
                String result = WeipanHttp.getInstance().getWithdrawUrl(getApp().wpProjectName,
                        getApp().getClientId(), String.valueOf(getCurrentUserId()), weipanUser.key,
                        weipanUser.secret, amount, province, city, bank, subBank,
                        cardNum, name, Md5Util.md5(cardNum + code));
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // The result is read on two levels: the response's isSuccess decides the
                    // return value, while the "status" field inside data decides whether the
                    // withdrawal went through; success stays false when "status" is missing.
                    this.result = resultParser.parse(json);
                    if (this.result != null) {
                        if (this.result.isSuccess()) {
                            JSONObject o = this.result.getDataJson();
                            if (JsonParamUtil.hasNonEmptyString(o, "msg")) {
                                message = o.getString("msg");
                            }
                            if (JsonParamUtil.hasNonEmptyString(o, "status")) {
                                success = o.getBoolean("status");
                            }
                        }
                        return this.result.isSuccess();
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // Three outcomes: request success with status true updates the balance and shows an
            // alert; request success with status false shows the message as a toast; request
            // failure goes to an error handler. When there is neither a parsed result nor an
            // exception, nothing is shown.
            if (result) {
                if (success) {
                    // Sends a broadcast with this action string so that receivers registered for
                    // it can refresh their balance.
                    Intent i = new Intent("weipan_action_notification_udpate_balance");
                    WeipanWithdrawalsActivity.this.sendBroadcast(i);
                    quotaEdit.setText("");
                    // The amount already passed Double.parseDouble in onClick, so this parse
                    // succeeds; for example, a balance of 100.00 and an amount of "30.5" leave
                    // 69.5, shown with two decimals.
                    balance = balance - Double.parseDouble(amount);
                    balanceText.setText(AppUtils.formatDecimal(2, balance));
                    showAlert(message);
                } else {
                    AppUtils.showShortToast(message, WeipanWithdrawalsActivity.this);
                }
            } else {
                if (exception != null) {
                    HttpErrorHandler.handle(WeipanWithdrawalsActivity.this, exception);
                } else {
                    if (this.result != null) {
                        new ReturnCodeHandler(WeipanWithdrawalsActivity.this, this.result.code, this.result.message,
                                getCurrentUserId()).handle();
                    }
                }
            }
        }
    }

    /**
     * Fetches the bank names for the bank wheel; doInBackground returns the server's error
     * message, or null on success and on exception.
     */
    private class LoadBankListTask extends BaseAsyncTask<Void, Void, String> {
        private ArrayList<String> bankList;
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(Void... vds) {
            try {
                String response = PayApi.getInstance().findAllBank(
                        String.valueOf(getApp().getCurrentUser().getUserId()));
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    // When "success" is false, the reply's msg is returned and no list is built;
                    // when "success" or "bankList" is missing, bankList stays null and the method
                    // returns null.
                    if (JsonParamUtil.hasNonEmptyString(json, "success")) {
                        if (!json.getBoolean("success")) {
                            return json.getString("msg");
                        }
                        if (JsonParamUtil.hasNonEmptyString(json, "bankList")) {
                            bankList = new ArrayList<String>();
                            JSONArray array = json.getJSONArray("bankList");
                            for (int i = 0; i < array.length(); i++) {
                                bankList.add(array.getString(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // The exception and the message are each reported on their own, and the wheel is only
            // updated when a list arrived and the adapter already exists.
            if (exception != null) {
                HttpErrorHandler.handle(WeipanWithdrawalsActivity.this, exception);
            }
            if (!TextUtils.isEmpty(result)) {
                AppUtils.showShortToast(result, WeipanWithdrawalsActivity.this);
            }
            if (bankList != null && bankAdapter != null) {
                // The adapter's items are replaced and the adapter is set on the wheel again so
                // that it redraws with the new list; only this path marks the list as loaded.
                bankAdapter.items = bankList;
                bankWheel.setAdapter(bankAdapter);
                bankListLoaded = true;
            }
        }
    }

    /**
     * Loads the saved card details and, on success, copies them into the form fields.
     */
    class LoadInfoTask extends BaseAsyncTask<Void, Void, Boolean> {
        private Exception exception;
        private int resultCode;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... vds) {
            try {
                String result = WeipanHttp.getInstance().getCardQueryUrl(getApp().wpProjectName,
                        getApp().getClientId(), String.valueOf(getCurrentUserId()), weipanUser.key,
                        weipanUser.secret, "2");
                Log.d("result", "card query result received");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // "msg" and "data" are parsed before "code", so withdrawInfo can be filled
                    // even from a reply that reports failure, but the fields are only filled on
                    // success.
                    if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
                        message = json.getString("msg");
                    }
                    if (JsonParamUtil.hasNonEmptyString(json, "data")) {
                        withdrawInfo = infoParser.parse(json.getJSONObject("data"));
                    }
                    // resultCode stays 0 when "code" is missing or not an integer, and success
                    // then depends on what WeipanReturnCodeEnum.isSuccess returns for 0.
                    if (JsonParamUtil.hasIntString(json, "code")) {
                        resultCode = json.getInt("code");
                    }
                    return WeipanReturnCodeEnum.isSuccess(resultCode);
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // Each non-empty field of withdrawInfo is copied into one view: publishTime to the
            // bank, title to the name, content to the card number, cover to the city, url to the
            // province and source to the sub-branch; empty fields leave the view unchanged.
            if (result) {
                if (withdrawInfo != null) {
                    if (!TextUtils.isEmpty(withdrawInfo.publishTime)) {
                        bankText.setText(withdrawInfo.publishTime);
                    }
                    if (!TextUtils.isEmpty(withdrawInfo.title)) {
                        nameEdit.setText(withdrawInfo.title);
                    }
                    if (!TextUtils.isEmpty(withdrawInfo.content)) {
                        // A card number from the server locks the field against editing, and a
                        // missing one unlocks it, so repeated loads switch between the two states.
                        cardNumEdit.setText(withdrawInfo.content);
                        cardNumEdit.setEnabled(false);
                    } else {
                        cardNumEdit.setEnabled(true);
                    }
                    if (!TextUtils.isEmpty(withdrawInfo.cover)) {
                        cityText.setText(withdrawInfo.cover);
                    }
                    if (!TextUtils.isEmpty(withdrawInfo.url)) {
                        provinceText.setText(withdrawInfo.url);
                        // An exact indexOf match sets the city row; an unlisted province gives -1,
                        // which is clamped to 0. When url is empty, provinceIndex keeps its
                        // previous value.
                        provinceIndex = Math.max(0, Arrays.asList(provinces).indexOf(withdrawInfo.url));
                    }
                    if (!TextUtils.isEmpty(withdrawInfo.source)) {
                        subBankEdit.setText(withdrawInfo.source);
                    }
                }
            } else {
                // A failed load leaves the fields as they were and reports the exception, or else
                // the code and message, through the shared handlers.
                if (exception != null) {
                    HttpErrorHandler.handle(WeipanWithdrawalsActivity.this, exception);
                } else {
                    new ReturnCodeHandler(WeipanWithdrawalsActivity.this, resultCode, message,
                            getCurrentUserId()).handle();
                }
            }
        }
    }
}
