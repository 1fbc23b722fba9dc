/*
 * Connects a hybrid web page's gold-account opening flow to native code. The page calls execute
 * with an action string, and the matching handler either fills the shared mOpenAccountBean and
 * sends a request through GoldAccountManager, or answers at once. The manager reports back through
 * the GoldAccountCallback methods of this class. Those methods resolve or reject the callback
 * stored by the latest execute call, or push data into the page through invokeJS. ID card photos
 * are picked from an action sheet, return through onActivityResult, are decoded on a background
 * HandlerThread, and are uploaded once both sides exist. initialize must run before any action,
 * because it sets up the activity, the manager and that thread.
 */
package com.velrodor.bussiness.gold.account.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.android.uphybrid.HostContext;
import com.velrodor.android.uphybrid.JsCallback;
import com.velrodor.android.uphybrid.PluginBase;
import com.velrodor.android.uphybrid.UPWebView;
import com.lorvario.R;
import com.velrodor.bussiness.gold.account.activitys.UPGoldCameraActivity;
import com.velrodor.bussiness.gold.account.activitys.UPGoldWebDialogActivity;
import com.velrodor.bussiness.gold.account.camera.ImageUtil;
import com.velrodor.bussiness.gold.account.session.GoldAccountSession;
import com.velrodor.bussiness.gold.account.utils.DateUtil;
import com.velrodor.bussiness.gold.account.util.HelpLauncher;
import com.velrodor.bussiness.gold.account.utils.ImageFileHelper;
import com.velrodor.bussiness.gold.account.views.ActionSheet;
import com.velrodor.sdk.b.a.model.GoldAccountInfo;
import com.velrodor.sdk.account.web.GoldAccountCallback;
import com.velrodor.sdk.account.web.GoldAccountManager;
import com.velrodor.sdk.util.NumberUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GoldAccountCallback so it can pass itself to the GoldAccountManager it creates in
 * initialize and receive every reply from that manager.
 */
public class UPGoldAccountPlugin extends PluginBase implements GoldAccountCallback {
    private static final String TAG = "UPGoldAccountPlugin";

    /** 黄金账号服务 **/
    public static final String SERVICE_NAME = "UPGoldOpenAccount";

    /** 获取上次开户信息列表 **/
    private static final String ACTION_ACCOUNT_HISTORY = "historyAccountInfo";

    /** 变更银行卡号 **/
    private static final String ACTION_CHANGE_BANK_CARD = "change_bankcard";
    /** 拍取身份证 **/
    private static final String ACTION_CAMERA = "camera";
    /** 展现提示对话框 **/
    private static final String ACTION_SHOW_DIALOG = "dialog";
    /** 展现提示对话框 **/
    private static final String ACTION_SHOW_WEB_DIALOG = "showdialog";
    /** 校验身份证信息 **/
    private static final String ACTION_VERIFY_ID = "updata_sfz";
    /** 获取银行账号验证短信 **/
    private static final String ACTION_BANK_SMS = "mobile_msg";
    /** 校验银行账号信息 **/
    private static final String ACTION_VERIFY_BANK = "set_user_bank";
    /** 设置黄金账号密码 **/
    private static final String ACTION_SET_PASSWORD = "set_password";
    /** 黄金账号登录 **/
    private static final String ACTION_LOGIN_ACCOUNT = "wtlogin";
    /** 获取T+2交易日期 **/
    private static final String ACTION_GET_T2_DATE = "gettradingday";

    /** js 用户信息返回 **/
    private final static String ACTION_RET_APP_USER_INFO = "ret_appuserinfo";
    /** js 点数返回 **/
    private final static String ACTION_SET_CP_POINT = "set_cp_point";
    /** js 当前步骤返回 **/
    private final static String ACTION_GET_CURRENT_SETP_INFO = "current_step_info";

    /**
     * Step numbers shared with the page as the "step" value and used as the cases of
     * getCurrentStepInfo; onAccountHistoryReqComplete never reports 4 or 5, since it turns 4 into
     * 3 and anything from 5 up into 1.
     */
    private static final int STEP_ID_VERIFICATION = 1;
    private static final int STEP_RISK_APPRAISAL = 2;
    private static final int STEP_BANK_VERIFICATION = 3;
    private static final int STEP_SET_PASSWORD = 4;
    private static final int STEP_OPEN_SUCCESS = 5;

    /**
     * Working copy of the form data. Handlers write into it and callbacks replace or merge into
     * it; requests are sent with the result of copy() rather than this field itself.
     */
    private GoldAccountInfo mOpenAccountBean = new GoldAccountInfo();
    FragmentActivity mActivity;
    UPWebView mWebView;
    /**
     * Replaced on every execute call, so each asynchronous reply goes to whichever page call came
     * last, not necessarily the one that started the request.
     */
    private JsCallback mCallbackContext;
    /**
     * Stored by setNativeEvent.
     */
    private JsCallback nativeEventContext;
    /**
     * Full-screen loading popup, built lazily on the UI thread by showPopWindow and reused
     * afterwards; imgPWindow below is the separate popup shown while ID images upload.
     */
    PopupWindow pWindow;

    PopupWindow imgPWindow;

    private GoldAccountManager mUPGoldAccountManager = null;

    /**
     * Handler bound to the "image_upload" thread, so photo decoding and JPEG encoding in
     * handleIDCardVerifyMessage run off the UI thread.
     */
    private Handler mIDCardVerifyHandler;
    private HandlerThread mIDCardVerifyThread;
    /**
     * Slot 0 and slot 1 hold the two ID card sides, chosen by request code % 2; the bitmaps and
     * their JPEG strings stay here after upload.
     */
    private Bitmap[] mIDCardPictures = new Bitmap[2];
    private String[] mIDCardPicturesString = new String[2];
    /** 当前配置的身份证图片类型 **/
    int mIDImageType;
    /**
     * True until the first history answer has been sent; while true, getHistoryAccount asks the
     * server, and afterwards it derives the step from local data.
     */
    private boolean isFirstHistoryInfoReq = true;

    /**
     * Asks PackageManager whether this package currently holds the CAMERA permission.
     */
    final boolean checkCameraPermission(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.CAMERA, activity.getPackageName()));
        if(permission) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Stores the callback first so the handler and any later manager reply can answer it. Unknown
     * actions are ignored, and any exception is printed and swallowed. The method always returns
     * true, even when nothing was resolved.
     */
    @Override
    public boolean execute(final String action, JSONObject args, JsCallback callbackContext) {
        mCallbackContext = callbackContext;

        try {
            Log.d(TAG, action +":" + callbackContext.getName());
            if (ACTION_ACCOUNT_HISTORY.equals(action)) {
                getHistoryAccount();
            } else if (ACTION_CHANGE_BANK_CARD.equals(action)) {
                setUserPayInfo(args);
            } else if (ACTION_CAMERA.equals(action)) {
                takeIDCardImage(args);
            } else if (ACTION_SHOW_DIALOG.equals(action)) {
                showProcessingDialog(args); //展示加载框
            } else if (ACTION_VERIFY_ID.equals(action)) {
                verifyIDCardInfo(args);
            } else if (ACTION_BANK_SMS.equals(action)) {
                getBankAccountVerifySMS(args);
            } else if (ACTION_VERIFY_BANK.equals(action)) {
                verifyBankAccountInfo(args);
            } else if (ACTION_SET_PASSWORD.equals(action)) {
                setAccountPassword(args);
            } else if (ACTION_LOGIN_ACCOUNT.equals(action)) {
                loginGoldAccount(args);
            }else if(ACTION_SET_CP_POINT.equals(action)){
                setRiskScore(args);
            }
            else if(ACTION_SHOW_WEB_DIALOG.equals(action)){
                showWebDialog(args);
            }
            else if(ACTION_RET_APP_USER_INFO.equals(action)){
                set_ret_appuserinfo(args);
            }
            else if (ACTION_GET_T2_DATE.equals(action)) {
                getT2Date();
            } else if (ACTION_GET_CURRENT_SETP_INFO.equals(action)) {
                getCurrentStepInfo(args);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void initialize(HostContext context, UPWebView webView) {
        super.initialize(context, webView);
        // The cast requires a FragmentActivity, which showActionSheet needs for its support
        // fragment manager.
        mActivity = (FragmentActivity) context.getActivity();
        mWebView = webView;
        // Both sides start empty, so the upload in handleIDCardVerifyMessage waits for two images
        // taken in this plugin instance.
        mIDCardPictures[0] = null;
        mIDCardPictures[1] = null;
        // The manager is bound to the session user id read at this moment.
        mUPGoldAccountManager = new GoldAccountManager(context.getActivity().getApplicationContext(), this,
                GoldAccountSession.getInstance().getUserId());

        mIDCardVerifyThread = new HandlerThread("image_upload");
        mIDCardVerifyThread.start();
        mIDCardVerifyHandler = new Handler(mIDCardVerifyThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleIDCardVerifyMessage(msg);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks are dropped silently. An OK result without a data URI shows
        // the load-failed toast instead, and this includes camera results, even though the handler
        // reads camera images from a file path.
        if (resultCode == Activity.RESULT_OK) {
            Message msg = new Message();
            // The request code becomes msg.what so the handler knows the source (0/1 camera, 2/3
            // album) and the card side.
            msg.what = requestCode;
            if (intent != null && intent.getData() != null) {
                msg.obj = intent.getData();
                mIDCardVerifyHandler.sendMessage(msg);
            } else {
                makeToast(R.string.up_gold_id_card_load_failed);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUPGoldAccountManager = null;
    }

    /**
     * Picks the step the page should resume at. The local bean is replaced only when the server
     * returns a valid ID card; otherwise it stays unchanged and step 1 is sent.
     */
    @Override
    public void onAccountHistoryReqComplete(int retCode, GoldAccountInfo openAccountBean, String msg) {
        int step = STEP_ID_VERIFICATION;

        if (openAccountBean != null && retCode == 0) {

            Log.d(TAG, "onAccountHistoryReqComplete - retCode:" + retCode);
            if (openAccountBean.isIdCardValid()) {
                // accountStatus is treated as the last finished step, so the next step is one
                // higher; for example, status 1 gives step 2.
                step = openAccountBean.accountStatus + 1;
                mOpenAccountBean = openAccountBean.copy();
                // Status 9 always resumes at bank verification.
                if(mOpenAccountBean.accountStatus == 9)
                    step = STEP_BANK_VERIFICATION;
                // A stored risk score of 60 or more skips the appraisal; for example, status 1
                // with riskPoint "75" gives 2, then 3.
                if((step == STEP_RISK_APPRAISAL) &&
                        NumberUtils.parseIntOrDefault(mOpenAccountBean.riskPoint, 0) >= 60) {
                    step = STEP_BANK_VERIFICATION;
                }
                // Status 3 would give step 4 (set password), which is pulled back to 3, so bank
                // verification is repeated first.
                if(step == STEP_SET_PASSWORD){
                    step--;
                }
                // Status 4 or higher (other than 9) gives 5 or more and restarts the flow at ID
                // verification.
                if (step >= STEP_OPEN_SUCCESS) {
                    step = STEP_ID_VERIFICATION;
                }
            }
        } else {

            Log.d(TAG, "onAccountHistoryReqComplete - retCode:" + retCode + "  errMsg:" + msg + "  no history");

        }

        JSONObject par = new JSONObject();
        try {
            par.put("step", step);
            par.put("first", isFirstHistoryInfoReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCallbackContext.resolve(par);

        // Cleared only after the resolve, so the first answer itself carries first=true.
        if (isFirstHistoryInfoReq) {
            isFirstHistoryInfoReq = false;
        }
    }

    /**
     * Answers the trade-date request from getT2Date: resolves with the date on code 0, otherwise
     * rejects with the error text and an empty time.
     */
    @Override
    public void onTradeDateReqComplete(int retCode, String date, String msg) {

        JSONObject par = new JSONObject();
        try {
            if(retCode == 0){

                par.put("message", "");
                par.put("time", date);
                mCallbackContext.resolve(par);

            }
            else
            {
                par.put("message", msg);
                par.put("time", "");
                mCallbackContext.reject(par);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the upload popup started in handleIDCardVerifyMessage. Results go to the page through
     * invokeJS with ret_appuserinfo rather than through mCallbackContext: id "0" with the
     * recognised name on success, id "1" with the error message on failure.
     */
    @Override
    public void onIDCardImageUploadComplete(int retCode, GoldAccountInfo openAccountBean, String msg) {
        Log.d(TAG, "onIDCardImageUploadComplete - retCode:" + retCode + "  errMsg:" + msg);
        closeImgPopWindow();
        if (retCode == 0) {
            JSONObject par = new JSONObject();
            try {
                par.put("", openAccountBean.idCardInfo.idNumber);
                par.put("uname", openAccountBean.idCardInfo.idName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            set_ret_appuserinfo(par);
            //不覆盖已存在的相同的身份证信息
            if (mOpenAccountBean.idCardInfo.isComplete() && !(TextUtils.equals(mOpenAccountBean.idCardInfo.idNumber, openAccountBean.idCardInfo.idNumber)
                    && TextUtils.equals(mOpenAccountBean.idCardInfo.idName, openAccountBean.idCardInfo.idName))) {
                mOpenAccountBean = new GoldAccountInfo();
            }
            mOpenAccountBean.idCardInfo = openAccountBean.idCardInfo.copy();
        } else {
            JSONObject errItem = new JSONObject();
            try {
                errItem.put("message", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            set_error_ret_appuserinfo(errItem);
        }
    }

    /**
     * If the verified number differs from the stored one, the page's reply is deferred: a modify
     * request is sent, and onIDCardInfoModifyComplete answers instead. With the same number the
     * page is resolved at once and only the name is taken over.
     */
    @Override
    public void onIDCardInfoVerifyComplete(int retCode, GoldAccountInfo openAccountBean, String msg) {
        Log.d(TAG, "onIDCardInfoVerifyComplete - retCode:" + retCode + "  errMsg:" + msg);
        if (retCode == 0) {
            //覆盖已存在的相同身份证的姓名信息
            if (!TextUtils.equals(mOpenAccountBean.idCardInfo.idNumber, openAccountBean.idCardInfo.idNumber)) {
                mUPGoldAccountManager.modifyIdCardInfo(openAccountBean);
            } else {
                sendPluginResult(0, "");

                mOpenAccountBean.idCardInfo.idName = openAccountBean.idCardInfo.idName;
            }

        } else {
            sendPluginResult(retCode, msg);
        }
    }

    /**
     * Second half of a number change started in onIDCardInfoVerifyComplete; the local bean takes
     * the new number and name only after success.
     */
    @Override
    public void onIDCardInfoModifyComplete(int retCode, GoldAccountInfo openAccountBean, String msg) {
        Log.d(TAG, "onIDCardInfoModifyComplete - retCode:" + retCode + "  errMsg:" + msg);
        if (retCode == 0) {
            sendPluginResult(0, "");

            mOpenAccountBean.idCardInfo.idNumber = openAccountBean.idCardInfo.idNumber;
            mOpenAccountBean.idCardInfo.idName = openAccountBean.idCardInfo.idName;
        } else {
            sendPluginResult(retCode, msg);
        }
    }

    @Override
    public void onVerifyBankCardSmsComplete(int retCode, String msg) {
        Log.d(TAG, "onVerifyBankCardSmsComplete - retCode:" + retCode + "  errMsg:" + msg);
        sendPluginResult(retCode, msg);
    }

    /**
     * On success, the returned account number is saved as remark, the exchange-balance opening is
     * requested, and the account is broadcast. The page's answer then comes from
     * onOpenGoldAccountExchBalComplete. A success with an empty account number resolves and
     * rejects nothing.
     */
    @Override
    public void onSetAccountPasswordComplete(int retCode, String goldAccount, String msg) {
        Log.d(TAG, "onSetAccountPasswordComplete - retCode:" + retCode + "  errMsg:" + msg);
        if (retCode == 0) {
            if (!TextUtils.isEmpty(goldAccount)) {
                mOpenAccountBean.remark = goldAccount;
                GoldAccountInfo info = mOpenAccountBean.copy();
                mUPGoldAccountManager.openExchangeBalance(info);
                sendGoldAccount();
            }
        } else {
            sendPluginResult(retCode, msg);
        }
    }

    /**
     * Final reply of the password step; the account sent to the page is taken from the returned
     * bean, not from the local remark.
     */
    @Override
    public void onOpenGoldAccountExchBalComplete(int retCode, GoldAccountInfo openAccountBean, String msg) {
        Log.d(TAG, "onOpenGoldAccountExchBalRequest - retCode:" + retCode + "  errMsg:" + msg);

        JSONObject par = new JSONObject();
        try {
            if (retCode == 0 ) {

                par.put("message", "");
                par.put("account", openAccountBean.remark);
                mCallbackContext.resolve(par);

            } else {
                par.put("message", msg);
                par.put("account", "");
                mCallbackContext.reject(par);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because it is also called from the image_upload thread.
     */
    private void makeToast(final int id) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, id, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Broadcasts the current account number (remark) under the "up_gold_account" extra.
     */
    private void sendGoldAccount() {
        Intent intent = new Intent("com.velrodor.bussiness.gold.account.action.send_account");
        intent.putExtra("up_gold_account", mOpenAccountBean.remark);
        mActivity.sendBroadcast(intent);
    }


    /**
     * 获取上次提交过了的开户信息
     */
    private void getHistoryAccount() {
        // On the first call with no session user id, step 1 is resolved locally, and the flag is
        // cleared here because no server reply will clear it.
        final JSONObject par = new JSONObject();
        if (isFirstHistoryInfoReq) {
            if (TextUtils.isEmpty(GoldAccountSession.getInstance().getUserId())) {
                isFirstHistoryInfoReq = false;
                try {
                    par.put("step", 1);
                    par.put("first", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallbackContext.resolve(par);
            } else {
                // The answer arrives later in onAccountHistoryReqComplete, which also clears the
                // first-request flag.
                mUPGoldAccountManager.queryAccountHistory();
            }
        } else {
            // After the first request, the step comes only from the local risk score: 60 or more
            // resumes at bank verification, otherwise at risk appraisal.
            int step;
            if (NumberUtils.parseIntOrDefault(mOpenAccountBean.riskPoint, 0) >= 60) {
                step = STEP_BANK_VERIFICATION;
            } else {
                step = STEP_RISK_APPRAISAL;
            }
            try {
                par.put("step", step);
                par.put("first", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallbackContext.resolve(par);
        }
    }

    private void getT2Date() {
        int type = 1;
        // The text before the first colon of the formatted current time is parsed as an integer. A
        // value of 16 or more selects type 2, otherwise type 1. If parsing fails, execute swallows
        // the exception and the page gets no reply.
        String currTime = new SimpleDateFormat("").format(new Date()).split(":")[0];
        int time = Integer.valueOf(currTime);
        if(time >= 16){
            type = 2;
        }
        long timeMs = DateUtil.getCurrentTimeMillis();
        // The reply arrives in onTradeDateReqComplete.
        mUPGoldAccountManager.queryTradeDate(timeMs, type);
    }


    /**
     * @param args 银行卡号的修改
     */
    private void setUserPayInfo(JSONObject args) {
    }

    private void takeIDCardImage(JSONObject json) {
        // A missing "type" keeps the previous mIDImageType, and a non-numeric value becomes 0; the
        // action sheet is shown in both cases.
        if (json.has("type")) {
            mIDImageType = NumberUtils.parseIntOrDefault(json.optString("type"), 0);
        } else {
            Log.e(TAG, "takeIDCardImage - Param error!");
        }
        showActionSheet();
    }

    private void getBankAccountVerifySMS(JSONObject json) {
        // Fills the bank fields from the page, stripping spaces from the card number. bankCode
        // gets a fixed string here, while verifyBankAccountInfo later puts the SMS code in the
        // same field before calling verifyBankCard again.
        mOpenAccountBean.bankCode = "######";
        mOpenAccountBean.bankName = json.optString("banktype");
        mOpenAccountBean.bankCardNo = json.optString("bankcode").replace(" ", "");
        mOpenAccountBean.mobileNo = json.optString("phone_code");
        // Clearing riskPoint also changes what getHistoryAccount and getCurrentStepInfo report
        // afterwards.
        mOpenAccountBean.riskPoint = "";
        GoldAccountInfo info = mOpenAccountBean.copy();
        mUPGoldAccountManager.verifyBankCard(info);
    }


    /**
     * Opens the URL in a separate dialog activity; no reply is resolved for this action.
     */
    private void showWebDialog(JSONObject json) {
        String url = json.optString("url");
        Intent intent = new Intent(mActivity, UPGoldWebDialogActivity.class);
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    /**
     * "0" shows and "1" hides the loading popup; other values do nothing, and no reply is
     * resolved.
     */
    private void showProcessingDialog(JSONObject json) {
        String type = json.optString("type");
        if(type.equals("0")){
            showPopWindow();
        }
        else if(type.equals("1")){
            closePopWindow();
        }
    }


    private void verifyIDCardInfo(JSONObject json) {
        // Works on a copy, so the stored ID data changes only once onIDCardInfoVerifyComplete or
        // onIDCardInfoModifyComplete accepts the result.
        GoldAccountInfo info = mOpenAccountBean.copy();
        info.idCardInfo.idName = json.optString("username");
        info.idCardInfo.idNumber = json.optString("").replaceAll(" ", "");
        mUPGoldAccountManager.uploadIdCardInfo(info);
        Log.d("verifyIDCardInfo", "SFZ sending");
    }


    private void verifyBankAccountInfo(JSONObject json) {
        // The SMS verification code from "phone_yzm" is sent in the bankCode field.
        mOpenAccountBean.bankCode = json.optString("phone_yzm");
        GoldAccountInfo info = mOpenAccountBean.copy();
        mUPGoldAccountManager.verifyBankCard(info);

    }

    /**
     * 获取当前阶段的详细信息
     *
     * @param json 当前步骤（1-5）
     */
    private void getCurrentStepInfo(JSONObject json) {
        // A missing step reads as 0, and steps 0 and 4 match no case, so an empty object is
        // resolved. Image strings are added only for sides that have one, as id_image_0 and
        // id_image_1.
        int step = json.optInt("step");
        JSONObject jsonObject = new JSONObject();
        switch (step) {
            case STEP_ID_VERIFICATION:
                try {
                    jsonObject.put("cert_id", mOpenAccountBean.idCardInfo.idNumber);
                    jsonObject.put("cert_name", mOpenAccountBean.idCardInfo.idName);
                    for (int i = 0; i < 2; i++) {
                        if (!TextUtils.isEmpty(mIDCardPicturesString[i])) {
                            jsonObject.put("id_image_" + i, mIDCardPicturesString[i]);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case STEP_RISK_APPRAISAL:
                try {
                    jsonObject.put("risk_point", mOpenAccountBean.riskPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case STEP_BANK_VERIFICATION:
                try {
                    jsonObject.put("cert_name", mOpenAccountBean.idCardInfo.idName);
                    jsonObject.put("bank_type", mOpenAccountBean.bankName);
                    jsonObject.put("bank_number", mOpenAccountBean.bankCardNo);
                    jsonObject.put("phone_number", mOpenAccountBean.mobileNo);
                    jsonObject.put("risk_point", mOpenAccountBean.riskPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case STEP_OPEN_SUCCESS:
                try {
                    jsonObject.put("gold_account", mOpenAccountBean.remark);
                    jsonObject.put("uid", GoldAccountSession.getInstance().getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        mCallbackContext.resolve(jsonObject);
    }


    /**
     * @param json password
     */
    private void setAccountPassword(JSONObject json) {
        // Both fields are passed through HelpLauncher.encrypt before they are stored; the request
        // is then sent with a copy of the bean.
        mOpenAccountBean.password = HelpLauncher.encrypt(json.optString(""));
        mOpenAccountBean.confirmPassword = HelpLauncher.encrypt(json.optString(""));
        GoldAccountInfo info = mOpenAccountBean.copy();
        mUPGoldAccountManager.setAccountPassword(info);
    }

    private void loginGoldAccount(JSONObject json) {
        // Broadcasts the opened account, then closes the hosting activity with RESULT_OK; the page
        // gets no reply.
        Intent intent = new Intent("com.velrodor.bussiness.gold.account.action.open_success");
        intent.putExtra("up_gold_account", mOpenAccountBean.remark);
        mActivity.sendBroadcast(intent);
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }


    /**
     * Common reply: code 0 resolves with an empty message, and any other code rejects with the
     * given message.
     */
    private void sendPluginResult(int retCode, String msg) {
        JSONObject par = new JSONObject();
        try {
            if (retCode == 0) {
                par.put("message", "");
                mCallbackContext.resolve(par);
            } else {
                par.put("message", msg);
                mCallbackContext.reject(par);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNativeEvent(JsCallback jsCallbackContext) {
        this.nativeEventContext = jsCallbackContext;
    }


    private void showActionSheet() {
        // The theme is applied to the activity before the sheet is created so the sheet uses that
        // style.
        mActivity.setTheme(R.style.ActionSheetStyleIOS7);  //设置主题

        ActionSheet.Builder builder = ActionSheet.create(mActivity, mActivity.getSupportFragmentManager());
        builder.setCancelText(mActivity.getResources().getString(R.string.up_gold_cancel));
        // Item order defines the indexes in mActionSheetListener: 0 is the camera and 1 is the
        // album.
        builder.addItems(mActivity.getResources().getString(R.string.up_gold_photo), mActivity.getResources().getString(R.string.up_gold_choose_from_album));
        builder.setCancelable(true);
        builder.setOnItemSelectedListener(mActionSheetListener).show();
    }

    private ActionSheet.OnActionSheetListener mActionSheetListener = new ActionSheet.OnActionSheetListener() {
        @Override
        public void onItemSelected(ActionSheet actionSheet, int index) {
            switch (index) {
                case 0:
                    try {
                        if(!checkCameraPermission(mActivity)){
                            // Uses request code 1 for the permission prompt; this class does not
                            // handle the prompt's result.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 1);
                            break; // the camera opens on the next pick, once the permission is granted
                        }
                        Intent intent = new Intent(mActivity, UPGoldCameraActivity.class);
                        intent.putExtra("mType", mIDImageType);
                        // Request code 0 or 1 marks a camera shot of that side; for example, type
                        // 1 gives code 1.
                        startActivityForResult(intent, mIDImageType);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // Adding 2 keeps the side in code % 2 while marking the album source; for
                        // example, type 1 gives code 3, which still fills slot 1.
                        startActivityForResult(intent, mIDImageType + 2);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDismissed(ActionSheet actionSheet, boolean isCancel) {
        }
    };

    /**
     * Runs on the image_upload thread. Codes 0 and 1 decode the camera file and delete it, and
     * codes 2 and 3 decode the returned URI; any other code leaves the bitmap null and shows the
     * failure toast.
     */
    final void handleIDCardVerifyMessage(Message msg) {
        Bitmap uploadBitmap = null;
        switch (msg.what) {
            case 0:
            case 1: {
                String path = ImageFileHelper.getImagePath();
                uploadBitmap = ImageUtil.decodeFileRotated(path, 500, 300);
                ImageUtil.deleteFile(path);
                break;
            }
            case 2:
            case 3: {
                Uri uri = (Uri) msg.obj;
                uploadBitmap = ImageUtil.decodeUriRotated(mActivity, uri, 500, 300);
                break;
            }
        }
        if (uploadBitmap != null) {
            Bitmap thumb = ThumbnailUtils.extractThumbnail(uploadBitmap, 200, 150);
            // The JPEG string is sent to the page with its side so the page can show a preview,
            // and it is kept for getCurrentStepInfo.
            mIDCardPicturesString[msg.what % 2] = ImageUtil.bitmapToJpegString(uploadBitmap);
            thumb.recycle();

            if(!TextUtils.isEmpty(mIDCardPicturesString[msg.what % 2])){
                JSONObject item = new JSONObject();
                try {
                    item.put("type", String.valueOf(msg.what % 2));
                    item.put("image", mIDCardPicturesString[msg.what % 2]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallbackContext.resolve(item);
            }
            mIDCardPictures[msg.what % 2] = uploadBitmap;
            // Upload starts only when both sides are present. Because the bitmaps are kept,
            // replacing one side later uploads both again right away. The popup shown here is
            // closed in onIDCardImageUploadComplete.
            if (mIDCardPictures[0] != null && mIDCardPictures[1] != null) {
                showImgPopWindow("");

                mUPGoldAccountManager.uploadIdCardImage(mIDCardPictures);
            }
        } else {
            makeToast(R.string.up_gold_id_card_load_failed);
        }
    }

    /**
     * @param method
     * @param callbackifd 结果标识
     * @param jsonObject  返回的数据
     */

    private void invokeJS(String method, String callbackifd, JSONObject jsonObject) {
        // Builds a javascript: URL of the form method("id",[json]), for example
        // ret_appuserinfo("0",[{...}]), and posts it so loadUrl runs on the web view's UI thread.
        final String uc = "javascript:" + method + "(\"" + callbackifd + "\",[" + jsonObject + "])";
        Log.e("JSON", method + " result sent to the page");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(uc);
            }
        });
    }

    /**
     * Also used directly by the ret_appuserinfo action, so page arguments are sent back to the
     * same page function. The loading popup is hidden afterwards.
     */
    private void set_ret_appuserinfo(JSONObject json) {
        invokeJS(ACTION_RET_APP_USER_INFO, "0", json);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pWindow != null && pWindow.isShowing())
                    pWindow.dismiss();
            }
        });
    }

    /**
     * Same page function as set_ret_appuserinfo, but with id "1" to mark an error.
     */
    private void set_error_ret_appuserinfo(JSONObject json) {
        invokeJS(ACTION_RET_APP_USER_INFO, "1", json);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pWindow != null && pWindow.isShowing())
                    pWindow.dismiss();
            }
        });
    }


    private void closePopWindow() {
        mActivity.runOnUiThread(new Runnable() {

            public void run() {
                if(pWindow  != null && pWindow.isShowing())
                  pWindow.dismiss();
            }
        });
    }
    private void closeImgPopWindow() {
        mActivity.runOnUiThread(new Runnable() {

            public void run() {
                if(imgPWindow  != null && imgPWindow.isShowing())
                    imgPWindow.dismiss();
            }
        });
    }
    private void showPopWindow(){
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Created once and then reshown. Being focusable and full-screen, it holds input
                // above the web view until dismissed.
                if (pWindow == null) {
                    View popView = LayoutInflater.from(mActivity).inflate(R.layout.up_gold_popup_window, null);
                    popView.setFocusable(true);
                    popView.setFocusableInTouchMode(true);
                    pWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    pWindow.setOutsideTouchable(false);
                    pWindow.setFocusable(true);
                    pWindow.showAtLocation((View) mActivity.findViewById(R.id.webView), Gravity.CENTER, 0, 0);
                } else {
                    pWindow.showAtLocation((View) mActivity.findViewById(R.id.webView), Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    private void showImgPopWindow(final String msg){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imgPWindow == null) {
                    View popView = LayoutInflater.from(mActivity).inflate(R.layout.up_gold_pop_web_dialog, null);
                    popView.setFocusable(true);
                    popView.setFocusableInTouchMode(true);
                    imgPWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    imgPWindow.setOutsideTouchable(false);
                    // Unlike the loading popup, this one is not focusable. Its text is replaced
                    // only when msg is non-null and non-empty.
                    imgPWindow.setFocusable(false);
                    imgPWindow.showAtLocation((View) mActivity.findViewById(R.id.webView), Gravity.CENTER, 0, 0);
                    TextView txt = (TextView) popView.findViewById(R.id.text);
                    if(txt != null && msg != null && !msg.isEmpty()){
                        txt.setText(msg);
                        txt.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgPWindow.showAtLocation((View) mActivity.findViewById(R.id.webView), Gravity.CENTER, 0, 0);
                    TextView txt = (TextView) imgPWindow.getContentView().findViewById(R.id.text);
                    if(txt != null && msg != null && !msg.isEmpty()){
                        txt.setText(msg);
                        txt.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * @param json point
     */
    public void setRiskScore(JSONObject json){
        // The raw text is kept for the 60-point checks in getHistoryAccount and
        // onAccountHistoryReqComplete, and its integer value is sent to the server; no reply is
        // resolved here.
        String point = json.optString("point");
        mOpenAccountBean.riskPoint = point;
        int code = NumberUtils.parseIntOrDefault(point, 0);
        mUPGoldAccountManager.saveRiskScore(code);
    }

}
