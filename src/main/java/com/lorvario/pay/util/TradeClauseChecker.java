/*
 * Decides whether the current user has accepted the licai or trade clause, chosen by
 * agreementType, and then either goes on or sends the user to TradeClauseActivity. checkAgreement
 * first reads a per-user flag cached in preferences. If the flag is missing, it starts
 * FetchClauseTask, which asks PayApi for the clause relation, caches the returned status and calls
 * onAgreed or opens the clause screen. loadAgreement instead sends the acceptance through
 * CheckAgreementTask. When that succeeds, it launches the target component or TradeHomeActivity
 * and finishes the activity. Callers set the public fields before calling either method.
 */
package com.lorvario.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvario.app.download.ComponentLauncher;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.TradeClauseActivity;
import com.lorvario.pay.TradeHomeActivity;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.AppPrefs;

import org.json.JSONObject;

/**
 * 功能：检查协议逻辑处理
 */
public class TradeClauseChecker {
    /**
     * Supplies the current user id for preference keys and requests, and shows the progress
     * dialog. Both tasks use it after they finish.
     */
    private TJRBaseActionBarActivity activity;
    /**
     * Each task is held so that starting a new one first cancels the previous instance through
     * AppUtils.cancelTask, which keeps at most one of each running.
     */
    private FetchClauseTask clauseTask;
    private CheckAgreementTask checkTask;
    private SharedPreferences preferences;

    /**
     * Defaults to tradeKey. A value that is neither key skips the cache reads and still fetches,
     * but then neither handler branch acts on the result.
     */
    public String agreementType;
    /**
     * The same string is used as the preference key prefix, the agreement type sent to the server
     * and the status field name in the response. For user id 42 the cache key becomes
     * "agreeLicai42".
     */
    public final String licaiKey = "agreeLicai";
    public final String tradeKey = "agreeTrade";

    /**
     * These three fields are passed to TradeClauseActivity as "pkg", "cls" and "params". After
     * licai acceptance, the component is launched only when both package and class are set.
     */
    public String targetPackage;
    public String targetClass;
    public String targetParams;

    public AgreementCallback callback;

    public TradeClauseChecker(TJRBaseActionBarActivity activity) {
        this.activity = activity;
        preferences = AppPrefs.getPreferences(activity);
        agreementType = tradeKey;
    }

    //查询是否有协议
    public void checkAgreement() {
        // "-1" stands for no cached answer. Any value other than "1", including a cached "0",
        // leads to a fresh fetch.
        String str = "-1";
        if (licaiKey.equals(agreementType)) {
            str = preferences.getString(licaiKey + activity.getApp().getCurrentUser().getUserId(), "-1");
        } else if (tradeKey.equals(agreementType)) {
            str = preferences.getString(tradeKey + activity.getApp().getCurrentUser().getUserId(), "-1");
        }
        if (!"1".equals(str)) {  //查询不到
            AppUtils.cancelTask(clauseTask);
            clauseTask = (FetchClauseTask) new FetchClauseTask().startTask(new Void[0]);
        } else if (callback != null) {
            callback.onAgreed();
        }
    }

    /**
     * Sends the user's acceptance of the current agreementType. Any earlier submission still
     * running is cancelled first.
     */
    public void loadAgreement() {
        AppUtils.cancelTask(checkTask);
        checkTask = (CheckAgreementTask) new CheckAgreementTask().startTask(new Void[0]);
    }

    //提交同意协议的异步任务
    private class CheckAgreementTask extends BaseAsyncTask {
        /**
         * errorMessage and resultCode are filled only when the server answers with success false.
         * error holds any exception thrown while requesting or parsing.
         */
        private String errorMessage;
        private Exception error;
        private int resultCode;

        /**
         * Returns true only when the response carries "success" as true. An empty body, a failed
         * "success" check, success false or any exception all give false. It never returns null,
         * so the later unboxing in handleAgreement holds.
         */
        protected Boolean requestAgreement(Void... params) {
            try {
                String resultJson = PayApi.getInstance().agreeTradeClause(String.valueOf(
                        activity.getApp().getCurrentUser().getUserId()), agreementType);

                if (TextUtils.isEmpty(resultJson))
                    return false;

                JSONObject json = new JSONObject(resultJson);
                if (json == null)
                    return false;

                if (!JsonParamUtil.hasNonEmptyString(json, "success"))
                    return false;

                boolean resultState = json.getBoolean("success");

                if (!resultState) {
                    if (JsonParamUtil.hasNonEmptyString(json, "code"))
                        resultCode = json.getInt("code");

                    if (JsonParamUtil.hasNonEmptyString(json, "msg"))
                        errorMessage = json.getString("msg");
                }

                return resultState;
            } catch (Exception e) {
                error = e;
            }

            return false;
        }

        /**
         * The dialog shown here is dismissed in handleAgreement on both the success and the
         * failure path.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity != null)
                activity.showProgressDialog();
        }

        protected void handleAgreement(Boolean result) {
            // The base class's post-execute runs before any navigation, so it has finished by the
            // time the activity is finished.
            super.onPostExecute(result);
            if (activity != null) {
                if (result) {
                    // On licai success, the activity is finished even when no target was set and
                    // nothing is launched.
                    if (licaiKey.equals(agreementType)) {
                        if (targetPackage != null && targetClass != null) {
                            ComponentLauncher.launchSafely(activity, targetPackage, targetClass,
                                    targetParams);
                        }

                        IntentUtil.finishActivity(activity);
                    } else if (tradeKey.equals(agreementType)) {
                        IntentUtil.startActivity(activity, TradeHomeActivity.class);
                        IntentUtil.finishActivity(activity);
                    }
                } else {
                    // The server message toast and the exception handling are separate checks, so
                    // each is shown only when its own field was set.
                    if (errorMessage != null)
                        AppUtils.showShortToast(errorMessage, activity);

                    if (activity != null) {
                        if (error != null) {
                            HttpErrorHandler.handle(activity, error);
                        }
                    }
                }

                if (activity != null) {
                    activity.dismissProgressDialog();
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because startTask is always given a Void[].
            return requestAgreement((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object Result) {
            handleAgreement((Boolean) Result);
        }
    }

    //获取协议URL的异步任务
    private class FetchClauseTask extends BaseAsyncTask {
        /**
         * Status fields stay 0 when absent from the response, and 0 counts as not agreed. loaded
         * marks that the server answered with success true.
         */
        private String clauseUrl;
        private int licaiStatus;
        private int tradeStatus;
        private boolean loaded;
        private Exception error;

        /**
         * Always returns null; the results reach handleClause through the task's fields.
         */
        protected String requestClause(Void... params) {
            try {
                String resultJson = PayApi.getInstance().getTradeClause(String.valueOf(
                        activity.getApp().getCurrentUser().getUserId()));

                if (TextUtils.isEmpty(resultJson))
                    return null;

                JSONObject json = new JSONObject(resultJson);
                if (json == null)
                    return null;

                if (!JsonParamUtil.hasNonEmptyString(json, "success"))
                    return null;

                boolean resultState = json.getBoolean("success");
                if (!resultState)
                    return null;
                // loaded is set before the tradeClauseRel check. A success without that object
                // leaves clauseUrl null, and handleClause then treats the user as agreed.
                loaded = true;

                if (!JsonParamUtil.hasNonEmptyString(json, "tradeClauseRel"))
                    return null;

                // json is replaced by the nested object, so the following lookups read inside
                // tradeClauseRel.
                json = json.getJSONObject("tradeClauseRel");
                if (JsonParamUtil.hasNonEmptyString(json, "agreeLicai"))
                    licaiStatus = json.getInt("agreeLicai");

                if (JsonParamUtil.hasNonEmptyString(json, "agreeTrade"))
                    tradeStatus = json.getInt("agreeTrade");

                if (JsonParamUtil.hasNonEmptyString(json, "clauseUrl"))
                    clauseUrl = json.getString("clauseUrl");

            } catch (Exception e) {
                e.printStackTrace();
                // An exception after loaded was set still counts as failure, because handleClause
                // checks error too.
                error = e;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity != null)
                activity.showProgressDialog();
        }


        /**
         * The checks run in order: a failed or unloaded request goes to HttpErrorHandler, no
         * clause URL means onAgreed, and otherwise the status is cached and acted on. For example,
         * with tradeKey, tradeStatus 0 and a URL, "0" is cached and the clause screen opens. With
         * tradeStatus 1, "1" is cached, so later checks skip the network.
         */
        protected void handleClause(String result) {
            super.onPostExecute(result);

            if (activity != null) {
                if (activity != null) {
                    activity.dismissProgressDialog();
                }

                // When the server answered without success true and threw nothing, error is null
                // here and is passed to the handler as such.
                if (!loaded || error != null) {
                    HttpErrorHandler.handle(activity, error);
                } else if (clauseUrl == null) {
                    if (callback != null) {
                        callback.onAgreed();
                    }
                } else {
                    if (licaiKey.equals(agreementType)) {
                        SharedPreferences.Editor editor = preferences.edit();
                        // The status is stored as a string so that checkAgreement's comparison
                        // with "1" works. commit writes it before the next step runs.
                        editor.putString(licaiKey + activity.getApp().getCurrentUser().getUserId(),
                                String.valueOf(licaiStatus));
                        editor.commit();
                        // The clause screen gets the URL under "urls", the optional target and the
                        // agreement type, so it can carry on after the user accepts.
                        if (licaiStatus != 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("urls", clauseUrl);
                            if (targetClass != null)
                                bundle.putString("cls", targetClass);

                            if (targetPackage != null)
                                bundle.putString("pkg", targetPackage);

                            if (targetParams != null)
                                bundle.putString("params", targetParams);

                            if (agreementType != null) {
                                bundle.putString("type", agreementType);
                            }

                            //跳转服务协议的Activity
                            IntentUtil.startActivity((Context) activity, TradeClauseActivity.class,
                                    bundle);
                        } else {
                            if (callback != null) {
                                callback.onAgreed();
                            }
                        }
                    } else if (tradeKey.equals(agreementType)) {
                        //交易
                        SharedPreferences.Editor editor = preferences.edit();
                        // This mirrors the licai branch, but reads tradeStatus and uses the trade
                        // key.
                        editor.putString(tradeKey + activity.getApp().getCurrentUser().getUserId(),
                                String.valueOf(tradeStatus));
                        editor.commit();

                        if (tradeStatus != 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("urls", clauseUrl);
                            if (targetClass != null)
                                bundle.putString("cls", targetClass);

                            if (targetPackage != null)
                                bundle.putString("pkg", targetPackage);

                            if (targetParams != null)
                                bundle.putString("params", targetParams);

                            if (agreementType != null) {
                                bundle.putString("type", agreementType);
                            }

                            //跳转服务协议的Activity
                            IntentUtil.startActivity((Context) activity, TradeClauseActivity.class,
                                    bundle);
                        } else {
                            if (callback != null) {
                                callback.onAgreed();
                            }
                        }
                    }
                }
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestClause((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object Result) {
            // The cast holds because requestClause only ever returns null.
            handleClause((String) Result);
        }
    }

    /**
     * onAgreed is called when the cached flag is "1", when the server returns no clause URL, or
     * when the fetched status is 1.
     */
    public interface AgreementCallback {
        //同意协议
        public void onAgreed();
    }
}
