/*
 * Holds the user identity that pages pass in and returns it together with a signed token.
 * "setUserInfo" stores uid, channelId and resultUrl in static fields that UPOrderPlugin, TAFPlugin
 * and UPInvestmentAdviserManager also use, and resolves status 1, or status 0 when args is null.
 * "getUserInfo" returns those values plus hasInstalledWeiXin and, when a UID is set, a sign and a
 * token. "tel" opens a URL with ACTION_VIEW.
 */
package com.velrodor.investmentadviser;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.android.uphybrid.JsCallback;
import com.velrodor.android.uphybrid.PluginBase;
import com.velrodor.sdk.util.codec.DesCipher;
import com.velrodor.sdk.util.codec.Md5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口插件
 */
public class UPUserPlugin extends PluginBase {

    public static final String SERVICE_NAME = "UPUser";

    public static final String UID_KEY = "uid";
    public static final String CHANNEL_KEY = "channelId";
    public static final String RESULTURL_KEY = "resultUrl";
    public static final String WX_KEY = "hasInstalledWeiXin";

    private static final String CALLBACK_RESULT = "result";
    private JsCallback mCallbackContext;

    /**
     * Static so the values outlive plugin instances. UPInvestmentAdviserManager resets both to ""
     * before each launch.
     */
    static String mUID = "";
    static String mChannelId = "";

    public static final String STATUS_KEY = "status";

    static final String KEY = "<TOKEN_KEY>";

    @Override
    public boolean execute(String action, JSONObject args, JsCallback callbackContext) throws JSONException {
        boolean ret = false;
        String url = null;
        JSONObject json = null;

        if (TextUtils.equals(action, "setUserInfo")) {
            this.mCallbackContext = callbackContext;
            json = new JSONObject();

            if (args != null) {
                // getString throws JSONException for a missing key, and the exception leaves
                // execute. Fields assigned before that key keep their new values; for example, if
                // channelId is missing, mUID has already changed but mChannelId has not.
                mUID = args.getString(UID_KEY);
                mChannelId = args.getString(CHANNEL_KEY);
                UPOrderPlugin.resultUrl = args.getString(RESULTURL_KEY);
                json.put(STATUS_KEY, 1);
            } else {
                json.put(STATUS_KEY, 0);
            }
            callbackContext.resolve(json);
            ret = true;
        } else if (TextUtils.equals(action, "tel")) {
            if (args != null && args.has("url")) {
                url = args.getString("url");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));


                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            ret = true;
        } else if (TextUtils.equals(action, "getUserInfo")) {
            json = new JSONObject();
            json.put(UID_KEY, TextUtils.isEmpty(mUID) ? "" : mUID);
            json.put(CHANNEL_KEY, TextUtils.isEmpty(mChannelId) ? "" : mChannelId);
            // Always reported as "0".
            json.put(WX_KEY, "0");
            initToken(json, TextUtils.isEmpty(mUID) ? "" : mUID);
            callbackContext.resolve(json);
            ret = true;
        }

        return ret;
    }

    /**
     * Does nothing when the UID is empty, so getUserInfo before setUserInfo returns no sign or
     * token. With UID "42" and timestamp 1000, sign is the MD5 hex of "421000" followed by KEY,
     * and token is the Base64 of "42_1000" encrypted with DesCipher under KEY.
     */
    private void initToken(JSONObject jsonObject, String uid) {
        if (jsonObject == null || TextUtils.isEmpty(uid)) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        DesCipher helper = new DesCipher(KEY);
        String sign = Md5Utils.md5Hex(uid + timestamp + KEY);
        String token = helper.encryptToBase64(uid + "_" + timestamp);

        try {
            jsonObject.put("sign", sign);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
