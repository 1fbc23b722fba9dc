package com.velrodor.investmentadviser;

import android.text.TextUtils;

import com.velrodor.android.uphybrid.CallbackContext;
import com.velrodor.android.uphybrid.HybridPlugin;
import com.velrodor.investmentadviser.util.XuaProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口插件
 */
public class TAFPlugin extends HybridPlugin {

    public static final String SERVICE_NAME = "TAF";

    private CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        this.mCallbackContext = callbackContext;
        boolean ret = false;

        if (TextUtils.equals(action, "getXUA")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ret", XuaProvider.getXua(getContext(), UPUserPlugin.mChannelId, UPUserPlugin.mChannelId));
            this.mCallbackContext.success(jsonObject);
            ret = true;
        }

        return ret;
    }

}
