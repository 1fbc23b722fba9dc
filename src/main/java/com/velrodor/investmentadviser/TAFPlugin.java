/*
 * Answers the "getXUA" script action with a JSON object whose "ret" field holds the value from
 * XuaProvider.getXua, computed from the context and the channel id held by UPUserPlugin. Any other
 * action returns false.
 */
package com.velrodor.investmentadviser;

import android.text.TextUtils;

import com.velrodor.android.uphybrid.JsCallback;
import com.velrodor.android.uphybrid.PluginBase;
import com.velrodor.investmentadviser.util.XuaProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口插件
 */
public class TAFPlugin extends PluginBase {

    public static final String SERVICE_NAME = "TAF";

    private JsCallback mCallbackContext;

    @Override
    public boolean execute(String action, JSONObject args, JsCallback callbackContext) throws JSONException {
        this.mCallbackContext = callbackContext;
        boolean ret = false;

        if (TextUtils.equals(action, "getXUA")) {
            JSONObject jsonObject = new JSONObject();
            // UPUserPlugin.mChannelId is passed for both channel arguments. It is empty until a
            // page calls setUserInfo, and UPInvestmentAdviserManager clears it before each launch.
            jsonObject.put("ret", XuaProvider.getXua(getContext(), UPUserPlugin.mChannelId, UPUserPlugin.mChannelId));
            this.mCallbackContext.resolve(jsonObject);
            ret = true;
        }

        return ret;
    }

}
