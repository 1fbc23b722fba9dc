/*
 * Builds login calls for the network layer. LoginApi keeps the application context and key, and
 * each LoginRequest it creates writes its LoginRequestData into the outgoing packet under "i". It
 * then turns the reply packet into a LoginResult that pairs an int code with a LoginReply read
 * from "o".
 */
package com.tormetra.protocol.login;

import android.content.Context;

import com.tormetra.network.android.Request;

public final class LoginApi {
    private final String appKey;
    private final Context appContext;

    public LoginApi(Context context, String appKey) {
        // Stores the application context instead of the caller's, so a long-lived API object does
        // not hold on to an Activity.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    public LoginRequest newLoginRequest(LoginRequestData data) {
        return new LoginRequest(this.appContext, this.appKey, data);
    }

    public static final class LoginRequest
    extends Request {
        private final LoginRequestData requestData;

        public LoginRequest(Context context, String appKey, LoginRequestData data) {
            super(context, appKey, "login");
            this.requestData = data;
        }

        public LoginResult parseLogin(com.tormetra.wup.WupPacket reader) {
            // The code is read with 0 given as its default, and a fresh LoginReply is passed so
            // the packet knows which type to decode for "o".
            return new LoginResult(reader.get("", 0).intValue(), reader.get("o", new LoginReply()));
        }

        @Override
        public void buildRequest(com.tormetra.wup.WupPacket writer) {
            writer.put("i", this.requestData);
        }

        @Override
        public Object parseResponse(com.tormetra.wup.WupPacket reader) {
            return this.parseLogin(reader);
        }
    }

    public static final class LoginResult {
        public final LoginReply data;
        public final int code;

        public LoginResult(int code, LoginReply data) {
            this.code = code;
            this.data = data;
        }
    }

}
