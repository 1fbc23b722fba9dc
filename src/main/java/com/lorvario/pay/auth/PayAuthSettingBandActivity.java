/*
 * Lets the user enter or change the bank card used for payments. onCreate reads any existing
 * holder and number from the intent extras to choose a display mode. The bank field leads to a
 * wheel popup whose list LoadBankListTask fetches from PayApi. The submit button checks holder,
 * bank and card number, then goes straight to submitBind when bankCode is already set, and
 * otherwise opens a PasswordDialog whose callback is a BandResultListener. BindCardTask sends the
 * card with the current user's id and bankCode, and on success returns result code 2184 and closes
 * the screen.
 */
package com.lorvario.pay.auth;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.adapter.BankListAdapter;
import com.lorvario.pay.auth.password.PasswordDialog;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.zxing.client.ViewfinderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayAuthSettingBandActivity extends
        TJRBaseActionBarSwipeBackActivity {

    private Button submitButton;

    private View rootView;

    private EditText holderEdit;

    private EditText cardNumberEdit;

    /**
     * Package-private, like bankPopup, bankWheel, bankAdapter and bankCode; its text is the bank
     * name that the submit check requires and that submitBind sends as bankName.
     */
    EditText bankEdit;

    /**
     * Filled from the "CardHolder" and "CardNumber" extras and only displayed; submitBind reads
     * the edit fields instead, so these values are never sent.
     */
    private String cardHolder;

    private String cardNumber;

    /**
     * 0 when both extras are non-empty, showing the existing card with a "修改" button; 1 otherwise,
     * showing "未填写" placeholders and a "设置" button. It only affects these labels.
     */
    private int mode = 0;

    private TextView holderText;

    private TextView numberText;

    PopupWindow bankPopup;

    WheelView bankWheel;

    BankListAdapter bankAdapter;

    /**
     * Sent with every bind request, and when non-empty the submit button skips the password
     * dialog; nothing in this class assigns it.
     */
    String bankCode;

    private BindCardTask bindTask;

    private PasswordDialog authDialog;

    /**
     * Becomes true when showBanks receives a non-null list, even an empty one.
     */
    private boolean bankListLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            cardHolder = getIntent().getExtras().getString("CardHolder");
            cardNumber = getIntent().getExtras().getString("CardNumber");
        }
        // 如果没有传递数据 进入设置状态

        if (TextUtils.isEmpty(cardHolder) || TextUtils.isEmpty(cardNumber)) {

            mode = 1;
        } else {
            mode = 0;
        }

        // rootView is kept because showBankPicker anchors the popup at its bottom edge.
        rootView = ViewfinderView.inflate(this, R.layout.pay_auth_setting_band,
                null);

        setContentView(rootView);

        holderEdit = (EditText) rootView.findViewById(R.id.edName);

        bankEdit = (EditText) rootView.findViewById(R.id.edBand);

        cardNumberEdit = (EditText) rootView.findViewById(R.id.edBandCad);

        holderText = (TextView) rootView.findViewById(R.id.tvCardHolder);

        numberText = (TextView) rootView.findViewById(R.id.tvCardNumber);

        bankEdit.setOnTouchListener(new BandTouchListener(this));

        submitButton = (Button) rootView.findViewById(R.id.btnBuy);

        submitButton.setOnClickListener(new SubmitClickListener());

        // Only the card number field gets a BankCardTextWatcher; the length checks on submit count
        // whatever text that field holds.
        watchInput(cardNumberEdit);

        if (mode == 0) {
            holderText.setText(cardHolder);
            numberText.setText(cardNumber);
            submitButton.setText("修改");
        } else {
            holderText.setText("未填写");
            numberText.setText("未填写");
            submitButton.setText("设置");
        }

    }

    /**
     * Reports only the first problem it finds as a centered toast before deciding how the bind
     * starts.
     */
    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnBuy:
                    String holder = holderEdit.getText().toString();

                    String bank = bankEdit.getText().toString();

                    String cardNumber = cardNumberEdit.getText().toString();

                    // Checks run in the order holder, bank, card number and stop at the first
                    // failure. A 7-character number gets the length toast, while an 8-character
                    // one moves on.
                    if (TextUtils.isEmpty(holder)) {

                        AppUtils.showToastWithGravity(
                                PayAuthSettingBandActivity.this, "请输入持卡人!",
                                Gravity.CENTER);
                    } else if (TextUtils.isEmpty(bank)) {

                        AppUtils.showToastWithGravity(
                                PayAuthSettingBandActivity.this, "请选择银行!",
                                Gravity.CENTER);
                    } else if (TextUtils.isEmpty(cardNumber)
                            || cardNumber.length() < 8) {

                        AppUtils.showToastWithGravity(
                                PayAuthSettingBandActivity.this, "银行卡号的位数不正确，请确认您的银行卡号!",
                                Gravity.CENTER);
                    } else {
                        HttpLogger.log(Log.VERBOSE,
                                "cardNum length is " + cardNumber.length());
                        // The upper bound is 24 characters of field text: a 19-digit number
                        // passes, while 25 characters are refused with a bottom toast.
                        if (!TextUtils.isEmpty(cardNumber) && cardNumber.length() > 24) {
                            AppUtils.showToastWithGravity(
                                    PayAuthSettingBandActivity.this,
                                    "银行卡长度不能超过20位数字",
                                    Gravity.BOTTOM);
                        } else if (!TextUtils.isEmpty(bankCode)) {
                            // With a bank code already known the request is sent directly;
                            // otherwise the password dialog opens and its BandResultListener
                            // callback handles what follows.
                            submitBind();
                        } else {
                            showAuthDialog();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 打开银行选择
     */

    final void showBankPicker() {
        // The popup, adapter and wheel are built once and reused; the bank list is fetched on each
        // open until a load succeeds.
        if (bankPopup == null) {
            bankAdapter = new BankListAdapter();

            View pickerView = ViewUtil.inflate(this,
                    R.layout.pay_bank_widget);

            bankWheel = (WheelView) pickerView
                    .findViewById(R.id.wvBank);
            // The 18sp size is converted to pixels for this device, and postInvalidate redraws the
            // wheel with it.
            bankWheel.textSize = AppUtils.spToPx(getResources(), 18.0F);
            bankWheel.postInvalidate();

            bankWheel.setAdapter(bankAdapter);
            // Cyclic, so scrolling past the last bank wraps to the first; item 0 stays selected
            // until the user scrolls.
            bankWheel.setCyclic(true);
            bankWheel.setCurrentItem(0);

            Button btnSure = (Button) pickerView
                    .findViewById(R.id.btnSure);
            Button btnBack = (Button) pickerView
                    .findViewById(R.id.btnBack);

            btnSure.setOnClickListener(new BandConfirmListener(this));

            btnBack.setOnClickListener(new BandCancelListener(this));

            bankPopup = new PopupWindow(pickerView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Outside-touchable together with a background drawable lets a tap outside the popup
            // dismiss it, and focusable lets the popup take key events such as back.
            bankPopup.setOutsideTouchable(true);
            bankPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_ss_layout_bg)));
            bankPopup.setFocusable(true);
            bankPopup.setAnimationStyle(R.style.datePickerPop);

            // The load runs asynchronously, so the popup shown below can appear before showBanks
            // installs the fetched banks.
            new LoadBankListTask().start(new Void[0]);
        } else if (!bankListLoaded) {
            new LoadBankListTask().start(new Void[0]);
        }
        bankPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fetches the bank names for the current user in the background and hands them to the picker
     * wheel, with a progress dialog shown from onPreExecute until showBanks.
     */
    private class LoadBankListTask extends BaseAsyncTask {

        private ArrayList<String> bankList;

        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PayAuthSettingBandActivity.this.showProgressDialog();
        }

        /**
         * Returns the server's "msg" only when "success" is false. Every other outcome returns
         * null and carries its result in bankList or exception.
         */
        protected String loadBanks(Void... params) {

            try {
                String result = PayApi.getInstance().findAllBank(
                        String.valueOf(getApp().getCurrentUser().getUserId()));

                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);

                    // A response without a non-empty "success" field, or any parse failure, leaves
                    // bankList null and returns null; an exception is kept and reported.
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {

                        boolean success = jsonObject.getBoolean("success");

                        if (!success) {
                            return jsonObject.getString("msg");
                        } else if (JsonParamUtil.hasNonEmptyString(jsonObject,
                                "bankList")) {

                            bankList = new ArrayList<String>();

                            JSONArray array = jsonObject
                                    .getJSONArray("bankList");

                            // Each array entry is read as a string in server order, and that order
                            // becomes the wheel order.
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

        /**
         * Runs after loadBanks and handles the exception, the server message and the loaded list
         * in turn; an exception leaves the message null, so it never adds a toast.
         */
        protected void showBanks(String errorMessage) {
            super.onPostExecute(errorMessage);

            PayAuthSettingBandActivity.this.dismissProgressDialog();

            if (exception != null) {
                HttpErrorHandler.handle(PayAuthSettingBandActivity.this,
                        exception);
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                AppUtils.showShortToast(errorMessage,
                        PayAuthSettingBandActivity.this);
            }

            if (bankList != null) {

                bankListLoaded = true;

                if (bankAdapter != null) {
                    // Replacing the adapter's items and setting the adapter again makes the wheel
                    // pick up the new list.
                    bankAdapter.items = bankList;

                    bankWheel.setAdapter(bankAdapter);

                }

            }

        }

        /**
         * Bridges BaseAsyncTask's untyped callbacks to loadBanks and showBanks.
         */
        @Override
        protected Object doInBackground(Object[] p) {
            return loadBanks((Void[]) p);
        }

        @Override
        protected void onPostExecute(Object t) {
            showBanks((String) t);
        }

    }

    /**
     * Builds the PasswordDialog once and reuses it. Its password field is set to the current
     * user's id as a string, and its callback is a BandResultListener given this activity.
     */
    private void showAuthDialog() {

        if (authDialog == null) {
            authDialog = new PasswordDialog(this);

            authDialog.password = String.valueOf(getApp().getCurrentUser().getUserId());

            authDialog.callback = new BandResultListener(this);
        }

        // Skips a dialog already on screen and avoids showing one over an activity that is
        // finishing.
        if (!authDialog.isShowing() && !isFinishing()) {
            authDialog.show();
        }

    }

    /**
     * Sends the holder, number and bank name captured at construction, plus the activity's
     * bankCode read when the request runs.
     */
    private class BindCardTask extends BaseAsyncTask {

        private String errorMessage;

        private String holderName;

        private String cardNumber;

        private String bankName;

        private Exception exception;

        public BindCardTask(String holderName, String cardNumber,
                String bankName) {

            super();

            this.holderName = holderName;

            this.cardNumber = cardNumber;

            this.bankName = bankName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            PayAuthSettingBandActivity.this.showProgressDialog();
        }

        /**
         * Returns the server's "success" value when present. "msg" is kept whether or not the call
         * succeeded, so a success message is also toasted. An empty reply, a missing field or an
         * exception yields false.
         */
        protected Boolean requestBind(Void... params) {

            try {
                String result = PayApi.getInstance().updateCard(
                        String.valueOf(getApp().getCurrentUser().getUserId()),
                        bankCode, holderName, cardNumber, bankName);

                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);

                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {

                        if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
                            errorMessage = jsonObject.getString("msg");
                        }

                        return jsonObject.getBoolean("success");
                    }
                }

            } catch (Exception e) {

                exception = e;
            }

            return false;

        }

        /**
         * Both the password dialog and the progress dialog are dismissed before finish on success,
         * so neither is left attached to the closing activity.
         */
        protected void handleResult(Boolean t) {
            super.onPostExecute(t);

            if (exception != null) {
                HttpErrorHandler.handle(PayAuthSettingBandActivity.this,
                        exception);
            }

            if (errorMessage != null) {

                AppUtils.showShortToast(errorMessage,
                        PayAuthSettingBandActivity.this);
            }

            if (authDialog != null && authDialog.isShowing()) {
                authDialog.dismiss();
            }

            PayAuthSettingBandActivity.this.dismissProgressDialog();

            if (t != null && t) {
                // Result code 2184 tells the starting activity that the bind succeeded.
                setResult(2184);
                finish();
            }

        }

        @Override
        protected Object doInBackground(Object[] p) {
            return requestBind((Void[]) p);
        }

        @Override
        protected void onPostExecute(Object t) {
            handleResult((Boolean) t);
        }

    }

    /**
     * Reads the current field values, so it needs no arguments. The previous bindTask goes to
     * AppUtils.cancelTask before the new task replaces it, so only one bind request is tracked.
     */
    final void submitBind() {

        String holder = holderEdit.getText().toString();

        String bank = bankEdit.getText().toString();

        String cardNumber = cardNumberEdit.getText().toString();

        AppUtils.cancelTask(bindTask);

        bindTask = (BindCardTask) new BindCardTask(holder, cardNumber,
                bank).start(new Void[0]);

    }

    /**
     * Used for the card number field in onCreate; the watcher receives both this activity and the
     * field.
     */
    protected void watchInput(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(
                PayAuthSettingBandActivity.this, editText));
    }

}
