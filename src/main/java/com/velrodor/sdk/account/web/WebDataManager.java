/*
 * Runs the steps of opening a gold trading account on a background pool and reports each outcome
 * to a GoldAccountCallback. Every public method packs its arguments into a map and queues an
 * AccountTask whose code (1000, 10001 to 10008) picks the step. The step then calls a TAF remote
 * service or posts a DES-encrypted form over HTTP. Steps share state through the caller's
 * AccountHistoryRequest: the history query and the ID image upload fill in guid and clientExtra1
 * (the apply id). The modify step then sends clientExtra1 as-is, and the bank-card step writes
 * clientExtra2. init must run before any step, because every step reads mContext.
 */
package com.velrodor.sdk.account.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tormetra.network.android.TAFManager;
import com.tormetra.network.android.Response;
import com.velrodor.sdk.http.HttpClient;
import com.velrodor.sdk.http.HttpRequest;
import com.velrodor.sdk.http.HttpResponse;
import com.velrodor.sdk.log.FileLog;
import com.velrodor.sdk.b.a.base.CallbackBase;
import com.velrodor.sdk.b.a.config.ServerUrls;
import com.velrodor.sdk.b.a.model.GoldAccountInfo;
import com.velrodor.sdk.b.a.protocol.AccountHistoryRequest;
import com.velrodor.sdk.b.a.protocol.ApplyIdRequest;
import com.velrodor.sdk.b.a.protocol.PagedRequest;
import com.velrodor.sdk.b.a.protocol.SessionInfo;
import com.velrodor.sdk.b.a.protocol.StockQueryRequest;
import com.velrodor.sdk.b.a.protocol.StockQuoteRequest;
import com.velrodor.sdk.b.a.protocol.TafRequestFactory;
import com.velrodor.sdk.b.a.protocol.TradeDayCalendar;
import com.velrodor.sdk.b.a.protocol.VerifyAccountRequest;
import com.velrodor.sdk.b.a.protocol.VerifyAccountResponse;
import com.velrodor.sdk.b.a.protocol.VerifyBankCardRequest;
import com.velrodor.sdk.util.NumberUtils;
import com.velrodor.sdk.util.ThreadPoolHelper;
import com.velrodor.sdk.util.codec.DesCipher;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton; construction goes only through getInstance.
 */
class WebDataManager {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static WebDataManager inst = null;
    /**
     * Application context set by init; null until init has run, and every task passes it to the
     * TAF, URL and logging helpers.
     */
    private Context mContext = null;

    private WebDataManager() {
    }

    public static WebDataManager getInstance() {
        if (null == inst) {
            inst = new WebDataManager();
        }
        return inst;
    }

    /**
     * Keeps the application context rather than the given one, so an Activity passed in is not
     * held by the singleton.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The map keys used here ("accountBaseInfo" and the others below) must match the keys that
     * AccountTask.run reads for the same code, or the casts there get null.
     */
    public void queryAccountHistory(AccountHistoryRequest reqInfo, GoldAccountCallback callback) {
        Map map = new HashMap();
        map.put("accountBaseInfo", reqInfo);
        ThreadPoolHelper.execute(new AccountTask(1000, callback, map));
    }

    /**
     * bitmaps must hold at least two images; only indexes 0 and 1 are compressed and sent.
     */
    public void uploadIdCardImages(AccountHistoryRequest reqInfo, Bitmap[] bitmaps, GoldAccountCallback callback) {
        Map map = new HashMap();
        map.put("accountBaseInfo", reqInfo);
        map.put("picBitmaps", bitmaps);
        ThreadPoolHelper.execute(new AccountTask(10001, callback, map));
    }

    /**
     * The step checks name, number and mobile from bean against the service; the callback gets the
     * same bean back.
     */
    public void verifyIdCardInfo(AccountHistoryRequest base, GoldAccountInfo bean, GoldAccountCallback callback) {
        Map map = new HashMap();
        map.put("accountBaseInfo", base);
        map.put("accountBean", bean);
        ThreadPoolHelper.execute(new AccountTask(10002, callback, map));
    }

    /**
     * Relies on reqInfo.clientExtra1 already holding the apply id from an earlier history query or
     * upload, since this step never fetches one.
     */
    public void modifyIdCardInfo(AccountHistoryRequest base, GoldAccountInfo bean, GoldAccountCallback callback) {
        Map map = new HashMap();
        map.put("accountBaseInfo", base);
        map.put("accountBean", bean);
        ThreadPoolHelper.execute(new AccountTask(10003, callback, map));
    }

    /**
     * Queued with a null callback, so the outcome is only written to the log.
     */
    public void saveRiskScore(AccountHistoryRequest accountHis, int score) {
        Map map = new HashMap();
        map.put("accountBaseInfo", accountHis);
        map.put("riskScore", Integer.valueOf(score));
        ThreadPoolHelper.execute(new AccountTask(10004, null, map));
    }

    /**
     * Despite the name, the queued step verifies the bank card and reports through
     * onVerifyBankCardSmsComplete.
     */
    public void openAccount(AccountHistoryRequest base, GoldAccountInfo bean, GoldAccountCallback callback) {
        Map map = new HashMap();
        map.put("accountBaseInfo", base);
        map.put("openAccountBean", bean);
        ThreadPoolHelper.execute(new AccountTask(10005, callback, map));
    }

    public void setAccountPassword(AccountHistoryRequest base, GoldAccountInfo bean, GoldAccountCallback callback) {
        Map map = new HashMap();
        map.put("accountBaseInfo", base);
        map.put("openAccountBean", bean);
        ThreadPoolHelper.execute(new AccountTask(10006, callback, map));
    }

    /**
     * The map key is "openAccountBean", the same key the password and bank-card steps read.
     */
    public void openGoldAccountExchangeBalance(AccountHistoryRequest base, GoldAccountInfo bean, GoldAccountCallback callback) {
        Map map = new HashMap();
        map.put("accountBaseInfo", base);
        map.put("openAccountBean", bean);
        ThreadPoolHelper.execute(new AccountTask(10007, callback, map));
    }

    /**
     * dateStamp is autoboxed to Long here, which is the type step 10008 casts it back to.
     */
    public void queryTradeDate(long dateStamp, int nextDayNum, GoldAccountCallback callback) {
        Map map = new HashMap();
        map.put("yearMonthDay", dateStamp);
        map.put("nDayNext", Integer.valueOf(nextDayNum));
        ThreadPoolHelper.execute(new AccountTask(10008, callback, map));
    }

    /**
     * One queued unit of work; the priority, params map and weak listener reference it reads come
     * from ThreadPoolHelper.BaseTask, and the first constructor argument is used as the step code.
     */
    private class AccountTask extends ThreadPoolHelper.BaseTask {

        private AccountTask(int priority, CallbackBase callback, Map<String, Object> params) {
            super(priority, callback, params);
        }

        @Override
        public void run() {
            String message = "";
            GoldAccountInfo resultInfo = null;
            Bitmap[] picBitmaps = null;

            // Each case ends in return, so exactly one step runs per task; an unknown code does
            // nothing and calls no callback.
            switch (priority) {
                case 1000:
                { // 查询开户历史信息
                    AccountHistoryRequest accInfo2 = (AccountHistoryRequest)params.get("accountBaseInfo");

                    // Fills in a device GUID only when the caller left it empty, and writes it
                    // back onto the shared request for later steps.
                    if (TextUtils.isEmpty(accInfo2.guid)) {
                        accInfo2.guid = TAFManager.getGUIDString(mContext);
                    }
                    TafRequestFactory tafHelper1 = new TafRequestFactory(mContext, "goldaccount");
                    TafRequestFactory.AccountHistoryTask accHisTask = tafHelper1.createAccountHistoryTask(accInfo2);

                    int errCode1 = -1;
                    StockQueryRequest result = null;
                    // Up to three attempts; e.g. fail, fail, succeed means two 100 ms pauses, and
                    // the pause is skipped after the third attempt so no time is wasted once all
                    // tries are spent.
                    for(int i = 0; i < 3; ++i) {
                        Response msg = accHisTask.execute();
                        if (msg.isSuccess()) {
                            // On success errCode1 becomes 0 and the message is cleared, so a
                            // failure on an earlier attempt is not reported.
                            result = ((TafRequestFactory.AccountHistoryResult)msg.data).response;
                            errCode1 = 0;
                            message = "";
                            break;
                        }

                        message = msg.error.toString();
                        FileLog.info(mContext, "WebDataManager", "CMD_STEP0_QUERY_ACCOUNT_HIS - " + message);
                        if (i != 2) {
                            pause();
                        }
                    }

                    // An earlier account record is taken only when endDate is non-empty; its
                    // endDate then becomes the apply id in clientExtra1.
                    if ((null != result) && !TextUtils.isEmpty(result.endDate)) {
                        resultInfo = toAccountBean(result);
                        accInfo2.clientExtra1 = result.endDate;
                    }

                    // With no history, or when all three attempts failed, a fresh apply id is
                    // requested; if that also fails clientExtra1 becomes empty and the next step
                    // asks again.
                    if (TextUtils.isEmpty(accInfo2.clientExtra1)) {
                        String applyId = requestApplyId(accInfo2);
                        accInfo2.clientExtra1 = applyId;
                    }

                    // errCode1 reflects only the history query, so the callback can get -1 with a
                    // null resultInfo even though an apply id was set.
                    CallbackBase lis1 = listenerRef.get();
                    if (null != lis1) {
                        ((GoldAccountCallback)lis1).onAccountHistoryReqComplete(errCode1, resultInfo, message);
                    }
                    return;
                }

                case 10001: { // 上传身份证图片
                    // resultInfo is created up front so the callback always receives a non-null
                    // bean, filled only with the fields that were recognised.
                    resultInfo = new GoldAccountInfo();
                    int errCode1 = 0;
                    message = "";

                    AccountHistoryRequest accInfo2 = (AccountHistoryRequest) params.get("accountBaseInfo");
                    picBitmaps = (Bitmap[]) params.get("picBitmaps");

                    if (TextUtils.isEmpty(accInfo2.guid)) {
                        accInfo2.guid = TAFManager.getGUIDString(mContext);
                    }

                    // The upload form needs an apply id, so one is fetched here if the history
                    // step did not supply it.
                    if (TextUtils.isEmpty(accInfo2.clientExtra1)) {
                        String applyId1 = requestApplyId(accInfo2);
                        accInfo2.clientExtra1 = applyId1;
                    }

                    // Both images are JPEG at quality 90 and then encrypted with the same
                    // DesCipher used for the account and apply id fields.
                    ByteArrayOutputStream outPS = new ByteArrayOutputStream();
                    ByteArrayOutputStream outPS2 = new ByteArrayOutputStream();
                    picBitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, outPS);
                    picBitmaps[1].compress(Bitmap.CompressFormat.JPEG, 90, outPS2);

                    DesCipher desCipher1 = new DesCipher("XXXXXXXX");
                    String udesstring = desCipher1.encryptToBase64(accInfo2.userAccount);

                    // The current time is formatted with this pattern and parsed back, which drops
                    // the milliseconds; on a parse failure timeStamp stays 0 and the URL still
                    // gets sent.
                    SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    Date date = new Date();
                    String tStr = mDate.format(date);

                    long timeStamp = 0L;
                    try {
                        Date d1 = mDate.parse(tStr);
                        timeStamp = d1.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The time is added to the query string as parameter t on the server's
                    // /newupload path.
                    String upLoadUrl = ServerUrls.getServerUrl(mContext) + "/newupload?t=" + timeStamp;

                    byte[] pic1 = desCipher1.encrypt(outPS.toByteArray());
                    byte[] pic2 = desCipher1.encrypt(outPS2.toByteArray());

                    HttpRequest uploadRequest = new HttpRequest(upLoadUrl);
                    uploadRequest.headers.put("XUA", TAFManager.getXUA(mContext));
                    uploadRequest.formFields.put("uid_des", udesstring);
                    // The apply id is sent DES-encrypted and Base64-encoded, like uid_des.
                    uploadRequest.formFields.put("applyid", desCipher1.encryptToBase64(accInfo2.clientExtra1));
                    uploadRequest.fileFields.put("file1", pic1);
                    uploadRequest.fileFields.put("file2", pic2);


                    // HttpClient.execute may throw; any exception, including JSON parsing errors
                    // below, goes to the catch that reports a network failure.
                    HttpClient client = new HttpClient(null, null);
                    try {
                        HttpResponse resl = client.execute(uploadRequest);
                        if (resl.isSuccessful()) {
                            JSONObject jsonOut = new JSONObject(new String(resl.body));
                            boolean hasError = false;

                            if (jsonOut.has("msg")) {
                                FileLog.info(mContext, "WebDataManager", "CMD_STEP1_UPLOAD_ID_CARD_IMAGE - " + "msg: " + jsonOut.getString("msg"));
                            }
                            String ret = jsonOut.getString("ret");

                            // Only ret "0" carries a card array; any other value leaves all fields
                            // empty, so the generic re-upload message follows.
                            if (ret.equals("0")) {
                                String cardStr = jsonOut.getString("card");

                                JSONArray jsCards = new JSONArray(cardStr);

                                int tStep = 0;
                                // Reads exactly the first two entries of the card array, one per
                                // uploaded image; a shorter array throws into the catch.
                                while (tStep < 2) {
                                    JSONObject jsCard = (JSONObject) jsCards.get(tStep);

                                    // A field counts as present when its key name appears in the
                                    // entry's JSON text; card_path is stored at the same index as
                                    // the image it belongs to.
                                    if (jsCard.getString("errcode").equals("0")) {

                                        if (jsCard.toString().contains("card_id")) {
                                            resultInfo.idCardInfo.idNumber = jsCard.getString("card_id");
                                        }

                                        if (jsCard.toString().contains("valid_date")) {
                                            resultInfo.idCardInfo.idValidity = jsCard.getString("valid_date");
                                        }

                                        if (jsCard.toString().contains("card_name")) {
                                            resultInfo.idCardInfo.idName = jsCard.getString("card_name");
                                        }

                                        if (jsCard.toString().contains("card_path")) {
                                            resultInfo.idCardInfo.idImageUrls[tStep] = jsCard.getString("card_path");
                                        }

                                    }
                                    else {
                                        // Marks an entry the server could not read; this alone
                                        // does not fail the step if the other entry supplied all
                                        // three fields.
                                        hasError = true;

                                        FileLog.info(mContext, "WebDataManager", "CMD_STEP1_UPLOAD_ID_CARD_IMAGE - " + "errcode: " + jsCard.getString("errcode"));
                                    }
                                    tStep++;

                                }
                            }
                            else {
                                hasError = true;
                                FileLog.info(mContext, "WebDataManager", "CMD_STEP1_UPLOAD_ID_CARD_IMAGE - " + "ret: " + ret);
                            }

                            // Success needs name, number and validity all non-empty, whichever
                            // entry they came from.
                            if (TextUtils.isEmpty(resultInfo.idCardInfo.idName)
                                    || TextUtils.isEmpty(resultInfo.idCardInfo.idNumber)
                                    || TextUtils.isEmpty(resultInfo.idCardInfo.idValidity)) {

                                // Picks which side to blame, going by the messages. With name "A",
                                // number "1" and an empty validity, the back-side message is
                                // chosen. With validity set but the name empty, the front-side
                                // message is chosen. With the name and the validity both empty,
                                // the generic re-upload message is chosen.
                                if ((!TextUtils.isEmpty(resultInfo.idCardInfo.idName) && !TextUtils.isEmpty(resultInfo.idCardInfo.idNumber))
                                        || !TextUtils.isEmpty(resultInfo.idCardInfo.idValidity)) {

                                    // Inside this branch at least one field is empty, so with name
                                    // and number present the validity is the empty one and the
                                    // back-side message is always chosen.
                                    if (!TextUtils.isEmpty(resultInfo.idCardInfo.idName) && !TextUtils.isEmpty(resultInfo.idCardInfo.idNumber)) {
                                        message = resultInfo.idCardInfo.idValidity.isEmpty() ? "身份证背面验证失败" : "";
                                    } else {
                                        message = "身份证正面验证失败";
                                    }
                                } else {
                                    message = "身份证验证失败,请重新上传";
                                }
                                errCode1 = -1;
                            } else {
                                // Complete card data wins over per-entry errors; hasError is only
                                // logged.
                                errCode1 = 0;

                                if (hasError) {
                                    FileLog.info(mContext, "WebDataManager", "Has error(s) even the id card info has been distinguished!");
                                }
                            }
                        }
                        else {
                            // Keeps a message already set from the JSON handling, otherwise shows
                            // the network message.
                            errCode1 = -1;
                            if (TextUtils.isEmpty(message)) {
                                message = "网络连接不畅，请检查网络";
                            }
                        }
                    } catch (Exception e) {
                        if (TextUtils.isEmpty(message)) {
                            message = "网络连接不畅，请检查网络";
                        }
                        FileLog.errorWithThrowable(mContext, "WebDataManager", e);

                        errCode1 = -1;
                    }
                    // listenerRef is a weak reference, so a callback that has been garbage
                    // collected is skipped silently.
                    CallbackBase lis2 = listenerRef.get();
                    if (null != lis2) {
                        ((GoldAccountCallback)lis2).onIDCardImageUploadComplete(errCode1, resultInfo, message);
                    }
                    return;
                }
                case 10002: { // 验证身份信息
                    int errCode3 = 0;
                    String msg2 = "";

                    GoldAccountInfo accountBean1 = (GoldAccountInfo)params.get("accountBean");
                    AccountHistoryRequest accountBase = (AccountHistoryRequest)params.get("accountBaseInfo");

                    TafRequestFactory tafHelper2 = new TafRequestFactory(mContext, "goldaccount");
                    // Only name, number and mobile number are sent, along with the shared base
                    // request.
                    VerifyAccountRequest stockQuote1 = new VerifyAccountRequest();

                    stockQuote1.idName = accountBean1.idCardInfo.idName;
                    stockQuote1.idNumber = accountBean1.idCardInfo.idNumber;
                    stockQuote1.mobile = accountBean1.mobileNo;
                    stockQuote1.baseRequest = accountBase;

                    TafRequestFactory.VerifyAccountTask accReqTask1 = tafHelper2.createVerifyAccountTask(stockQuote1);

                    Response ret2 = accReqTask1.execute();
                    if (ret2.isSuccess()) {
                        VerifyAccountResponse result4 = ((TafRequestFactory.VerifyAccountResult)ret2.data).response;
                        // code 0 means the service handled the query; flag is then its verdict,
                        // where any non-zero value means the person already has a Shanghai Gold
                        // Exchange account.
                        if (result4.code == 0) {
                            if (0 == result4.flag) {
                                errCode3 = 0;
                                msg2 = "";
                            } else {
                                errCode3 = -1;
                                msg2 = "您已开过上海黄金交易所账户";
                            }
                        } else {
                            // Shows the service's own message text for a non-zero code.
                            errCode3 = -1;
                            msg2 = result4.message;
                        }
                    } else {
                        errCode3 = -1;
                        msg2 = "网络连接不畅，请检查网络";
                        FileLog.warn(mContext, "WebDataManager", "CMD_STEP1_VERIFY_ID_INFO - " + msg2);
                    }

                    CallbackBase lis3 = listenerRef.get();
                    if (null != lis3) {
                        ((GoldAccountCallback)lis3).onIDCardInfoVerifyComplete(errCode3, accountBean1, msg2);
                    }
                    return;
                }
                case 10003: { // 修改身份信息
                    int errCode1 = 0;
                    String msg1 = "";

                    AccountHistoryRequest accountBase1 = (AccountHistoryRequest)params.get("accountBaseInfo");
                    GoldAccountInfo accountBean2 = (GoldAccountInfo)params.get("accountBean");
                    // Plain HTTP form post to the server's /modify path; it goes through
                    // HttpClient, not TAF.
                    HttpRequest request = new HttpRequest(ServerUrls.getServerUrl(mContext) + "/modify");
                    request.headers.put("XUA", TAFManager.getXUA(mContext));

                    DesCipher desCipher2 = new DesCipher("XXXXXXXX");
                    request.formFields.put("uid_des", desCipher2.encryptToBase64(accountBase1.userAccount));
                    // Sends whatever clientExtra1 holds; if it is empty, an encrypted empty value
                    // is posted.
                    request.formFields.put("applyid", desCipher2.encryptToBase64(accountBase1.clientExtra1));
                    request.formFields.put("cardid", desCipher2.encryptToBase64(accountBean2.idCardInfo.idNumber));

                    HttpClient client = new HttpClient(null, null);
                    try {
                        HttpResponse resl = client.execute(request);
                        if (resl.isSuccessful()) {
                            JSONObject jsonOut1 = new JSONObject(new String(resl.body));
                            if (jsonOut1.has("msg")) {
                                FileLog.info(mContext, "WebDataManager", "CMD_STEP1_UPLOAD_ID_CARD_IMAGE - " + "msg: " + jsonOut1.getString("msg"));
                            }
                            String ret5 = jsonOut1.getString("ret");
                            // Only ret "0" counts as success; otherwise the server's msg text is
                            // shown when there is one.
                            if (ret5.equals("0")) {
                                errCode1 = 0;
                                msg1 = "";
                            } else {
                                errCode1 = -1;
                                if (null != jsonOut1.get("msg")) {
                                    msg1 = jsonOut1.get("msg").toString();
                                } else {
                                    msg1 = "网络连接不畅，请检查网络";
                                }
                            }
                        } else {
                            errCode1 = -1;
                            msg1 = "网络连接不畅，请检查网络";
                        }
                    } catch (Exception e2) {
                        FileLog.errorWithThrowable(mContext, "WebDataManager", e2);
                        errCode1 = -1;
                        msg1 = "网络连接不畅，请检查网络";
                    }
                    CallbackBase lis4 = listenerRef.get();
                    if (null != lis4) {
                        ((GoldAccountCallback)lis4).onIDCardInfoModifyComplete(errCode1, accountBean2, msg1);
                    }
                    return;
                }
                case 10004: { // 填写风险评测分数信息
                    // The unboxing cast matches the Integer that saveRiskScore put into the map.
                    int riskScore = ((Integer)params.get("riskScore")).intValue();
                    AccountHistoryRequest accInfo1 = (AccountHistoryRequest)params.get("accountBaseInfo");
                    TafRequestFactory tafHelper3 = new TafRequestFactory(mContext, "goldaccount");
                    // The score travels in a PagedRequest together with the base request.
                    TafRequestFactory.SaveRiskScoreTask scoreTask = tafHelper3.createSaveRiskScoreTask(new PagedRequest(accInfo1, riskScore));
                    Response ret4 = scoreTask.execute();

                    // Because there is no callback, success, a non-zero code and a transport error
                    // are only told apart in the log.
                    if (ret4.isSuccess()) {
                        int code = ((TafRequestFactory.SaveRiskScoreResult)ret4.data).code;
                        if (0 == code) {
                            FileLog.info(mContext, "WebDataManager", "Save risk score success!");
                        } else {
                            FileLog.info(mContext, "WebDataManager", "Save risk score failed!");
                        }
                    } else {
                        FileLog.errorWithThrowable(mContext, "WebDataManager", ret4.error);
                    }
                    return;
                }
                case 10005: { // 设置黄金账户信息
                    int errCode2 = 0;
                    String msg3 = "";
                    GoldAccountInfo accountBean3 = (GoldAccountInfo)params.get("openAccountBean");
                    AccountHistoryRequest accInfo2 = (AccountHistoryRequest)params.get("accountBaseInfo");
                    TafRequestFactory tafHelper4 = new TafRequestFactory(mContext, "goldaccount");
                    // Leaves the bank card number on the shared request, so later steps built from
                    // it carry the number too.
                    accInfo2.clientExtra2 = accountBean3.bankCardNo;

                    // accountId is a string in the bean and is turned into an int by
                    // NumberUtils.parseIntOrDefault, with 99 as the fallback value.
                    VerifyBankCardRequest verifyBankCardRequest = new VerifyBankCardRequest(accInfo2, accountBean3.clientName, accountBean3.idCardInfo.idName, accountBean3.idCardInfo.idType, accountBean3.idCardInfo.idNumber, accountBean3.bankCode, NumberUtils.parseIntOrDefault(accountBean3.accountId, 99), accountBean3.bankName, accountBean3.regionCode, accountBean3.cityName, accountBean3.branchCode, accountBean3.mobileNo);
                    TafRequestFactory.VerifyBankCardTask accReqTask2 = tafHelper4.createVerifyBankCardTask(verifyBankCardRequest);
                    Response ret3 = accReqTask2.execute();
                    if (ret3.isSuccess()) {
                        int code5 = ((TafRequestFactory.VerifyBankCardResult)ret3.data).code;
                        if (0 == code5) {
                            errCode2 = 0;
                            msg3 = "";
                        }
                        else {
                            errCode2 = -1;

                            // A service message containing "502" is replaced by a timeout message;
                            // any other message is shown as the service sent it.
                            if (((TafRequestFactory.VerifyBankCardResult)ret3.data).response.message.contains("502")) {
                                msg3 = "网络连接超时，请稍后重试";
                            }
                            else {
                                msg3 = ((TafRequestFactory.VerifyBankCardResult)ret3.data).response.message;
                            }
                        }
                    } else {
                        errCode2 = -1;
                        msg3 = "网络连接不畅，请检查网络";
                        FileLog.errorWithThrowable(mContext, "WebDataManager", ret3.error);
                    }
                    CallbackBase lis5 = listenerRef.get();
                    if (null != lis5) {
                        ((GoldAccountCallback)lis5).onVerifyBankCardSmsComplete(errCode2, msg3);
                    }
                    return;
                }
                case 10006: { // 设置账户密码
                    int errCode3 = 0;
                    String msg = "";
                    String token = "";

                    GoldAccountInfo accountBean = (GoldAccountInfo)params.get("openAccountBean");
                    AccountHistoryRequest accInfo = (AccountHistoryRequest)params.get("accountBaseInfo");
                    TafRequestFactory tafHelper = new TafRequestFactory(mContext, "goldaccount");

                    // Sends the password and its confirmation as the bean holds them; this step
                    // does not compare them.
                    StockQuoteRequest stockQuote = new StockQuoteRequest(accInfo, accountBean.clientName, accountBean.idCardInfo.idName, accountBean.idCardInfo.idType, accountBean.idCardInfo.idNumber, accountBean.bankCode, NumberUtils.parseIntOrDefault(accountBean.accountId, 99), accountBean.password, accountBean.confirmPassword, accountBean.bankName, accountBean.regionCode, accountBean.cityName, accountBean.branchCode, accountBean.mobileNo);
                    TafRequestFactory.SetPwdTask accReqTask = tafHelper.createSetPwdTask(stockQuote);
                    Response ret = accReqTask.execute();
                    if (ret.isSuccess()) {
                        int code = ((TafRequestFactory.SetPwdResult)ret.data).code;
                        // Success needs both code 0 and a non-empty errorDetail, which is returned
                        // to the caller as the token.
                        if (0 == code) {
                            token = ((TafRequestFactory.SetPwdResult)ret.data).response.errorDetail;

                            if (!token.isEmpty()) {
                                errCode3 = 0;
                                msg = "";
                            } else {
                                // code 0 with an empty errorDetail still fails and shows the
                                // response's errorMessage.
                                errCode3 = -1;
                                msg = ((TafRequestFactory.SetPwdResult)ret.data).response.errorMessage;
                            }
                        }
                        else {
                            errCode3 = -1;
                            msg = ((TafRequestFactory.SetPwdResult)ret.data).response.errorMessage;
                        }
                    } else {
                        errCode3 = -1;
                        msg = "网络连接不畅，请检查网络";
                        FileLog.errorWithThrowable(mContext, "WebDataManager", ret.error);
                    }
                    CallbackBase lis6 = listenerRef.get();
                    if (null != lis6) {
                        ((GoldAccountCallback)lis6).onSetAccountPasswordComplete(errCode3, token, msg);
                    }
                    return;
                }
                case 10007: { // 开通黄金交易所资金账户
                    boolean success = false;
                    String errMsg3 = "";
                    GoldAccountInfo accountBean4 = (GoldAccountInfo)params.get("openAccountBean");
                    AccountHistoryRequest accountBase6 = (AccountHistoryRequest)params.get("accountBaseInfo");
                    TafRequestFactory tafHelper6 = new TafRequestFactory(mContext, "goldaccount");
                    SessionInfo request3 = new SessionInfo(accountBase6, accountBean4.remark, accountBean4.clientName, accountBean4.idCardInfo.idType, accountBean4.idCardInfo.idNumber, accountBean4.bankName, accountBean4.idCardInfo.idName);
                    TafRequestFactory.OpenExchBalTask openExchTask = tafHelper6.createOpenExchBalTask(request3);
                    Response ret6 = openExchTask.execute();
                    if (ret6.isSuccess()) {
                        // The result is kept as a boolean and turned into 0 or -1 only when the
                        // callback is called.
                        if (0 == ((TafRequestFactory.OpenExchBalResult)ret6.data).code) {
                            success = true;
                            errMsg3 = "";
                        } else {
                            success = false;
                            errMsg3 = ((TafRequestFactory.OpenExchBalResult)ret6.data).response.resultMessage;
                        }
                    } else {
                        // A transport failure here is not logged, unlike the other TAF steps.
                        success = false;
                        errMsg3 = "网络连接不畅，请检查网络";
                    }
                    CallbackBase lis7 = listenerRef.get();
                    if (null != lis7) {
                        ((GoldAccountCallback)lis7).onOpenGoldAccountExchBalComplete(success ? 0 : -1, accountBean4, errMsg3);
                    }
                    return;
                }
                case 10008: { // 交易日历查询
                    int errCode1 = 0;
                    String msg1 = "";
                    String resultDate = "";

                    // The cast to Long matches the autoboxed long stored by queryTradeDate.
                    long yearMonthStamp = ((Long)params.get("yearMonthDay")).longValue();
                    int dayCount = ((Integer)params.get("nDayNext")).intValue();
                    // Asks the "gsc_task" calendar service for the "CN" market with the given
                    // start stamp and day count.
                    TradeDayCalendar.TradeDayRequest reqTradeDay = new TradeDayCalendar(mContext, "gsc_task").createRequest("CN", yearMonthStamp, dayCount);
                    Response date = reqTradeDay.execute();
                    if (date.isSuccess()) {
                        errCode1 = 0;
                        msg1 = "";
                        // The result is passed on as the decimal text of the returned timestamp;
                        // on failure resultDate stays empty.
                        resultDate = String.valueOf(((TradeDayCalendar.TradeDayResult)date.data).timestamp);
                    }
                    else {
                        errCode1 = -1;
                        msg1 = "网络连接不畅，请检查网络";
                    }
                    CallbackBase lis1 = listenerRef.get();
                    if (null != lis1)
                        ((GoldAccountCallback)lis1).onTradeDateReqComplete(errCode1, resultDate, msg1);
                    return;
                }
            }
        }
    }

    /**
     * Copies the history record into a fresh GoldAccountInfo; the request fields hold the account
     * data under other names, such as sortOrder for the ID name and code for the ID number.
     */
    private GoldAccountInfo toAccountBean(StockQueryRequest result) {
        GoldAccountInfo info = new GoldAccountInfo();
        info.idCardInfo.idName = result.sortOrder;
        info.idCardInfo.idNumber = result.code;
        info.idCardInfo.idType = result.market;
        info.bankCardNo = result.pageToken;
        info.bankName = result.keyword;
        info.clientName = result.sortField;
        info.accountStatus = result.category;
        // pageSize becomes the account id as text, e.g. 12 gives "12".
        info.accountId = String.valueOf(result.pageSize);
        return info;
    }

    /**
     * Blocks the calling pool thread for up to three attempts and returns the apply id, or an
     * empty string if every attempt failed.
     */
    private String requestApplyId(AccountHistoryRequest accountBase) {
        String applyId = "";

        int tRetry = 0;
        TafRequestFactory tafHelper = new TafRequestFactory(mContext, "goldaccount");

        ApplyIdRequest applyIdRequest = new ApplyIdRequest();
        applyIdRequest.baseRequest = accountBase;
        // One task object is built and run again on each retry.
        TafRequestFactory.ApplyIdTask applyIdTask = tafHelper.createApplyIdTask(applyIdRequest);
        while (tRetry < 3) {
            Response msg = applyIdTask.execute();
            if (msg.isSuccess()) {
                applyId = ((TafRequestFactory.ApplyIdResult)msg.data).response.applyId;
                break;
            }

            FileLog.warn(mContext, "WebDataManager", "Request applyId failed:" + msg.error.getMessage() + "  retryCount = " + tRetry);
            // Pauses only between attempts: tries 0 and 1 pause, and try 2 falls straight through
            // to return.
            if (tRetry != 2) {
                pause();
            }
            ++tRetry;
        }

        // Callers store this straight into clientExtra1, so an empty result leaves the next step
        // to request an apply id again.
        return applyId;
    }

    /**
     * Fixed 100 ms back-off between retries; if the thread is interrupted, the stack trace is
     * printed and the pause ends early.
     */
    private void pause() {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
