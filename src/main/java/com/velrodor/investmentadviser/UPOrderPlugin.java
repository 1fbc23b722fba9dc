/*
 * Bridges script payment requests to UPPay and reports the outcome back into the page. "payOrder"
 * reads the order fields and starts a payment built with an app code of "ADR_" plus the package
 * name and the UserSession UID; isPaying blocks further requests until a UPPay broadcast arrives.
 * The receiver registered in initialize handles the finished and message-return broadcasts: on
 * success it loads the signed resultUrl, and on cancel or failure it shows a toast. The receiver
 * is unregistered in onDestroy. The class also rebroadcasts "uidAuthFailed" and opens "tel" URLs.
 */
package com.velrodor.investmentadviser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrodor.android.uphybrid.JsCallback;
import com.velrodor.android.uphybrid.HostContext;
import com.velrodor.android.uphybrid.PluginBase;
import com.velrodor.android.uphybrid.UPWebView;
import com.velrodor.investmentadviser.util.SignUtils;
import com.velrodor.threeparty.pay.PayRequest;
import com.velrodor.threeparty.pay.UPPay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口插件
 */
public class UPOrderPlugin extends PluginBase {

    public static final String SERVICE_NAME = "UPOrder";

    public static final String OPENPLAT_KEY = "openplat";
    public static final String OPENID_KEY = "openid";
    public static final String UID_KEY = "uid";

    private static final String CALLBACK_RESULT = "result";
    private JsCallback mCallbackContext;

    /**
     * Set by UPUserPlugin's setUserInfo and cleared by UPInvestmentAdviserManager before each
     * launch. While it is empty, a successful payment loads no page.
     */
    static String resultUrl;
    /**
     * Kept so the receiver can fall back to this order number when the finished broadcast carries
     * none.
     */
    String mOrderNO;
    private double mOrderAmount;
    private String mUID;
    private String mPayChannel;
    private String mOpenPlat;
    /**
     * Set only after startPay returns without throwing, and cleared by any broadcast the receiver
     * gets.
     */
    boolean isPaying;

    /**
     * onPayStart is called first. If any of the four keys is missing, getString throws; the
     * exception is caught and printed below, no payment starts, and isPaying stays false.
     */
    private void payOrder(JSONObject args) {
        if (args != null) {
            try {
                ((UpWebViewActivity) getContext()).onPayStart();
                String fee = args.getString("fee");
                String payChannel = args.getString("pay_channel");
                String orderNo = args.getString("order_no");
                String prdtDesc = args.getString("prdt_desc");
                mUID = UserSession.uid;

                double amount = 0.0;
                try {
                    // A fee that is not a number, such as "abc", leaves the amount at 0.0, and the
                    // payment still starts.
                    amount = Double.parseDouble(fee);
                } catch (Exception e) {
                }
                mPayChannel = payChannel;
                mOrderNO = orderNo;
                mOrderAmount = amount;

                // For example, package "com.a.b" gives the app code "ADR_com.a.b".
                String appCode = "ADR_" + getContext().getPackageName();

                UPPay pay = new UPPay(getContext());

                PayRequest.Builder builder = new PayRequest.Builder(appCode).setPayChannel(mPayChannel)
                        .setOrderNo(orderNo).setTitle(prdtDesc).setDescription(prdtDesc).setAmount(amount).setUid(mUID);
                pay.startPay(((Activity) getContext()), builder.build());

                isPaying = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean execute(String action, JSONObject args, JsCallback callbackContext) throws JSONException {
        boolean ret = false;
        if (TextUtils.equals(action, "payOrder")) {
            this.mCallbackContext = callbackContext;
            // While a payment is pending, a new request still replaces the callback and returns
            // true, but starts nothing.
            if (!isPaying) {
                payOrder(args);
            }
            ret = true;
        } else if (TextUtils.equals(action, "uidAuthFailed")) {
            // Sends the action that UPInvestmentAdviser exposes as UPNEWS_UID_AUTH_FAILED_ACTION.
            // This branch and "tel" leave ret false.
            Intent intent = new Intent("UPUPNEWS.UidAuthFailed");
            getContext().sendBroadcast(intent);
        } else if (TextUtils.equals(action, "tel")) {
            if (args != null && args.has("url")) {
                String url = args.getString("url");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));


                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    @Override
    public void initialize(HostContext cordova, UPWebView webView) {
        super.initialize(cordova, webView);

        IntentFilter filter = new IntentFilter();
        filter.addAction("UPPay.ACTION_PAY_FINISHED");
        filter.addAction("UPPay.ACTION_PAY_MESSAGE_RETURN");
        getContext().registerReceiver(mUPPayReceiver, filter);
    }

    final BroadcastReceiver mUPPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Cleared for both actions, so a message-return broadcast also unblocks the next
            // payOrder.
            isPaying = false;

            if (TextUtils.equals("UPPay.ACTION_PAY_FINISHED", action)) {
                // A missing result defaults to -1 and is treated as a failure. Codes other than 0,
                // -2 and -1 do nothing.
                int result = intent.getIntExtra("UPPay.EXTRA_RESULT", -1);
                String orderNo = intent.getStringExtra("UPPay.EXTRA_OREDRNO");

                if (result == 0) {
                    if (!TextUtils.isEmpty(resultUrl)) {
                        // The sign covers the UserSession UID, the news type and the order number.
                        // For example, resultUrl "R", UID "u" and no order number in the broadcast
                        // with mOrderNO "N" give "R?openid=u&sign=<sign>&order_no=N".
                        String sign = SignUtils.sign(UserSession.uid, UserSession.newsType
                                , TextUtils.isEmpty(orderNo) ? mOrderNO : orderNo, getContext());
                        String callBackUrl = resultUrl + "?openid=" + UserSession.uid
                                + "&sign=" + sign + "&order_no=" + (TextUtils.isEmpty(orderNo) ? mOrderNO : orderNo);

                        ((UpWebViewActivity) getContext()).loadUrl(callBackUrl);
                        ((UpWebViewActivity) getContext()).setPaySuccess(true);
                    }
                } else if (result == -2) {
                    Toast.makeText(getContext(), "支付取消", Toast.LENGTH_SHORT).show();
                } else if (result == -1) {
                    Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                }
            } else if (TextUtils.equals("UPPay.ACTION_PAY_MESSAGE_RETURN", action)) {
                ((UpWebViewActivity) getContext()).onPayMessageReturn();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(mUPPayReceiver);
    }
}
