/*
 * Creates typed remote calls for a login-related service. The agent holds an application Context
 * and a servant name, and each factory method passes both, along with its own arguments, into a
 * nested Request subclass. Each subclass gives the Request base a fixed operation name and writes
 * its arguments into a WupPacket in buildRequest. In parseResponse it reads an integer status and
 * one or two payload values into a matching response class whose fields are all public and final.
 * Nothing here changes after construction, so an agent can be kept and reused for any number of
 * requests.
 */
package com.tormetra.protocol.Trade;

import android.content.Context;

import com.tormetra.wup.WupPacket;
import com.tormetra.network.android.Request;

public final class GoldLoginAgent {
    /**
     * Application context stored by the constructor and passed to every request this agent
     * creates.
     */
    private final Context mContext;
    /**
     * Passed unchanged to every request; the Request base receives it together with the operation
     * name that each nested class hardcodes.
     */
    private final String mServantName;
    
    public GoldLoginAgent(Context ctx, String servantName) {
        // Storing the application context means the agent does not hold on to an Activity or
        // another short-lived context; a null ctx throws NullPointerException here.
        mContext = ctx.getApplicationContext();
        mServantName = servantName;
    }
    
    /**
     * Each factory only forwards to the nested constructor: it does no validation, and the request
     * stores the same objects it was given, not copies of them.
     */
    public GetCacertRequest newGetCacertRequest(CacertReq req) {
        return new GetCacertRequest(mContext, mServantName, req);
    }
    
    /**
     * The encode, decode and login calls all take the same pair, a UserBaseInfoReq plus a raw byte
     * buffer, and put them under the same keys; only the operation name differs between them.
     */
    public GetDecodeRequest newGetDecodeRequest(UserBaseInfoReq reqBase, byte[] reqBuff) {
        return new GetDecodeRequest(mContext, mServantName, reqBase, reqBuff);
    }
    
    public GetEncodeRequest newGetEncodeRequest(UserBaseInfoReq reqBase, byte[] reqBuff) {
        return new GetEncodeRequest(mContext, mServantName, reqBase, reqBuff);
    }
    
    public GetOpenAccountInfoRequest newGetOpenAccountInfoRequest(openAccountInfoReq req) {
        return new GetOpenAccountInfoRequest(mContext, mServantName, req);
    }
    
    public GetSmsCodeRequest newGetSmsCodeRequest(LoginSmsCodeRequestReq req) {
        return new GetSmsCodeRequest(mContext, mServantName, req);
    }
    
    public GetUidListRequest newGetUidListRequest(GetUIDListReq reqUpid) {
        return new GetUidListRequest(mContext, mServantName, reqUpid);
    }
    
    /**
     * The only factory that takes a primitive; the int is written to the packet under the key
     * cookie.
     */
    public HeartBeatRequest newHeartBeatRequest(int cookie) {
        return new HeartBeatRequest(mContext, mServantName, cookie);
    }
    
    public LoginRequest newLoginRequest(UserBaseInfoReq reqBase, byte[] reqBuff) {
        return new LoginRequest(mContext, mServantName, reqBase, reqBuff);
    }
    
    public VerifySmsCodeRequest newVerifySmsCodeRequest(LoginSmsCodeVerifyReq req) {
        return new VerifySmsCodeRequest(mContext, mServantName, req);
    }
    
    public static final class GetCacertRequest extends Request<GetCacertResponse> {
        private final CacertReq req;
        
        public GetCacertRequest(Context ctx, String servantName, CacertReq req) {
            // The third argument is the operation name; like the packet keys below it is a plain
            // string, so a misspelling is not caught at compile time.
            super(ctx, servantName, "getCacert");
            this.req = req;
        }
        
        @Override
        public void buildRequest(WupPacket output) {
            // The whole CacertReq struct goes into the packet as one value under key req.
            output.put("req", req);
        }

        @Override
        public GetCacertResponse parseResponse(WupPacket output) {
            // The status is read with a boxed 0 as its default and unboxed with intValue; the
            // payload is read with an empty array as its default. The type of each default decides
            // the type that get returns.
            return new GetCacertResponse(
                    output.get("",0).intValue(), 
                    output.get("rspBuff", new byte[0])
            );
        }
    }
    
    /**
     * Holds the reply: _ret is the integer status, and rspBuff is the array reference exactly as
     * the packet returned it, without copying.
     */
    public static final class GetCacertResponse {
        public final int _ret;
        public final byte[] rspBuff;
        
        public GetCacertResponse(int ret, byte[] rspBuff) {
            super();
            _ret = ret;
            this.rspBuff = rspBuff;
        }
    }
    
    public static final class GetDecodeRequest extends Request<GetDecodeResponse> {
        private final UserBaseInfoReq reqBase;
        private final byte[] reqBuff;
        
        public GetDecodeRequest(Context ctx, String servantName, UserBaseInfoReq reqBase, byte[] reqBuff) {
            super(ctx, servantName, "getDecode");
            this.reqBase = reqBase;
            this.reqBuff = reqBuff;
        }

        @Override
        public void buildRequest(WupPacket output) {
            // reqBase and reqBuff go into the packet under separate keys, and the buffer is put as
            // the caller's own array.
            output.put("reqBase", this.reqBase);
            output.put("reqBuff", this.reqBuff);
        }

        @Override
        public GetDecodeResponse parseResponse(WupPacket output) {
            // Same two-part reply shape as getCacert: an int status plus a byte buffer under
            // rspBuff.
            return new GetDecodeResponse(
                    output.get("",0).intValue(), 
                    output.get("rspBuff", new byte[0])
            );
        }
    }
    
    public static final class GetDecodeResponse {
        public final int _ret;
        public final byte[] rspBuff;
        
        public GetDecodeResponse(int ret, byte[] rspBuff) {
            super();
            _ret = ret;
            this.rspBuff = rspBuff;
        }
    }
    
    public static final class GetEncodeRequest extends Request<GetEncodeResponse> {
        private final UserBaseInfoReq reqBase;
        private final byte[] reqBuff;
        
        public GetEncodeRequest(Context ctx, String servantName, UserBaseInfoReq reqBase, byte[] reqBuff) {
            super(ctx, servantName, "getEncode");
            this.reqBase = reqBase;
            this.reqBuff = reqBuff;
        }

        @Override
        public void buildRequest(WupPacket output) {
            // Same keys as decode and login; what the server does with the buffer depends only on
            // the operation name getEncode.
            output.put("reqBase", this.reqBase);
            output.put("reqBuff", this.reqBuff);
        }

        @Override
        public GetEncodeResponse parseResponse(WupPacket output) {
            return new GetEncodeResponse(
                    output.get("",0).intValue(), 
                    output.get("rspBuff", new byte[0])
            );
        }
    }

    public static final class GetEncodeResponse {
        public final int _ret;
        public final byte[] rspBuff;
        
        public GetEncodeResponse(int ret, byte[] rspBuff) {
            super();
            _ret = ret;
            this.rspBuff = rspBuff;
        }
    }
    
    public static final class GetOpenAccountInfoRequest extends Request<GetOpenAccountInfoResponse> {
        private final openAccountInfoReq req;
        
        public GetOpenAccountInfoRequest(Context ctx, String servantName, openAccountInfoReq req) {
            super(ctx, servantName, "getOpenAccountInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            output.put("req", this.req);
        }

        @Override
        public GetOpenAccountInfoResponse parseResponse(WupPacket output) {
            // A fresh openAccountInfoRsp is created on every parse to act as the typed default for
            // key rsp.
            return new GetOpenAccountInfoResponse(
                    output.get("", 0).intValue(),
                    output.get("rsp", new openAccountInfoRsp())
            );
        }
    }
    
    /**
     * Status plus the decoded openAccountInfoRsp struct; no raw buffer is carried.
     */
    public static final class GetOpenAccountInfoResponse {
        public final int _ret;
        public final openAccountInfoRsp rsp;
        public GetOpenAccountInfoResponse(int ret, openAccountInfoRsp rsp) {
            super();
            _ret = ret;
            this.rsp = rsp;
        }
    }
    
    public static final class GetSmsCodeRequest extends Request<GetSmsCodeResponse> {
        
        private final LoginSmsCodeRequestReq req;
        
        public GetSmsCodeRequest(Context context, String servantName, LoginSmsCodeRequestReq req) {
            super(context, servantName, "getSmsCode");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            // The SMS code request and the verification request both send their struct under key
            // req and read the reply under key rsp.
            output.put("req", this.req);
        }

        @Override
        public GetSmsCodeResponse parseResponse(WupPacket output) {
            return new GetSmsCodeResponse(
                    output.get("", 0).intValue(),
                    output.get("rsp", new LoginSmsCodeRequestRsp())
            );
        }
        
    }
    
    public static final class GetSmsCodeResponse {
        public final int _ret;
        public final LoginSmsCodeRequestRsp rsp;
        
        public GetSmsCodeResponse(int ret, LoginSmsCodeRequestRsp rsp) {
            super();
            _ret = ret;
            this.rsp = rsp;
        }
    }
    
    public static final class GetUidListRequest extends Request<GetUidListResponse> {
        
        /**
         * The field and its key are named reqUpid, and the reply is read from rspGoldCode. These
         * key strings differ from the req and rsp pair used by the other single-struct calls.
         */
        private final GetUIDListReq reqUpid;

        public GetUidListRequest(Context ctx, String servantName, GetUIDListReq reqUpid) {
            super(ctx, servantName, "getUidList");
            this.reqUpid = reqUpid;
        }

        @Override
        public void buildRequest(WupPacket output) {
           output.put("reqUpid", this.reqUpid);
        }

        @Override
        public GetUidListResponse parseResponse(WupPacket output) {
            // A new GetUIDListRsp is created as the default on each parse, which also fixes the
            // type read for rspGoldCode.
            return new GetUidListResponse(
                    output.get("",0).intValue(),
                    output.get("rspGoldCode", new GetUIDListRsp())
            );
        }
    }
    
    
    public static final class GetUidListResponse {
        public final int _ret;
        public final GetUIDListRsp rspGoldCode;
        
        public GetUidListResponse(int ret, GetUIDListRsp rspGoldCode) {
            super();
            _ret = ret;
            this.rspGoldCode = rspGoldCode;
        }
    }
    
    public static final class HeartBeatRequest extends Request<HeartBeatResponse> {

        private final int cookie;

        public HeartBeatRequest(Context context, String servantName, int cookie) {
            super(context, servantName, "heartBeat");
            this.cookie = cookie;
        }

        @Override
        public void buildRequest(WupPacket output) {
            // The cookie is put as a bare int; the heartbeat sends no struct.
            output.put("cookie", cookie);
        }

        @Override
        public HeartBeatResponse parseResponse(WupPacket output) {
            // Both values are ints read with a default of 0 and then unboxed: _ret from the status
            // entry and rspRet from the key rspRet.
            return new HeartBeatResponse(
                    output.get("", 0).intValue(),
                    output.get("rspRet", 0).intValue()
            );
        }
    }
    
    public static final class HeartBeatResponse {
        public final int _ret;
        public final int rspRet;
        
        public HeartBeatResponse(int ret, int rspRet) {
            super();
            _ret = ret;
            this.rspRet = rspRet;
        }
    }
    
    public static final class LoginRequest extends Request<LoginResponse> {

        private final UserBaseInfoReq reqBase;
        private final byte[] reqBuff;

        public LoginRequest(Context context, String servantName, UserBaseInfoReq reqBase, byte[] reqBuff) {
            super(context, servantName, "login");
            this.reqBase = reqBase;
            this.reqBuff = reqBuff;
        }

        @Override
        public void buildRequest(WupPacket output) {
            // Login writes the same reqBase and reqBuff keys as encode and decode.
            output.put("reqBase", reqBase);
            output.put("reqBuff", reqBuff);
        }

        @Override
        public LoginResponse parseResponse(WupPacket output) {
            // Login is the only call in this agent whose reply has three parts: the status, a
            // UserBaseInfoRsp under rspBase, and a byte buffer under rspBuff.
            return new LoginResponse(
                    output.get("", 0).intValue(),
                    output.get("rspBase", new UserBaseInfoRsp()),
                    output.get("rspBuff", new byte[0])
            );
        }
    }
    
    /**
     * Holds all three reply parts; the struct and the array are the objects returned by the
     * packet.
     */
    public static final class LoginResponse {
        public final int _ret;
        public final UserBaseInfoRsp rspBase;
        public final byte[] rspBuff;
        
        public LoginResponse(int ret, UserBaseInfoRsp rspBase, byte[] rspBuff) {
            super();
            _ret = ret;
            this.rspBase = rspBase;
            this.rspBuff = rspBuff;
        }
    }

    public static final class VerifySmsCodeRequest extends Request<VerifySmsCodeResponse> {

        private final LoginSmsCodeVerifyReq req;

        public VerifySmsCodeRequest(Context context, String servantName, LoginSmsCodeVerifyReq req) {
            super(context, servantName, "verifySmsCode");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            // Sends the verification struct under key req, the same key that getSmsCode uses.
            output.put("req", req);
        }

        @Override
        public VerifySmsCodeResponse parseResponse(WupPacket output) {
            // A fresh LoginSmsCodeVerifyRsp is created on each parse as the typed default for key
            // rsp.
            return new VerifySmsCodeResponse(
                    output.get("", 0).intValue(),
                    output.get("rsp", new LoginSmsCodeVerifyRsp())
            );
        }
    }
    
    public static final class VerifySmsCodeResponse {
        public final int _ret;
        public final LoginSmsCodeVerifyRsp rsp;
        
        public VerifySmsCodeResponse(int ret, LoginSmsCodeVerifyRsp rsp) {
            super();
            _ret = ret;
            this.rsp = rsp;
        }
    }
}
