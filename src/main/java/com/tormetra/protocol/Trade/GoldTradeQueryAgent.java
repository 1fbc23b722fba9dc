/*
 * Creates remote calls for a gold trading and query service. An agent holding the application
 * Context and servant name creates nested Request subclasses, and each subclass names its
 * operation, writes its parameters into a WupPacket, and maps the reply packet into a response
 * with final fields. The query, queryRisk and trade calls each send a UserBaseInfoReq plus raw
 * bytes, and each receives a status, a UserBaseInfoRsp and raw bytes. getGoldInfo sends and
 * receives a single struct instead.
 */
package com.tormetra.protocol.Trade;

import android.content.Context;

import com.tormetra.wup.WupPacket;
import com.tormetra.network.android.Request;

public final class GoldTradeQueryAgent {
    /**
     * Application context that every factory in this agent passes on to the request it creates.
     */
    private final Context mContext;
    private final String mServantName;
    
    public GoldTradeQueryAgent(Context ctx, String servantName) {
        super();
        // Keeps the application context rather than the caller's own context; a null ctx throws
        // NullPointerException.
        mContext = ctx.getApplicationContext();
        mServantName = servantName;
    }

    public static final class GetGoldInfoRequest extends Request<GetGoldInfoResponse> {
        private final GetGoldReq req;
        
        public GetGoldInfoRequest(Context context, String servantName, GetGoldReq req) {
            super(context, servantName, "getGoldInfo");
            this.req = req;
        }

        @Override
        public void buildRequest(WupPacket output) {
            // The whole GetGoldReq goes into the packet under key req.
            output.put("req", req);
        }

        @Override
        public GetGoldInfoResponse parseResponse(WupPacket output) {
            // The status is read with a boxed default of 0 and unboxed; the struct is read under
            // rsp with a new GetGoldRsp as its typed default.
            return new GetGoldInfoResponse(
                    output.get("", 0).intValue(),
                    output.get("rsp", new GetGoldRsp())
        
            );
        }
    }
    
    /**
     * Holds the status and the decoded GetGoldRsp.
     */
    public static final class GetGoldInfoResponse {
        public final int _ret;
        public final GetGoldRsp rsp;
        
        public GetGoldInfoResponse(int ret, GetGoldRsp rsp) {
            super();
            _ret = ret;
            this.rsp = rsp;
        }

        
            
    }
    
    /**
     * Forwards the struct as given, along with the agent's shared context and servant name.
     */
    public GetGoldInfoRequest newGetGoldInfoRequest(GetGoldReq req) {
        return new GetGoldInfoRequest(mContext, mServantName, req);
    }
    
    public static final class QueryRequest extends Request<QueryResponse> {
        
        /**
         * In this agent the keys are spelled reqbase and rspbase in lowercase, unlike reqBase and
         * rspBase in the login agent; the packet uses the exact strings written here.
         */
        private final UserBaseInfoReq reqbase;
        private final byte[] reqBuff;

        public QueryRequest(Context context, String servantName, UserBaseInfoReq reqbase, byte[] reqBuff) {
            super(context, servantName, "query");
            this.reqbase = reqbase;
            this.reqBuff = reqBuff;
        }

        @Override
        public void buildRequest(WupPacket output) {
           // Writes the base info and the raw buffer under two keys; the array is stored by
           // reference in the request.
           output.put("reqbase", reqbase);
           output.put("reqBuff", reqBuff);
        }

        @Override
        public QueryResponse parseResponse(WupPacket output) {
            // Reads three values: the int status with default 0, a UserBaseInfoRsp under rspbase,
            // and a byte array under rspBuff that defaults to empty.
            return new QueryResponse(
                    output.get("",0).intValue(), 
                    output.get("rspbase", new UserBaseInfoRsp()),
                    output.get("rspBuff", new byte[0])
            );
        }
    }
    
    /**
     * Holds all three reply parts exactly as parseResponse received them.
     */
    public static final class QueryResponse {
        public final int _ret;
        public final UserBaseInfoRsp rspbase;
        public final byte[] rspBuff;
        
        public QueryResponse(int ret, UserBaseInfoRsp rspbase, byte[] rspBuff) {
            super();
            _ret = ret;
            this.rspbase = rspbase;
            this.rspBuff = rspBuff;
        }
    }
    
    /**
     * The argument called buff here becomes the request's reqBuff and is sent under key reqBuff.
     */
    public QueryRequest newQueryRequest(UserBaseInfoReq reqbase, byte[] buff) {
        return new QueryRequest(mContext, mServantName, reqbase, buff);
    }

    public static final class QueryRiskRequest extends Request<QueryRiskResponse> {
        
        private final UserBaseInfoReq reqbase;
        private final byte[] reqBuff;

        public QueryRiskRequest(Context context, String servantName, UserBaseInfoReq reqbase, byte[] reqBuff) {
            // Apart from the operation name queryRisk, this class has the same body as
            // QueryRequest and TradeRequest, so a key rename has to be repeated in all three.
            super(context, servantName, "queryRisk");
            this.reqbase = reqbase;
            this.reqBuff = reqBuff;
        }

        @Override
        public void buildRequest(WupPacket output) {
           output.put("reqbase", reqbase);
           output.put("reqBuff", reqBuff);
        }

        @Override
        public QueryRiskResponse parseResponse(WupPacket output) {
            // Same three-part reply read as the query call, using the same keys and defaults.
            return new QueryRiskResponse(
                    output.get("",0).intValue(), 
                    output.get("rspbase", new UserBaseInfoRsp()),
                    output.get("rspBuff", new byte[0])
            );
        }
    }
    
    public static final class QueryRiskResponse {
        public final int _ret;
        public final UserBaseInfoRsp rspbase;
        public final byte[] rspBuff;
        
        public QueryRiskResponse(int ret, UserBaseInfoRsp rspbase, byte[] rspBuff) {
            super();
            _ret = ret;
            this.rspbase = rspbase;
            this.rspBuff = rspBuff;
        }
    }
    
    /**
     * Builds a risk query from the same base-info and buffer pair that the query and trade
     * factories take.
     */
    public QueryRiskRequest newQueryRiskRequest(UserBaseInfoReq reqbase, byte[] buff) {
        return new QueryRiskRequest(mContext, mServantName, reqbase, buff);
    }
    
    public static final class TradeRequest extends Request<TradeResponse> {
        
        private final UserBaseInfoReq reqbase;
        private final byte[] reqBuff;

        public TradeRequest(Context context, String servantName, UserBaseInfoReq reqbase, byte[] reqBuff) {
            // The operation name trade is the only difference from the two query requests.
            super(context, servantName, "trade");
            this.reqbase = reqbase;
            this.reqBuff = reqBuff;
        }

        @Override
        public void buildRequest(WupPacket output) {
           output.put("reqbase", reqbase);
           output.put("reqBuff", reqBuff);
        }

        @Override
        public TradeResponse parseResponse(WupPacket output) {
            // The trade reply is read with the same keys and defaults as the two query replies, so
            // the three response classes carry identical fields.
            return new TradeResponse(
                    output.get("",0).intValue(), 
                    output.get("rspbase", new UserBaseInfoRsp()),
                    output.get("rspBuff", new byte[0])
            );
        }
    }
    
    public static final class TradeResponse {
        public final int _ret;
        public final UserBaseInfoRsp rspbase;
        public final byte[] rspBuff;
        
        public TradeResponse(int ret, UserBaseInfoRsp rspbase, byte[] rspBuff) {
            super();
            _ret = ret;
            this.rspbase = rspbase;
            this.rspBuff = rspBuff;
        }
    }
    
    /**
     * Last factory; like the others it passes the stored context and servant name and the caller's
     * objects uncopied.
     */
    public TradeRequest newTradeRequest(UserBaseInfoReq reqbase, byte[] buff) {
        return new TradeRequest(mContext, mServantName, reqbase, buff);
    }

}
