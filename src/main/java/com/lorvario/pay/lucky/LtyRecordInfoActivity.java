/*
 * Detail screen for one gift record, identified by the ltyId, giftNo and type extras. onCreate
 * validates the extras, binds views and calls loadRecord; LoadRecordTask fetches the record
 * through PayApi.getLtyRecord, and bindData renders its steps, delivery details and claim button.
 * A claim runs checkReceiveConditions, then a PasswordDialog whose PayVerifyCallback receives this
 * activity, and submitReceive sends the claim through ConfirmReceiveTask, which re-renders from
 * the returned record. Both tasks and the click handlers share the record field, which stays null
 * until a response carries ltyRecord.
 */
package com.lorvario.pay.lucky;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.auth.PayAuthSettingActivity;
import com.lorvario.pay.auth.password.PasswordDialog;
import com.lorvario.pay.lucky.model.LuckyRecord;
import com.lorvario.pay.lucky.model.LuckyStep;
import com.lorvario.pay.lucky.model.parser.LuckyRecordParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class LtyRecordInfoActivity extends
        TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
    private LoadRecordTask loadRecordTask;
    /**
     * Passed unchanged to both getLtyRecord and doMyGift; 0 when the extra is missing.
     */
    private int type;
    private ConfirmReceiveTask submitTask;

    private HeadImageLoader imageLoader;

    private ImageView logoView;
    private TextView nameView;
    private ImageView stepView;
    private TextView step1View, step1TimeView, step2View, step2TimeView,
            step3View, step3TimeView;

    private TextView securityView;

    private LinearLayout userNameLayout;
    private TextView userNameView;
    private LinearLayout addressLayout;
    private TextView addressView;
    private LinearLayout phoneLayout;
    private TextView phoneView;
    private TextView giftInfoView;

    private TextView getGiftButton;

    /**
     * -1 marks a missing id; onCreate finishes the screen when it is still -1.
     */
    private long ltyId = -1;
    /**
     * Starts empty so a launch without extras fails the onCreate check; getString can also leave
     * it null, which the same isEmpty check catches.
     */
    private String giftNo = "";
    /**
     * Written by both background tasks and read by bindData and checkReceiveConditions; null until
     * a response includes ltyRecord.
     */
    private LuckyRecord record;
    private LuckyRecordParser recordParser;
    private LinearLayout stepsLayout;
    /**
     * Holds the latest error dialog; showErrorDialog replaces it on every call.
     */
    private BaseDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            type = bundle.getInt("type");
            // Default -1 so a missing key is caught by the check below.
            ltyId = bundle.getLong("ltyId", -1);
            giftNo = bundle.getString("giftNo");
        }
        // On bad extras the screen finishes before setContentView, so none of the view fields are
        // assigned and loadRecord is never called.
        if (ltyId == -1 || TextUtils.isEmpty(giftNo)) {
            AppUtils.showShortToast("参数错误", this);
            finish();
        } else {
            ColorDrawable mColorDrawable = new ColorDrawable(getResources().getColor(
                    R.color.ca34437));
            actionBar.setBackgroundDrawable(mColorDrawable);
            setContentView(R.layout.lucky_record_info);

            logoView = (ImageView) findViewById(R.id.ivLuckyLogo);
            nameView = (TextView) findViewById(R.id.tvLuckyName);
            stepView = (ImageView) findViewById(R.id.ivStep);
            step1View = (TextView) findViewById(R.id.tvStep1);
            step1TimeView = (TextView) findViewById(R.id.tvStep1Time);
            step2View = (TextView) findViewById(R.id.tvStep2);
            step2TimeView = (TextView) findViewById(R.id.tvStep2Time);
            step3View = (TextView) findViewById(R.id.tvStep3);
            step3TimeView = (TextView) findViewById(R.id.tvStep3Time);
            securityView = (TextView) findViewById(R.id.tvSecurity);
            userNameLayout = (LinearLayout) findViewById(R.id.llUserName);
            addressLayout = (LinearLayout) findViewById(R.id.llAdress);
            phoneLayout = (LinearLayout) findViewById(R.id.llPhoneNum);
            stepsLayout = (LinearLayout) findViewById(R.id.llSteps);
            userNameLayout.setOnClickListener(this);
            addressLayout.setOnClickListener(this);
            phoneLayout.setOnClickListener(this);
            userNameView = (TextView) findViewById(R.id.tvUserName);
            addressView = (TextView) findViewById(R.id.tvAdress);
            phoneView = (TextView) findViewById(R.id.tvPhoneNum);
            giftInfoView = (TextView) findViewById(R.id.tvGiftInfo);

            getGiftButton = (TextView) findViewById(R.id.tvGetGift);
            // The claim button and the three info rows all route to this activity's onClick.
            getGiftButton.setOnClickListener(this);

            imageLoader = new HeadImageLoader(R.drawable.ic_lucky_gift_default);

            recordParser = new LuckyRecordParser();

            loadRecord();
        }

    }

    /**
     * Called only after a task reports success with a non-null record. Step 0, 1 and 2 light up
     * one, two or three stages and show the matching time labels; any other step value leaves the
     * stage views as they were.
     */
    private void bindData() {
        imageLoader.displayPlain(record.logo, logoView);
        nameView.setText(record.giftName);
        switch (record.step) {
            case 0:
                stepView.setImageResource(R.drawable.ic_lucky_gift_step_1);
                step1View.setTextColor(getResources().getColor(R.color.c00a1f2));
                step2View.setTextColor(getResources().getColor(R.color.ca6a6a6));
                step3View.setTextColor(getResources().getColor(R.color.ca6a6a6));
                step1TimeView.setVisibility(View.VISIBLE);
                step2TimeView.setVisibility(View.GONE);
                step3TimeView.setVisibility(View.GONE);
                break;
            case 1:
                stepView.setImageResource(R.drawable.ic_lucky_gift_step_2);
                step1View.setTextColor(getResources().getColor(R.color.c00a1f2));
                step2View.setTextColor(getResources().getColor(R.color.c00a1f2));
                step3View.setTextColor(getResources().getColor(R.color.ca6a6a6));
                step1TimeView.setVisibility(View.VISIBLE);
                step2TimeView.setVisibility(View.VISIBLE);
                step3TimeView.setVisibility(View.GONE);
                break;
            case 2:
                stepView.setImageResource(R.drawable.ic_lucky_gift_step_3);
                step1View.setTextColor(getResources().getColor(R.color.c00a1f2));
                step2View.setTextColor(getResources().getColor(R.color.c00a1f2));
                step3View.setTextColor(getResources().getColor(R.color.c00a1f2));
                step1TimeView.setVisibility(View.VISIBLE);
                step2TimeView.setVisibility(View.VISIBLE);
                step3TimeView.setVisibility(View.VISIBLE);
                break;
        }

        ArrayList<LuckyStep> steps = record.stepList;
        // Stage texts and times are filled only when the record has exactly three steps; any other
        // count, or a null list, hides the whole steps block.
        if (steps != null && steps.size() == 3) {
            stepsLayout.setVisibility(View.VISIBLE);
            step1View.setText(steps.get(0).tip);
            // Times arrive in yyyyMMddHHmmss form and are shown as yyyy/MM/dd HH:mm.
            step1TimeView.setText(TimeUtil.formatTime(
                    steps.get(0).time,
                    "yyyyMMddHHmmss",
                    "yyyy/MM/dd HH:mm"));
            step2View.setText(steps.get(1).tip);
            step2TimeView.setText(TimeUtil.formatTime(
                    steps.get(1).time,
                    "yyyyMMddHHmmss",
                    "yyyy/MM/dd HH:mm"));
            step3View.setText(steps.get(2).tip);
            step3TimeView.setText(TimeUtil.formatTime(
                    steps.get(2).time,
                    "yyyyMMddHHmmss",
                    "yyyy/MM/dd HH:mm"));
        } else {
            stepsLayout.setVisibility(View.GONE);
        }

        addressView.setText(record.address);
        userNameView.setText(record.addrName);
        phoneView.setText(record.phone);
        giftInfoView.setText(record.brief);

        // isDone 0 shows the claim button; any other value hides it.
        if (record.isDone == 0) {
            getGiftButton.setVisibility(View.VISIBLE);
        } else {
            getGiftButton.setVisibility(View.GONE);
        }
        // security holds HTML; empty or null hides its view.
        if (TextUtils.isEmpty(record.security)) {
            securityView.setVisibility(View.GONE);
        } else {
            securityView.setVisibility(View.VISIBLE);
            securityView.setText(Html.fromHtml(record.security));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetGift:
                // A claim needs the checks to pass before the pay password is asked for.
                if (checkReceiveConditions()) {
                    showAuthDialog();
                }
                break;
            case R.id.llUserName:
            case R.id.llAdress:
            case R.id.llPhoneNum:
                if (checkReceiveConditions()) {
                    // Editing name, address or phone opens the auth settings screen with request
                    // code 1929, again only after the checks pass.
                    IntentUtil.startActivityForResult(this, new Intent(this, PayAuthSettingActivity.class), 1929);
                }
                break;
        }
    }

    /**
     * Set by checkReceiveConditions before showErrorDialog: 0 for a missing wallet password, 1 for
     * missing delivery info; it picks the positive button label.
     */
    int errorType = 0;
    String dialogMessage = "";
    PasswordDialog passDialog;

    /**
     * Builds a new non-cancelable LtyRecordDialog on each call from the current dialogMessage, so
     * errorType and dialogMessage must be set before calling.
     */
    protected void showErrorDialog() {
        dialog = new LtyRecordDialog(this, this);
        dialog.setCancelable(false);
        dialog.setTitle("提示");
        dialog.setMessage(dialogMessage);
        dialog.setNegativeText("取消");
        dialog.setPositiveText(errorType == 0 ? "去设置" : "去填写");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Checks the pay password first, because the info check applies only when isSecurity is 1.
     * A null record passes so the user is not blocked before loading ends.
     */
    private boolean checkReceiveConditions() {
        if (record != null) {
            // isSecurity 0 stops here with errorType 0; values other than 0 and 1 pass both
            // checks.
            if (record.isSecurity == 0) {
                errorType = 0;
                dialogMessage = "您还没有设置钱包密码";
                showErrorDialog();
                return false;
            }

            // isSecurAddr is checked only when isSecurity is 1; a 0 there sets errorType 1.
            if (record.isSecurity == 1 && record.isSecurAddr == 0) {
                errorType = 1;
                dialogMessage = "您还没有可用的收货信息，请完善您的信息";
                showErrorDialog();
                return false;
            }
        }
        return true;

    }


    /**
     * Cancels any earlier load, then runs a new one in parallel; onActivityResult also calls this
     * to refresh.
     */
    private void loadRecord() {
        AppUtils.cancelTask(loadRecordTask);
        loadRecordTask = (LoadRecordTask) new LoadRecordTask()
                .executeParallel(new Void[0]);
    }

    private void showAuthDialog() {
        // Built on first use and kept; its password and callback are assigned only then, so later
        // claims reuse them unchanged.
        if (passDialog == null) {
            passDialog = new PasswordDialog(this);
            passDialog.password = String.valueOf(getApp().getCurrentUser().getUserId());
            passDialog.callback = new PayVerifyCallback(this);
        }
        // Skips showing when the dialog is already up or the activity is finishing, avoiding a
        // second show or a show on a closing screen.
        if (!passDialog.isShowing() && !isFinishing()) {
            passDialog.show();
        }
    }

    /**
     * Package-private entry point for the claim: cancels any claim still tracked, then starts
     * ConfirmReceiveTask with the entered password via execute rather than executeParallel.
     */
    void submitReceive(String payPassword) {
        AppUtils.cancelTask(submitTask);
        submitTask = (ConfirmReceiveTask) new ConfirmReceiveTask(payPassword).execute(new Void[0]);
    }

    /**
     * Fetch task; onPreExecute shows the progress dialog that handleRecordResult dismisses.
     */
    class LoadRecordTask extends BaseAsyncTask {
        /**
         * Set only when the request throws; a plain failure leaves it null.
         */
        private Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            return requestRecord((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleRecordResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        /**
         * The record is stored even when success is false. Returns true only when success is
         * present and true; an empty response or an exception returns false.
         */
        protected Boolean requestRecord(Void... params) {
            try {
                String response = PayApi.getInstance().getLtyRecord(
                        getApp().getCurrentUser().getUserId(), ltyId,
                        giftNo, type);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    if (JsonParamUtil.hasNonEmptyString(json, "ltyRecord")) {
                        record = recordParser.parseRecord(json.getJSONObject("ltyRecord"));
                    }
                    return JsonParamUtil.hasNonEmptyString(json, "success") ? json.getBoolean("success") : false;
                }
            } catch (Exception e) {
                error = e;
            }
            return false;
        }

        protected void handleRecordResult(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // Renders only on success with a record; only exceptions are reported, so a
            // server-side failure without one leaves the screen unchanged and silent.
            if (result && record != null) {
                bindData();
            } else {
                if (error != null) {
                    HttpErrorHandler.handle(LtyRecordInfoActivity.this, error);
                }
            }
        }
    }

    /**
     * Claim request that keeps the entered pay password for the task's lifetime.
     */
    class ConfirmReceiveTask extends BaseAsyncTask {
        private Exception exception;
        private String payPassword;
        /**
         * Server msg, shown as a toast only when the claim succeeds.
         */
        private String message;

        @Override
        protected Object doInBackground(Object[] params) {
            return requestReceive((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        public ConfirmReceiveTask(String payPassword) {
            this.payPassword = payPassword;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        /**
         * Like requestRecord, but sends the pay password, also reads msg and logs the raw
         * response.
         */
        protected Boolean requestReceive(Void... params) {
            try {
                String response = PayApi.getInstance().doMyGift(
                        getApp().getCurrentUser().getUserId(),
                        ltyId, giftNo,
                        payPassword, type);
                Log.d("result", "result==" + response);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    if (JsonParamUtil.hasNonEmptyString(json, "ltyRecord")) {
                        record = recordParser.parseRecord(json.getJSONObject("ltyRecord"));
                    }
                    boolean success = JsonParamUtil.hasNonEmptyString(json, "success") ? json.getBoolean("success") : false;
                    if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
                        message = json.getString("msg");
                    }
                    return success;
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // bindData re-renders from record, which holds the returned ltyRecord when the
            // response had one, so the claim button follows the new isDone value.
            if (result && record != null) {
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.showShortToast(message, LtyRecordInfoActivity.this);
                }
                bindData();
            } else {
                // As with loading, only a thrown exception is reported; a false success shows no
                // message.
                if (exception != null) {
                    HttpErrorHandler.handle(LtyRecordInfoActivity.this, exception);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when the result code is 1929 or 2184; any other result code, including a cancel,
        // changes nothing.
        switch (resultCode) {
            case 1929:
            case 2184:
                loadRecord();
                break;
        }
    }


}
