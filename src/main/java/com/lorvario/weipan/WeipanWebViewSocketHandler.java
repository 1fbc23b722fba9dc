/*
 * Handles text messages arriving from the web view screen's socket and drives the screen from
 * them. Heartbeat and error strings are dropped, and the connect acknowledgement is answered with
 * a bind request. Every other message is parsed as JSON and dispatched on its code: load a URL or
 * HTML page once, save login or registration credentials, report a recharge, or toast the server's
 * failure msg. UI tasks are posted back onto this handler, so they run after the current message
 * has been handled.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorvario.home.HomeActivity;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.socket.SocketClient;
import com.lorvario.weipan.util.WeipanPrefs;

import org.json.JSONObject;

class WeipanWebViewSocketHandler extends Handler {
    final WeipanWebViewActivity activity;

    WeipanWebViewSocketHandler(WeipanWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only String payloads are processed; a null message or any other obj type is ignored.
        if(message != null && message.obj != null && message.obj instanceof String) {
            String json = (String) message.obj;
            Log.d("weipansocket", "json==" + json);
            // pong and connection_error are skipped before JSON parsing, which would throw on
            // them.
            if(!"pong".equals(json) && !"connection_error".equals(json)) {
                // The acknowledgement is matched as an exact string; a variant with other spacing
                // would reach JSON parsing and, having no code, be ignored.
                if("{\"reqDo\":\"/connect\"}".equals(json)) {
                    Log.d("weipansocket", "getApplicationContext().wpProjectName==" + this.activity.getApp().wpProjectName);
                    Log.d("weipansocket", "getPORT==" + SocketClient.getInstance().getPort());
                    // The bind request packs the current user id, phone, socket type, token, card
                    // number and balance into one text frame, sent back on the same socket.
                    String requestJson = WeipanHttp.getInstance().getCardRechargeUrl("/weipan/bind", "" + this.activity.getCurrentUserId(), this.activity.phone, this.activity.getSocketType(), this.activity.token, this.activity.cardNo, this.activity.balance);
                    SocketClient.getInstance().sendText(requestJson);
                } else {
                    try {
                        JSONObject returnJson = new JSONObject(json);
                        // Messages without a non-empty code are ignored; getInt also accepts a
                        // numeric string such as "200".
                        if(JsonParamUtil.hasNonEmptyString(returnJson, "code")) {
                            int code = returnJson.getInt("code");
                            JSONObject dataGson;
                            Credential credential;
                            Bundle b;
                            // The predicates are tested in this order, and a code that matches
                            // none of them falls into the final failure branch.
                            if(WeipanReturnCodeEnum.isGetUrl(code)) {
                                // pageLoaded lets only the first URL or HTML response load a page;
                                // it is set before the task is posted, so a second response that
                                // arrives before the task runs is still ignored.
                                if(!this.activity.pageLoaded && JsonParamUtil.hasNonEmptyString(returnJson, "data")) {
                                    dataGson = returnJson.getJSONObject("data");
                                    if(JsonParamUtil.hasNonEmptyString(dataGson, "url")) {
                                        String url = dataGson.getString("url");
                                        if(!TextUtils.isEmpty(url)) {
                                            this.activity.pageLoaded = true;
                                            this.post(new WeipanWebViewLoadUrlTask(this, url));
                                        }

                                        return;
                                    }
                                }
                            } else if(WeipanReturnCodeEnum.isGetHtml(code)) {
                                if(!this.activity.pageLoaded && JsonParamUtil.hasNonEmptyString(returnJson, "data")) {
                                    dataGson = returnJson.getJSONObject("data");
                                    if(JsonParamUtil.hasNonEmptyString(dataGson, "html")) {
                                        String html = dataGson.getString("html");
                                        if(!TextUtils.isEmpty(html)) {
                                            this.activity.pageLoaded = true;
                                            this.post(new WeipanWebViewLoadHtmlTask(this, html));
                                        }

                                        return;
                                    }
                                }
                            } else if(WeipanReturnCodeEnum.isLoginSuccess(code)) {
                                if(JsonParamUtil.hasNonEmptyString(returnJson, "data")) {
                                    dataGson = returnJson.getJSONObject("data");
                                    // Login needs a complete credential: an incomplete one is
                                    // neither saved nor followed by the success task, and the
                                    // screen stays open.
                                    credential = this.activity.entity.parse(dataGson);
                                    if(!credential.isIncomplete()) {
                                        WeipanPrefs.saveToken(this.activity, credential, this.activity.getApp().wpProjectName);
                                        this.post(new WeipanWebViewLoginSuccessTask(this));
                                    }

                                    return;
                                }
                            } else if(WeipanReturnCodeEnum.isRegisterSuccess(code)) {
                                if(JsonParamUtil.hasNonEmptyString(returnJson, "data")) {
                                    dataGson = returnJson.getJSONObject("data");
                                    // Registration saves the credential without the isIncomplete
                                    // check, then opens HomeActivity with type loginWeipan.
                                    credential = this.activity.entity.parse(dataGson);
                                    WeipanPrefs.saveToken(this.activity, credential, this.activity.getApp().wpProjectName);
                                    b = new Bundle();
                                    b.putString("type", "loginWeipan");
                                    IntentUtil.startActivity(this.activity, HomeActivity.class, b);
                                    return;
                                }
                            } else if(WeipanReturnCodeEnum.isRechargeSuccess(code)) {
                                if(JsonParamUtil.hasNonEmptyString(returnJson, "data")) {
                                    dataGson = returnJson.getJSONObject("data");
                                    // A recharge counts only when data.success is true and money
                                    // is present; otherwise the message is dropped without notice.
                                    if(JsonParamUtil.hasNonEmptyString(dataGson, "success") && dataGson.getBoolean("success") && JsonParamUtil.hasNonEmptyString(dataGson, "money")) {
                                        // The toast task is queued on this handler, so it runs
                                        // after the activity start and the broadcast below.
                                        this.post(new WeipanWebViewRechargeToastTask(this));
                                        double money = dataGson.getDouble("money");
                                        b = new Bundle();
                                        // the amount arrives in cents
                                        b.putString("weipan_balance", AppUtils.formatDecimal(2, money / 100));
                                        // money is divided by 100 before formatting, so 12345
                                        // becomes 123.45 and is passed as weipan_balance.
                                        IntentUtil.startActivity(this.activity, WeipanAccountBalanceActivity.class, b);
                                        Intent intent = new Intent("weipan_action_notification_udpate_balance");
                                        this.activity.sendBroadcast(intent);
                                        return;
                                    }
                                }
                            } else {
                                // Any other code is treated as a failure; its msg, when present,
                                // is shown through a posted task.
                                Log.d("weipansocket", "400......");
                                if(JsonParamUtil.hasNonEmptyString(returnJson, "msg")) {
                                    String failMsg = returnJson.getString("msg");
                                    Log.d("weipansocket", "failMsg==" + failMsg);
                                    this.post(new WeipanWebViewFailMessageTask(this, failMsg));
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON, a non-numeric code, or a data field that is not an
                        // object ends up here: the message is logged and dropped.
                        Log.d("weipansocket", "" + e);
                    }

                }
            }
        }
    }
}
