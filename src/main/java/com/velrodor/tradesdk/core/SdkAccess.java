package com.velrodor.tradesdk.core;

import android.content.Context;

import com.tormetra.network.android.TAFManager;
import com.velrodor.tradesdk.db.GoldDbHelper;
import com.velrodor.tradesdk.util.CryptoUtil;

class SdkAccess {
    private static String TAG = GoldTradeClient.class.getSimpleName();
    private static Context appContext = null;

    private SdkAccess() {
    }

    public static SdkAccess getInstance(Context context) {
        appContext = context.getApplicationContext();
        return Holder.instance;
    }

    String getFeatureCode() {
        return GoldDbHelper.getInstance(appContext).getFeatureCode(TAFManager.isTestEnv(appContext));
    }

    String transformString(String source) {
        return CryptoUtil.transformString(appContext, source);
    }

    void saveEncrypted(byte[] data, String filename) {
        CryptoUtil.saveEncrypted(data, appContext, filename);
    }

    void setFeatureCode(String featureCode) {
        GoldDbHelper.getInstance(appContext).updateFeatureCode(featureCode, TAFManager.isTestEnv(appContext));
    }

    private static class Holder {
        static SdkAccess instance = new SdkAccess();
    }
}
