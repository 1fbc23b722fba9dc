/*
 * Builds request tasks for the Gold account service. The factory holds the application context and
 * a service name, and each create method wraps one request struct in a Request subclass bound to
 * one remote function name. A task puts its struct into the outgoing packet in buildRequest.
 * Through parseResponse it turns the reply into a small holder: an int code read with default 0
 * and a payload read from "rsp". The holders are immutable pairs, returned as Object by
 * parseResponse, so callers cast to the task's own result type.
 */
package com.velrodor.sdk.b.a.protocol;

import android.content.Context;

import com.tormetra.wup.WupPacket;
import com.tormetra.network.android.Request;

/**
 * 协议请求工厂类，用于根据请求对象创建一个协议封包
 *
 */
public final class TafRequestFactory {

    /**
     * Application context only, so a long-kept factory does not hold an activity.
     */
    private final Context appContext;
    private final String serviceName;

    /**
     * 构造函数
     *
     * @param appContext 上下文
     * @param serviceName 服务名
     */
    public TafRequestFactory(Context appContext, String serviceName) {
        // Normalised again even when the caller already passed an application context; every task
        // receives this one.
        this.appContext = appContext.getApplicationContext();
        this.serviceName = serviceName;
    }

    /**
     * 该方法用于创建获取申请id的协议封包
     *
     * @param request 请求对象
     * @return  对应于该请求对象创建的协议封包
     */
    public ApplyIdTask createApplyIdTask(ApplyIdRequest request) {
        // Each call returns a new task that stores the request by reference, so the caller's later
        // changes to the struct can still reach the packet.
        return new ApplyIdTask(appContext, serviceName, request);
    }

    /**
     * 该方法用于创建查询开户历史信息的协议封包
     *
     * @param request 请求对象
     * @return  对应于该请求对象创建的协议封包
     */
    public AccountHistoryTask createAccountHistoryTask(AccountHistoryRequest request) {
        return new AccountHistoryTask(appContext, serviceName, request);
    }

    /**
     * 该方法用于创建申请兑货的协议封包
     *
     * @param request 请求对象
     * @return  对应于该请求对象创建的协议封包
     */
    public OpenExchBalTask createOpenExchBalTask(SessionInfo request) {
        // Parameter types differ from task to task, so each create method accepts only its own
        // task's struct.
        return new OpenExchBalTask(appContext, serviceName, request);
    }

    /**
     * 该方法用于创建保存风险评分的协议封包
     *
     * @param request 请求对象
     * @return  对应于该请求对象创建的协议封包
     */
    public SaveRiskScoreTask createSaveRiskScoreTask(PagedRequest request) {
        return new SaveRiskScoreTask(appContext, serviceName, request);
    }

    /**
     * 该方法用于创建设置交易密码的协议封包
     *
     * @param request 请求对象
     * @return  对应于该请求对象创建的协议封包
     */
    public SetPwdTask createSetPwdTask(StockQuoteRequest request) {
        return new SetPwdTask(appContext, serviceName, request);
    }

    /**
     * 该方法用于创建验证身份证信息的协议封包
     *
     * @param request 请求
     * @return  对应于该请求对象创建的协议封包
     */
    public VerifyAccountTask createVerifyAccountTask(VerifyAccountRequest request) {
        return new VerifyAccountTask(appContext, serviceName, request);
    }

    /**
     * 该方法用于创建验证银行卡信息的协议封包
     *
     * @param request 请求
     * @return  对应于该请求对象创建的协议封包
     */
    public VerifyBankCardTask createVerifyBankCardTask(VerifyBankCardRequest request) {
        return new VerifyBankCardTask(appContext, serviceName, request);
    }

    /**
     * 用于接收请求返回结果的类
     */
    public static final class AccountHistoryResult {

        /**
         * Return code from the reply, 0 when absent.
         */
        public final int code;
        /**
         * Payload decoded from "rsp", with a fresh StockQueryRequest passed as the default.
         */
        public final StockQueryRequest response;

        public AccountHistoryResult(int code, StockQueryRequest response) {
            this.code = code;
            this.response = response;
        }
    }

    /**
     * 用于查询用户开户历史信息的协议封包
     */
    public static final class AccountHistoryTask extends Request {

        private final AccountHistoryRequest request;

        public AccountHistoryTask(Context context, String serviceName, AccountHistoryRequest request) {
            // The third argument names the remote function this task calls.
            super(context, serviceName, "getHisAccountInfo");
            this.request = request;
        }

        public AccountHistoryResult parseResult(WupPacket resp) {
            // The second argument to each get gives the expected value type; the code is read as a
            // number and converted with intValue().
            return new AccountHistoryResult(resp.get("", 0).intValue(), resp.get("rsp", new StockQueryRequest()));
        }

        @Override
        public void buildRequest(WupPacket buf) {
            // Only this task puts its struct under "reqbase"; every other task uses "req".
            buf.put("reqbase", request);
        }

        @Override
        public Object parseResponse(WupPacket buf) {
            // Delegates so callers can use the typed parseResult directly or the Object-returning
            // override from Request.
            return parseResult(buf);
        }
    }

    /**
     * 用于接收请求返回结果的类
     */
    public static final class ApplyIdResult {

        public final int code;
        public final ApplyIdResponse response;

        public ApplyIdResult(int code, ApplyIdResponse response) {
            this.code = code;
            this.response = response;
        }
    }

    /**
     * 用于获取用户开通 gold 账户的 applyId 的协议封包
     */
    public static final class ApplyIdTask extends Request {

        private final ApplyIdRequest request;

        public ApplyIdTask(Context context, String serviceName, ApplyIdRequest request) {
            super(context, serviceName, "getApplyId");
            this.request = request;
        }

        public ApplyIdResult parseResult(WupPacket resp) {
            // Payload read as an ApplyIdResponse, carrying the apply id and token.
            return new ApplyIdResult(resp.get("", 0).intValue(), resp.get("rsp", new ApplyIdResponse()));
        }

        @Override
        public void buildRequest(WupPacket buf) {
            buf.put("req", request);
        }

        @Override
        public Object parseResponse(WupPacket buf) {
            return parseResult(buf);
        }
    }

    /**
     * 用于接收请求返回结果的类
     */
    public static final class OpenExchBalResult {

        public final int code;
        public final ResultStatus response;

        public OpenExchBalResult(int code, ResultStatus response) {
            this.code = code;
            this.response = response;
        }
    }

    /**
     * 申请兑货的协议封包
     */
    public static final class OpenExchBalTask extends Request {

        private final SessionInfo request;

        public OpenExchBalTask(Context context, String serviceName, SessionInfo request) {
            super(context, serviceName, "openExchBal");
            this.request = request;
        }

        public OpenExchBalResult parseResult(WupPacket resp) {
            // Payload read as a ResultStatus struct.
            return new OpenExchBalResult(resp.get("", 0).intValue(), resp.get("rsp", new ResultStatus()));
        }

        @Override
        public void buildRequest(WupPacket buf) {
            buf.put("req", request);
        }

        @Override
        public Object parseResponse(WupPacket buf) {
            return parseResult(buf);
        }
    }

    /**
     * 用于接收请求返回结果的类
     */
    public static final class SaveRiskScoreResult {

        public final int code;
        /**
         * 风险评分
         */
        public final int riskScore;

        public SaveRiskScoreResult(int code, int riskScore) {
            this.code = code;
            this.riskScore = riskScore;
        }
    }

    /**
     * 保存用户风险评测结果的协议封包
     */
    public static final class SaveRiskScoreTask extends Request {

        private final PagedRequest request;

        public SaveRiskScoreTask(Context context, String serviceName, PagedRequest request) {
            super(context, serviceName, "saveRiskScore");
            this.request = request;
        }

        public SaveRiskScoreResult parseResult(WupPacket resp) {
            // Unlike the others, "rsp" holds a plain number, stored as riskScore with 0 as the
            // default.
            return new SaveRiskScoreResult(resp.get("", 0).intValue(), resp.get("rsp", 0).intValue());
        }

        @Override
        public void buildRequest(WupPacket buf) {
            buf.put("req", request);
        }

        @Override
        public Object parseResponse(WupPacket buf) {
            return parseResult(buf);
        }
    }

    /**
     * 用于接收请求返回结果的类
     */
    public static final class SetPwdResult {

        public final int code;
        public final ErrorReply response;

        public SetPwdResult(int code, ErrorReply response) {
            this.code = code;
            this.response = response;
        }
    }

    /**
     * 设置交易密码的协议封包
     */
    public static final class SetPwdTask extends Request {

        private final StockQuoteRequest request;

        public SetPwdTask(Context context, String serviceName, StockQuoteRequest request) {
            super(context, serviceName, "setPwd");
            this.request = request;
        }

        public SetPwdResult parseResult(WupPacket resp) {
            // Payload read as an ErrorReply struct.
            return new SetPwdResult(resp.get("", 0).intValue(), resp.get("rsp", new ErrorReply()));
        }

        @Override
        public void buildRequest(WupPacket buf) {
            buf.put("req", request);
        }

        @Override
        public Object parseResponse(WupPacket buf) {
            return parseResult(buf);
        }
    }

    /**
     * 用于接收请求返回结果的类
     */
    public static final class VerifyAccountResult {

        public final int code;
        public final VerifyAccountResponse response;

        public VerifyAccountResult(int code, VerifyAccountResponse response) {
            this.code = code;
            this.response = response;
        }
    }

    /**
     * 用于验证身份证信息的协议封包
     */
    public static final class VerifyAccountTask extends Request {

        private final VerifyAccountRequest request;

        public VerifyAccountTask(Context context, String serviceName, VerifyAccountRequest request) {
            super(context, serviceName, "verifyAccount");
            this.request = request;
        }

        public VerifyAccountResult parseResult(WupPacket resp) {
            // Payload read as a VerifyAccountResponse with account and bank details.
            return new VerifyAccountResult(resp.get("", 0).intValue(), resp.get("rsp", new VerifyAccountResponse()));
        }

        @Override
        public void buildRequest(WupPacket buf) {
            buf.put("req", request);
        }

        @Override
        public Object parseResponse(WupPacket buf) {
            return parseResult(buf);
        }
    }

    /**
     * 用于接收请求返回结果的类
     */
    public static final class VerifyBankCardResult {

        public final int code;
        public final VerifyBankCardResponse response;

        public VerifyBankCardResult(int code, VerifyBankCardResponse response) {
            this.code = code;
            this.response = response;
        }
    }

    /**
     * 上传银行卡认证接口的协议封包
     */
    public static final class VerifyBankCardTask extends Request {

        private final VerifyBankCardRequest request;

        public VerifyBankCardTask(Context context, String serviceName, VerifyBankCardRequest request) {
            super(context, serviceName, "verifyBankCard");
            this.request = request;
        }

        public VerifyBankCardResult parseResult(WupPacket resp) {
            // Payload read as a VerifyBankCardResponse, carrying only a code and a message.
            return new VerifyBankCardResult(resp.get("", 0).intValue(), resp.get("rsp", new VerifyBankCardResponse()));
        }

        @Override
        public void buildRequest(WupPacket buf) {
            buf.put("req", request);
        }

        @Override
        public Object parseResponse(WupPacket buf) {
            return parseResult(buf);
        }
    }
}
