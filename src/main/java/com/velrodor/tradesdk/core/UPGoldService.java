/*
 * Exposes the SDK to other components through ContentProvider.call. The method name picks an
 * operation, the Bundle supplies its arguments and the simulate flag, and the result comes back in
 * a Bundle. Login, logout, SMS and account calls go to GoldTradeManager, while queries and trades
 * go to GoldTradeQueryClient with a numeric function code. Session state comes from
 * GoldUserSession. A cached feature code is loaded in onCreate and refreshed after SMS
 * verification.
 */
package com.velrodor.tradesdk.core;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrodor.tradesdk.base.StubContentProvider;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldResponse;

import java.util.ArrayList;

public class UPGoldService extends StubContentProvider {
    /**
     * Cached feature code for get_feature_code; an empty value means it is reloaded from SdkAccess
     * on the next read.
     */
    private String mFeatureCode = "";
    @Override
    public Bundle call(String method, String arg, Bundle param) {
        // Stays null when the method name matches no branch that produces a response, which sends
        // the call to the parent provider below.
        UPGoldBaseResponse response = null;
        Bundle result = new Bundle();

        // A null Bundle gives a null result for every method, including those that read no
        // arguments.
        if (null != param) {
            // getBoolean gives false when simulate is absent, so a missing flag selects the
            // non-simulate path.
            boolean isTestEnv = param.getBoolean("simulate");
            if ("gold_login".equals(method)) {
                String userAccount = param.getString("user_account");
                String tradePwd = param.getString("trade_pwd");
                String upid = param.getString("upid");
                response = GoldTradeManager.getInstance(getContext(), isTestEnv).goldTradeLogin(userAccount, tradePwd, upid);
            } else if ("gold_logout".equals(method)) {
                response = GoldTradeManager.getInstance(getContext(), isTestEnv).goldTradeLogOut();
            } else if ("query_gold_info".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).queryGoldInfo();
            } else if ("query_risk".equals(method)) {
                // query_risk passes only its function code. The other query and trade methods
                // forward the whole Bundle, so the client reads its own keys from it.
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).queryRisk(5099);
            }else if ("query_bulletin".equals(method)) {
                // Each method name maps to a fixed function code; for example, query_curr_hold
                // sends 5065.
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5009,param);
            } else if ("query_curr_bal".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5063,param);
            } else if ("query_curr_hold".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5065,param);
            } else if ("query_curr_order".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5067,param);
            } else if ("query_his_order".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5069,param);
            } else if ("query_curr_exch".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5071,param);
            } else if ("query_his_exch".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5073,param);
            } else if ("query_curr_exch_bal".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5095,param);
            } else if ("query_his_exch_bal".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5079,param);
            } else if ("query_his_bal".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).query(5097,param);
            } else if ("trade_exch_bal".equals(method)) {
                // Operations that change state (trade_* and the password changes) go through
                // trade() instead of query(), with the same Bundle forwarded.
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).trade(5091,param);
            } else if ("trade_entrust_order".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).trade(5033,param);
            } else if ("trade_cancel_order".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).trade(5035,param);
            } else if ("change_trade_password".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).trade(5005,param);
            } else if ("change_fund_password".equals(method)) {
                response = GoldTradeQueryClient.getInstance(getContext(), isTestEnv).trade(5007,param);
            } else if ("req_sms_code".equals(method)) {
                String phoneNumber = param.getString("phone_number");
                response = GoldTradeManager.getInstance(getContext(), isTestEnv).requestSMSCode(phoneNumber);
            } else if ("ver_sms_code".equals(method)) {
                String phoneNumber = param.getString("phone_number");
                String smsCode = param.getString("sms_code");
                response = GoldTradeManager.getInstance(getContext(), isTestEnv).verifySMSCode(phoneNumber, smsCode);

                // After verification the cache is reloaded from storage whatever the response was,
                // so get_feature_code returns what is stored now.
                synchronized (mFeatureCode) {
                    mFeatureCode = SdkAccess.getInstance(getContext()).getFeatureCode();
                }
            } else if ("query_gold_account".equals(method)) {
                String goldAccount = param.getString("gold_account");
                response = GoldTradeManager.getInstance(getContext(), isTestEnv).queryGoldAccountInfo(goldAccount);
            } else if ("get_feature_code".equals(method)) {
                synchronized (mFeatureCode) {
                    // Reloads only when the cache is empty; a non-empty value is returned
                    // unchanged until ver_sms_code refreshes it.
                    if (TextUtils.isEmpty(mFeatureCode)) {
                        mFeatureCode = SdkAccess.getInstance(getContext()).getFeatureCode();
                    }

                    result.putString("feature_code", mFeatureCode);
                }

                // Returns straight away, without the ret_code and error entries that
                // response-based methods set.
                return result;
            } else if ("get_login_state".equals(method)) {
                result.putInt("login_status", GoldUserSession.getInstance(getContext()).getLoginState());
                // login_status holds a value read from GoldUserSession, with no ret_code alongside
                // it.
                return result;
            } else if ("get_user_info".equals(method)) {
                result.putParcelable("user_info", GoldUserSession.getInstance(getContext()).getUser());
                return result;
            } else if("get_uids".equals(method)){
                String upid = param.getString("upid");
                response = GoldTradeManager.getInstance(getContext(), isTestEnv).queryGoldUIDList(upid);
            }
            if (null != response) {
                // Every response-based result carries ret_code and error, even when there is no
                // payload.
                result.putInt("ret_code", response.getErrorCode());
                result.putString("error", response.getError());
                // Only a UPGoldResponse carries a payload; a plain UPGoldBaseResponse returns just
                // the code and the message.
                if (response instanceof UPGoldResponse) {
                    Object data = ((UPGoldResponse) response).getResult();
                    // The payload type picks the key: an ArrayList goes under data_array, a String
                    // under string, and any other Parcelable under data. Any other type is left
                    // out of the Bundle.
                    if (data instanceof ArrayList) {
                        result.putParcelableArrayList("data_array", (ArrayList) data);
                    } else if (data instanceof String) {
                        result.putString("string", (String) data);
                    } else if (data instanceof Parcelable) {
                        result.putParcelable("data", (Parcelable) data);
                    }
                }

                return result;
            } else {
                // Unmatched names, and matched calls whose response is null, fall through to the
                // parent provider.
                return super.call(method, arg, param);
            }
        }

        return null;
    }

    @Override
    public boolean onCreate() {
        // Loads the cache once when the provider is created, so get_feature_code reloads only if
        // nothing was stored yet.
        mFeatureCode = SdkAccess.getInstance(getContext()).getFeatureCode();

        return false;
    }
}
