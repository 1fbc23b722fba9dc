/*
 * Sends four kinds of login-service commands along one path: a public request method picks a
 * command name, login() builds a request from the session id, user id and device details, runs it,
 * and hands a successful reply to the single registered listener. The listener field is the only
 * mutable state, and it is read once per reply, so replacing it affects only later replies.
 * Failures reach no callback and are only logged.
 */
package com.tormetra.network.android;

import android.content.Context;
import android.text.TextUtils;

final class LoginManager {

    private final static byte[] EMPTY_BYTES = new byte[0];

    private final Context context;
    private final com.tormetra.protocol.login.LoginApi client;
    private LoginListener listener;

    public LoginManager(Context context) {
        // Keeps the application context so the manager does not hold on to a shorter-lived Context
        // such as an Activity.
        this.context = context.getApplicationContext();
        client = new com.tormetra.protocol.login.LoginApi(this.context, "login");
    }

    public static interface LoginListener {

        void onLoginFinished(byte[] data);

        void onGUIDChanged(byte[] guid);

        void onAddressUpdated(com.tormetra.protocol.login.ServerListInfo[] servers);

    }

    /**
     * Passes the values 1 to 4 from AppUtils through unchanged and turns anything else into 0, so
     * a reported 7 is sent as 0.
     */
    private int getNetworkType() {
        int nettype = 0;
        switch (AppUtils.getNetworkType(context)) {
            case 1:
                nettype = 1;
                break;
            case 2:
                nettype = 2;
                break;
            case 3:
                nettype = 3;
                break;
            case 4:
                nettype = 4;
        }
        return nettype;
    }

    private void login(String strSrvCmd, byte[] seId, String upId, byte[] data) {
        TafLogger.getInstance(context).logDebug("Login for: %s", strSrvCmd);

        com.tormetra.protocol.login.LoginRequestData reqData = buildLoginRequest(strSrvCmd, seId, upId, data);
        Response<com.tormetra.protocol.login.LoginApi.LoginResult> response = client.newLoginRequest(reqData).execute();

        if (response.isSuccess()) {
            // A reply is accepted only when transport succeeded, code is 0 and the payload is
            // present; code 0 with a null payload also falls to the else branch and logs "Login
            // failed: 0".
            if (response.data.code == 0 && response.data.data != null) {
                TafLogger.getInstance(context).logDebug("Login for %s success", strSrvCmd);
                // The field is copied to a local so that a setListener(null) on another thread
                // between the null check and the calls cannot cause a NullPointerException.
                LoginListener l = listener;
                if (l != null) {
                    // Only the "login" command delivers dataC, while GUID and address updates are
                    // passed on for any command.
                    if (TextUtils.equals(strSrvCmd, "login")) {
                        l.onLoginFinished(response.data.data.dataC);
                    }
                    if (!isZeroBytes(response.data.data.dataA)) {
                        l.onGUIDChanged(response.data.data.dataA);
                    }
                    if (response.data.data.list != null) {
                        l.onAddressUpdated(response.data.data.list);
                    }
                }
            } else {
                TafLogger.getInstance(context).logErrorMessage("Login failed: %d", response.data.code);
            }
        } else {
            TafLogger.getInstance(context).logError(response.error, "Login failed");
        }
    }

    /**
     * ORs all bytes together, and null, empty or all-zero input gives true; {0, 0, 4} ORs to 4 and
     * returns false.
     */
    private boolean isZeroBytes(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            byte whole = bytes[0];
            for (int i = 1; i < bytes.length; i++) {
                whole = (byte) (whole | bytes[i]);
            }
            return whole == 0;
        } else {
            return true;
        }
    }

    private com.tormetra.protocol.login.LoginRequestData buildLoginRequest(String strSrvCmd, byte[] seId, String upId, byte[] data) {
        com.tormetra.protocol.login.LoginInfo info = new com.tormetra.protocol.login.LoginInfo();
        // A null session id is sent as an empty array rather than null.
        info.sessionKey = seId == null ? EMPTY_BYTES : seId;
        info.userName = upId;
        info.password = AppUtils.getDeviceId(context);
        info.token = AppUtils.getDeviceModel(context);
        info.flags = getNetworkType();
        info.remark = String.valueOf(System.currentTimeMillis());

        com.tormetra.protocol.login.LoginRequestData loginReq = new com.tormetra.protocol.login.LoginRequestData();
        // type is the same for all four commands; only name and data differ between them.
        loginReq.type = 2;
        loginReq.info = info;
        loginReq.name = strSrvCmd;
        // data is null for every command except "login", which passes the krbtgt bytes.
        loginReq.data = data;
        return loginReq;
    }

    public void setListener(LoginListener l) {
        listener = l;
    }

    public void requestGuid(byte[] seId, String upId) {
        login("guid", seId, upId, null);
    }

    public void requestLogin(byte[] seId, String upId, byte[] krbtgt) {
        login("login", seId, upId, krbtgt);
    }

    public void requestIpList(byte[] seId, String upId) {
        login("iplist", seId, upId, null);
    }

    public void requestActive(byte[] seId, String upId) {
        login("active", seId, upId, null);
    }

}
