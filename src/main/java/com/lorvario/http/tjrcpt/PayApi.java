/*
 * Builds and sends form-style requests to a pay service covering wallets, coin and bean records,
 * trade accounts, payment-security settings, lottery gifts, mall pages and stock-trade settings.
 * Every public method follows the same path: buildUrl joins the shared base address with a path
 * and ".do", and the one shared HttpRequester sends a list of name/value pairs. Most requests
 * include a "method" pair that names the server action, and the raw response string is returned
 * without being parsed. Callers get the single instance through getInstance; nothing is reassigned
 * after construction, so the class itself imposes no call order. Passwords are run through
 * PasswordDigest.digest and then SignUtil.sign, and phone-plus-code pairs are packed into a JSON
 * object whose text is signed; methods that build JSON pass any throwable to rethrow so it
 * propagates unchanged.
 */
package com.lorvario.http.tjrcpt;

import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;
import com.lorvario.http.crypto.SignUtil;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.util.PasswordDigest;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 支付/交易相关接口
 */
public class PayApi {

    /**
     * Holds the one shared PayApi; it stays null until the first getInstance call creates it and
     * is never reset anywhere in this class.
     */
    private static PayApi instance = null;
    /**
     * One requester is created per PayApi and reused by every endpoint method, so with the
     * singleton every pay call in the process goes through this same object.
     */
    private final HttpRequester httpClient = new HttpRequester();
    /**
     * Read once when the instance is constructed and never reassigned in this class, so a later
     * change to what TjrBaseApi.mApiTjrPayUri.uri() returns does not reach the existing singleton.
     */
    private String baseUrl = TjrBaseApi.mApiTjrPayUri.uri();


    /**
     * Private so that instances can come only from getInstance.
     */
    private PayApi() {

    }

    /**
     * No slash is added or removed here, so each path supplies its own leading slash; for example,
     * "/payDesc" becomes baseUrl followed by "/payDesc.do".
     */
    private String buildUrl(String aPath) {
        return (baseUrl + aPath + ".do");
    }

    public static PayApi getInstance() {
        // The unlocked check lets every call after the first return without taking the class lock.
        if (instance == null) {
            synchronized (PayApi.class) {
                // Checked again under the lock because two threads can both pass the first test
                // while it is null; only the first to enter creates the instance, and the second
                // then sees it set.
                if (instance == null) {
                    instance = new PayApi();
                }
            }
        }
        return instance;
    }

    /**
     * 描述：交易支付
     */
    public String pay(String method, String amount, long userId) {
        // Unlike most endpoints here, the server action name comes from the caller's method
        // argument instead of a fixed string, and amount is sent exactly as given, with no parsing
        // or formatting.
        String url = buildUrl("/pay");

        // userId is converted with String.valueOf, so 1024 is sent as "1024".
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", method),
                new BasicNameValuePair("userId", String.valueOf(userId)),
                new BasicNameValuePair("amount", amount));

        return response;
    }

    /**
     * 描述：获取我的账户页面
     * method=intoMyPayAccount&userId =
     */
    public String getPayAccountPage(long userId) {
        // Shares the /payAccount endpoint with updatePayAccountAgree and getMyTjrBean; the server
        // can tell them apart only by the method value.
        String url = buildUrl("/payAccount");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "intoMyPayAccount"),
                new BasicNameValuePair("userId", String.valueOf(userId)));

        return response;
    }

    /**
     * 描述：获取充值桃金币描述列表
     * method=getPayDescList&reqType=type_android&userId='''
     */
    public String getPayDescList(long userId) {
        String url = buildUrl("/payDesc");

        // reqType is fixed to "type_android" on every call; no argument changes it.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "getPayDescList"),
                new BasicNameValuePair("reqType", "type_android"),
                new BasicNameValuePair("userId", String.valueOf(userId)));

        return response;
    }

    /**
     * 描述：提交兑奖请求
     * method=payArewardIO&sign=xxxx&userId=xxx
     */
    public String payAreward(long userId, String sign) {
        String url = buildUrl("/payAreward");

        // sign is forwarded exactly as the caller supplies it, with no SignUtil.sign or digest
        // step, unlike the payment-security methods, so the caller must pass an already prepared
        // value.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "payArewardIO"),
                new BasicNameValuePair("sign", sign),
                new BasicNameValuePair("userId", String.valueOf(userId)));

        return response;
    }

    /**
     * 描述：提交兑奖前获取奖励信息
     * method=findPayArewardRand&arewardId=xxx&userId='''&updown=up&tjrBean=10&combinedPayKey=radio_issue_xxx
     */
    public String findPayArewardRand(String userId, String arewardId,
                                     String tjrBean, String updown, String combinedPayKey) {
        // Uses /payDesc, the same endpoint as getPayDescList and getCoinToBeanList.
        String url = buildUrl("/payDesc");

        // The "radio_issue_" prefix is added here, so callers pass only the suffix: an argument
        // "42" is sent as "radio_issue_42", while "radio_issue_42" would be sent as
        // "radio_issue_radio_issue_42". userId arrives as text here and is sent unchanged.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findPayArewardRand"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("arewardId", arewardId),
                new BasicNameValuePair("updown", updown),
                new BasicNameValuePair("tjrBean", tjrBean),
                new BasicNameValuePair("combinedPayKey", "radio_issue_" + combinedPayKey));

        return response;
    }

    /**
     * 交易
     * 描述：同意签署保密协议
     * method=updateMyPayAccountAgree &userId=
     */
    public String updatePayAccountAgree(String userId) {
        // userId is a String here and goes out unchanged, whereas getPayAccountPage on the same
        // endpoint takes a long; the text is not checked before sending.
        String url = buildUrl("/payAccount");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "updateMyPayAccountAgree"),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 交易
     * 查询桃金币记录
     * method=findCoinRecordList
     * &recordId= &time=xxx &updown=up/down &userId='''
     */
    public String findCoinRecordList(String userId, String recordId, String time,
                                     String updown) {
        String url = buildUrl("/payRecord");

        // recordId, time and updown are forwarded verbatim, and findBeanRecordList sends the same
        // parameter set, so the two requests differ only in the method value.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findCoinRecordList"),
                new BasicNameValuePair("recordId", recordId),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", updown),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 交易
     * 查询桃豆记录
     * method=findBeanRecordList
     * &recordId= &time=xxx &updown=up/down &userId='''
     */
    public String findBeanRecordList(String userId, String recordId, String time,
                                     String updown) {
        String url = buildUrl("/payRecord");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findBeanRecordList"),
                new BasicNameValuePair("recordId", recordId),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("updown", updown),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 描述：桃金币转化桃豆
     * method=payCoinToBean&sign=xxxx&userId=xxx
     */
    public String payCoinToBean(String userId, String sign) {
        //sign=金币数量
        String url = buildUrl("/payCoinToBean");

        // Although the pair is named sign, its value passes straight through without
        // SignUtil.sign, as in payAreward.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "payCoinToBean"),
                new BasicNameValuePair("sign", sign),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 获取桃金币转桃豆的档次列表
     * method=getCoinToBeanList&userId='''
     */
    public String getCoinToBeanList(String userId) {
        String url = buildUrl("/payDesc");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "getCoinToBeanList"),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 交易
     * 进入交易账户列表页面
     * method=intoTradeAccount&userId=
     */
    public String intoTradeAccount(String userId) {
        // The /tradeAccount endpoint serves seven actions in this class (intoTradeAccount,
        // findAllTradeAccount, addMyTradeAccount, delMyTradeAccount, getTradeClause,
        // agreeTradeClause and getTradeInfo), and each is selected only by its method pair.
        String url = buildUrl("/tradeAccount");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "intoTradeAccount"),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 交易
     * 查询交易账户列表
     * userId=&type=xxx method=findAllTradeAccount
     */
    public String findAllTradeAccount(String userId, String type) {
        String url = buildUrl("/tradeAccount");

        // type is forwarded as text, with no validation here.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findAllTradeAccount"),
                new BasicNameValuePair("type", type),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 交易
     * 添加交易账户
     * userId=&tradeId=xx&method=addMyTradeAccount
     */
    public String addTradeAccount(String userId, String tradeId) {
        String url = buildUrl("/tradeAccount");

        // Add and delete take the same two String arguments and differ only in the method value,
        // so the compiler cannot catch a call to the wrong one.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "addMyTradeAccount"),
                new BasicNameValuePair("tradeId", tradeId),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 交易
     * 删除交易账户
     * userId=&tradeId=xx&method=delMyTradeAccount
     */
    public String delTradeAccount(String userId, String tradeId) {
        String url = buildUrl("/tradeAccount");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "delMyTradeAccount"),
                new BasicNameValuePair("tradeId", tradeId),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 交易
     * 获取交易保密协议 getTradeClause
     * &userId=
     */
    public String getTradeClause(String userId) {
        String url = buildUrl("/tradeAccount");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "getTradeClause"),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 交易
     * 同意或者拒绝交易保密协议 agreeTradeClause
     * &agreeType=agree/disagree&userId=
     */
    public String agreeTradeClause(String userId, String agreeType) {
        String url = buildUrl("/tradeAccount");

        // agreeType is sent as given; nothing here limits it to particular values.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "agreeTradeClause"),
                new BasicNameValuePair("agreeType", agreeType),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 支付安全操作拦截器
     * 支付安全操作提交前检验校验码，校验通过之后方允许操作
     * method=checkPhone&&userId=xxx&&signPhone=xxx
     * signPhone={"phone":"手机号码","vcode":"验证码"}
     */
    public String checkPhone(String userId, String phone, String vcode) {
        // The phone number and verification code are packed into one JSON object so they travel as
        // a single signPhone value; phone "p" with vcode "1234" produces JSON text holding
        // "phone":"p" and "vcode":"1234", and that text is what SignUtil.sign receives.
        JSONObject _oPhone = new JSONObject();
        // The try covers both the JSON building and the request, so anything thrown by either one
        // reaches rethrow.
        try {
            _oPhone.put("phone", phone);
            _oPhone.put("vcode", vcode);
            String sign = _oPhone.toString();
            // 提交验证码进行判断
            String url = buildUrl("/paySecurityOpp");
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "checkPhone"),
                    new BasicNameValuePair("signPhone", SignUtil.sign(sign)),
                    new BasicNameValuePair("userId", userId));
            return (response);
        } catch (Throwable e) {
            // rethrow never returns normally; the throw keyword only tells the compiler that the
            // method cannot fall off its end without a return.
            throw rethrow(e);
        }
    }

    /**
     * 添加支付安全：银行卡兑换
     * 输入银行卡信息
     * method=addPaySecurity&&userId=xxx&&signPhone=xxx
     * &&signSecPass=密码&&signCardHolder=持卡人&&signCardNumber=卡号&&cardBank=银行
     */
    public String addPaySecurity(String userId, String phone, String vcode,
                                 String secPass, String cardHolder, String cardNumber, String cardBank) {
        // Uses the same phone-and-code JSON packing as checkPhone, so the code travels in the same
        // request as the card details.
        JSONObject _oPhone = new JSONObject();
        try {
            _oPhone.put("phone", phone);
            _oPhone.put("vcode", vcode);
            String sign = _oPhone.toString();

            // 提交验证码进行判断
            String url = buildUrl("/paySecurityOpp");
            // Each field is encoded differently: the password is digested and then signed, the
            // holder name and card number are signed without digesting, and cardBank and userId
            // are sent as plain text.
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "addPaySecurity"),
                    new BasicNameValuePair("signPhone", SignUtil.sign(sign)),
                    new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                    new BasicNameValuePair("signCardHolder", SignUtil.sign(cardHolder)),
                    new BasicNameValuePair("signCardNumber", SignUtil.sign(cardNumber)),
                    new BasicNameValuePair("cardBank", cardBank),
                    new BasicNameValuePair("userId", userId));
            return (response);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 添加支付安全：实物兑换
     * 输入收货地址信息
     * method=addPaySecurityForAddr&&userId=xxx&&signPhone=xxx&&signSecPass=密码
     * &&addrName=收货人&&address=收货地址
     */
    public String addPaySecurityForAddr(String userId, String phone,
                                        String vcode, String secPass, String addrName,
                                        String address) {
        JSONObject _oPhone = new JSONObject();
        try {
            _oPhone.put("phone", phone);
            _oPhone.put("vcode", vcode);
            String sign = _oPhone.toString();

            // 提交验证码进行判断
            String url = buildUrl("/paySecurityOpp");
            // Compared with addPaySecurity, addrName and address are sent as plain text rather
            // than signed; only the phone/code JSON and the digested password go through
            // SignUtil.sign.
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "addPaySecurityForAddr"),
                    new BasicNameValuePair("signPhone", SignUtil.sign(sign)),
                    new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                    new BasicNameValuePair("addrName", addrName),
                    new BasicNameValuePair("address", address),
                    new BasicNameValuePair("userId", userId));
            return (response);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 支付安全：修改收货地址
     * 原收货人的密码匹配
     * method=updateAddr&&userId=xxx&&signSecPass=密码&&addrName=收货人&&address=收货地址
     */
    public String updateAddr(String userId, String secPass, String addrName, String address) {
        // No phone or verification code is sent, so the only credential in this request is the
        // digested and signed password; because no JSON is built, there is no try block, and
        // exceptions from signing or from the request propagate directly.
        String url = buildUrl("/paySecurityOpp");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "updateAddr"),
                new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                new BasicNameValuePair("addrName", addrName),
                new BasicNameValuePair("address", address),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    /**
     * 描述：支付安全：修改手机号码
     * 原密码匹配
     * method=updatePhone&&userId=xxx&&signSecPass=密码
     * &&signPhone=xxx
     */
    public String updatePhone(String userId, String phone, String vcode, String secPass) {
        JSONObject _oPhone = new JSONObject();
        try {
            _oPhone.put("phone", phone);
            _oPhone.put("vcode", vcode);
            String sign = _oPhone.toString();
            // 提交验证码进行判断
            String url = buildUrl("/paySecurityOpp");
            // Sends both the signed password digest and the signed phone/code JSON, whereas
            // updateAddr sends only the password.
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "updatePhone"),
                    new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                    new BasicNameValuePair("signPhone", SignUtil.sign(sign)),
                    new BasicNameValuePair("userId", userId));

            return (response);

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 描述：查询所有支持的银行
     * method=findAllBank&userId=
     */
    public String findAllBank(String userId) {
        // findAllBank, findPayCarry, findPaySecInfo, intoForget and intoCarry share the
        // /paySecuritView path, spelled exactly as here, while the changing operations go to
        // /paySecurityOpp.
        String url = buildUrl("/paySecuritView");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findAllBank"),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    /**
     * 描述：查询支付安全所有的兑现记录
     * method=findPayCarry&&userId=1&&carryId='''&&updown=down&&time=xxxx
     */
    public String findPayCarry(String userId, String carryId, String time, String updown) {
        String url = buildUrl("/paySecuritView");
        // carryId, time and updown are forwarded verbatim as text.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findPayCarry"),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("carryId", carryId),
                new BasicNameValuePair("updown", updown));
        return (response);
    }

    /**
     * 描述：查询支付安全信息
     * method=findPaySecInfo&&userId=1
     */
    public String findPaySecInfo(String userId) {
        String url = buildUrl("/paySecuritView");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findPaySecInfo"),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    /**
     * 描述：支付密码匹配
     * method=checkSecPass&&signSecPass=密码&&userId=1
     */
    public String checkSecPass(String userId, String secPass) {
        // The plain secPass is first turned into PasswordDigest.digest output and then signed;
        // every password field in this class gets the same two-step encoding.
        String url = buildUrl("/paySecurityCheck");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "checkSecPass"),
                new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    /**
     * 描述：支付安全：修改卡号
     * 原密码匹配
     * method=updateCard&&userId=xxx&&signSecPass=密码
     * &&signCardHolder=xxx&&signCardNumber=xxx&&cardBank=
     */
    public String updateCard(String userId, String secPass, String cardHolder, String cardNumber, String cardBank) {
        String url = buildUrl("/paySecurityOpp");
        // Encodes fields the same way as addPaySecurity, but the password takes the place of the
        // phone/code JSON as the credential.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "updateCard"),
                new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                new BasicNameValuePair("signCardHolder", SignUtil.sign(cardHolder)),
                new BasicNameValuePair("signCardNumber", SignUtil.sign(cardNumber)),
                new BasicNameValuePair("cardBank", cardBank),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    /**
     * 描述：支付安全：忘记密码
     * 验证码 匹配
     * method=forgetSecPass&&userId=xxx&&signPhone=xxx&&signSecPass=密码
     */
    public String forgetSecPass(String userId, String phone, String vcode, String secPass) {
        JSONObject _oPhone = new JSONObject();
        try {
            _oPhone.put("phone", phone);
            _oPhone.put("vcode", vcode);
            String sign = _oPhone.toString();
            // 提交验证码进行判断
            String url = buildUrl("/paySecurityOpp");
            // The new password goes out as signSecPass and the phone/code JSON as signPhone; no
            // old password is part of this request.
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "forgetSecPass"),
                    new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                    new BasicNameValuePair("signPhone", SignUtil.sign(sign)),
                    new BasicNameValuePair("userId", userId));
            return (response);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 描述：支付安全：修改密码
     * 原密码匹配
     * method=updateSecPass
     * &&userId=1
     * &&signSecPass=密码
     * &&signNewSecPass=密码
     */
    public String updateSecPass(String userId, String secPass, String newSecPass) {
        String url = buildUrl("/paySecurityOpp");
        // The current and new passwords are digested and signed separately and travel as two
        // distinct pairs.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "updateSecPass"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                new BasicNameValuePair("signNewSecPass", SignUtil.sign(PasswordDigest.digest(newSecPass))));
        return (response);
    }

    /**
     * 描述：进入忘记密码界面
     * method=intoForget &userId=1
     */
    public String intoForget(String userId) {
        String url = buildUrl("/paySecuritView");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "intoForget"),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    /**
     * 进入徳金币兑现页面
     * method=intoCarry&&userId='''
     */
    public String intoCarry(String userId) {
        String url = buildUrl("/paySecuritView");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "intoCarry"),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    /**
     * 徳金币兑现
     * method=payCarry&&userId='''&&signSecPass=密码&&signCash=1000
     */
    public String payCarry(String userId, String secPass, String cash) {
        String url = buildUrl("/payCarry");
        // cash is signed as well, even though it is an amount, so a value such as "1000" reaches
        // the server only as SignUtil.sign output.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "payCarry"),
                new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                new BasicNameValuePair("signCash", SignUtil.sign(cash)),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    //======================================三大生活==============================================

    /**
     * 查询支付需要的道具数量
     * 描述：查询是否已经购买三大生活支付密码,开启三大生活后首先需要进入支付密码的设置页面再提示其他查询支付需要的道具数量
     * method=checkIsAuth&userId=
     */
    public String checkIsAuth(long userId) {
        // Uses /paySecurityCheck, the same endpoint as checkSecPass, with a long userId converted
        // by String.valueOf.
        String url = buildUrl("/paySecurityCheck");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "checkIsAuth"),
                new BasicNameValuePair("userId", String.valueOf(userId)));
        return (response);
    }

    /**
     * 进入我的 判断抽奖页面展示
     * 参数userId=xx
     */
    public String getGift(long userId) {
        String url = buildUrl("/gift");
        // Sends no method pair; the /gift path alone selects the action, and userId is the only
        // parameter.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("userId", String.valueOf(userId)));
        return (response);
    }

    /**
     * 幸运抽奖
     * 参数bean=xx
     * 参数userId=xx
     */
    public String lotteryGift(long userId, int bean) {
        String url = buildUrl("/lotteryGift");
        // Also sends no method pair; bean is an int, so 10 is sent as "10", and negative values
        // are not rejected here.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("userId", String.valueOf(userId)),
                new BasicNameValuePair("bean", String.valueOf(bean)));
        return (response);
    }

    //==============================================================逃籽兑换商城==========================================================================

    /**
     * 进入逃籽兑换商城主页
     * method=intoMallHome &userId
     */
    public String intoMallHome(String userId) {
        String url = buildUrl("/mallHome");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "intoMallHome"),
                new BasicNameValuePair("userId", userId));
        return (response);
    }

    /**
     * 进入逃籽兑换商城二级页面
     * method=mallOpen&&mallId= &userId
     */
    public String mallOpen(String userId, String mallId) {
        String url = buildUrl("/mallOpen");
        // mallOpen has its own /mallOpen path rather than sharing /mallHome, and mallId is sent as
        // given.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "mallOpen"),
                new BasicNameValuePair("userId", userId),
                new BasicNameValuePair("mallId", mallId));
        return (response);
    }

    //=============================================================我的奖品=========================================

    /**
     * 获取我的奖品列表
     * method=findMyLtyRecord
     * &&ltyId=
     * &&time=
     * &&oppType=0
     * &&updown='''
     * &&userId=
     */
    public String findMyLtyRecord(long userId, long ltyId, String time, int updown, int oppType) {
        String url = buildUrl("/lotteryRecord");
        // Numeric arguments are converted with String.valueOf, so ltyId 0, oppType 16 and updown 1
        // are sent as "0", "16" and "1"; here updown is an int, whereas the record queries above
        // take it as text.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findMyLtyRecord"),
                new BasicNameValuePair("ltyId", String.valueOf(ltyId)),
                new BasicNameValuePair("time", time),
                new BasicNameValuePair("oppType", String.valueOf(oppType)),
                new BasicNameValuePair("updown", String.valueOf(updown)),
                new BasicNameValuePair("userId", String.valueOf(userId)));
        return (response);
    }

    /**
     * 获取我的奖品详情
     * method=getLtyRecord&ltyId=&userId='''&giftNo=&oppType=16
     **/
    public String getLtyRecord(long userId, long ltyId, String giftNo, int oppType) {
        String url = buildUrl("/lotteryRecord");
        // giftNo is text and sent as is, while ltyId and oppType become decimal strings.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "getLtyRecord"),
                new BasicNameValuePair("ltyId", String.valueOf(ltyId)),
                new BasicNameValuePair("giftNo", giftNo),
                new BasicNameValuePair("oppType", String.valueOf(oppType)),
                new BasicNameValuePair("userId", String.valueOf(userId)));
        return (response);
    }

    /**
     * 兑换我的奖品
     * method=doMyGift&&ltyId=xx&&oppType=16&&userId=xx&&signSecPass=pwd&&giftNo=xx
     */
    public String doMyGift(long userId, long ltyId, String giftNo, String secPass, int oppType) {
        String url = buildUrl("/lotteryRecord");
        // A third action on /lotteryRecord; it differs from getLtyRecord in its method value and
        // in adding the password, digested and then signed.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "doMyGift"),
                new BasicNameValuePair("ltyId", String.valueOf(ltyId)),
                new BasicNameValuePair("giftNo", giftNo),
                new BasicNameValuePair("oppType", String.valueOf(oppType)),
                new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                new BasicNameValuePair("userId", String.valueOf(userId)));
        return (response);
    }

    //=====================================进入感恩活动页==============================================================

    /**
     * 获取最新活动头条
     * method=findLastLty&userId=
     */
    public String findLastLty(long userId) {
        String url = buildUrl("/viewLottery");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "findLastLty"),
                new BasicNameValuePair("userId", String.valueOf(userId)));
        return (response);
    }





    //====================================================M V P 接口=================================

    /**
     * 获取用户桃金币钱包信息
     * 获取：桃金币、个人桃金币形象等级、我的桃金币按钮辅助功能说明
     * 描述：获取用户桃金币钱包信息
     * method=getMyTjrBean
     * &&userId=
     */
    public String getMyTjrBean(long userId) {
        String url = buildUrl("/payAccount");
        // A third action on /payAccount, after intoMyPayAccount and updateMyPayAccountAgree.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "getMyTjrBean"),
                new BasicNameValuePair("userId", String.valueOf(userId)));

        return response;
    }





    //=====================================我的积分兑换======================================================

    /**
     * 获取用户积分钱包信息
     * 描述：获取用户逃籽钱包信息
     * method=getMyJf
     * &&userId=
     * userId
     */
    public String getMyJf(long userId) {
        String url = buildUrl("/myJf");
        // getMyJf and intoMyJfPage both use /myJf and are distinguished only by their method
        // value.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "getMyJf"),
                new BasicNameValuePair("userId", String.valueOf(userId)));

        return response;
    }

    /**
     * 进入我的涨乐币钱包判断是否可以积分兑换功能
     * 描述：进入我的涨乐币钱包判断是否可以积分兑换功能
     * method=intoMyJfPage
     * userId
     */
    public String intoMyJfPage(long userId) {
        String url = buildUrl("/myJf");
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "intoMyJfPage"),
                new BasicNameValuePair("userId", String.valueOf(userId)));

        return response;
    }

    /**
     * 根据选中档次 进行积分兑换
     * method=doExChangeByJf&&giftNo=C1_1&&userId=
     */
    public String doExChangeByJf(long userId, String giftNo) {
        String url = buildUrl("/doExChangeByJf");
        // Unlike the two /myJf calls, this one has its own /doExChangeByJf path and also repeats
        // the action name in the method pair; giftNo is sent as given.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "doExChangeByJf"),
                new BasicNameValuePair("giftNo", giftNo),
                new BasicNameValuePair("userId", String.valueOf(userId)));

        return response;
    }

    /**
     * 支付密码设置
     * 描述：首次交易密码设置
     * method=addPayPass&&signPhone=xxx&&signSecPass=密码&&userId=
     */
    public String addPayPass(String userId, String phone, String vcode, String secPass) {
        JSONObject _oPhone = new JSONObject();
        try {
            _oPhone.put("phone", phone);
            _oPhone.put("vcode", vcode);
            String sign = _oPhone.toString();
            // 提交验证码进行判断
            String url = buildUrl("/paySecurityOpp");
            // Packs phone and code the same way as checkPhone, and adds the password, digested and
            // then signed, to the same request.
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "addPayPass"),
                    new BasicNameValuePair("signPhone", SignUtil.sign(sign)),
                    new BasicNameValuePair("signSecPass", SignUtil.sign(PasswordDigest.digest(secPass))),
                    new BasicNameValuePair("userId", userId));
            return (response);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }



    /**
     * 获取交易信息
     * method=getTradeInfo&tradeNo=xxx&userId=xx
     */
    public String getTradeInfo(String userId, String tradeNo) {
        String url = buildUrl("/tradeAccount");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "getTradeInfo"),
                new BasicNameValuePair("tradeNo", tradeNo),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 描述：判断用户是否第一次登录交易平台
     */
    public String checkTradeConfig(String userId) {
        // /checkTradeConfig is also the endpoint for the three stock-trade methods below, which
        // send their data in a signed sign pair.
        String url = buildUrl("/checkTradeConfig");

        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "checkTradeConfig"),
                new BasicNameValuePair("userId", userId));

        return response;
    }

    /**
     * 描述：判断用户是否领取过活动奖励
     */
    public String checkAwardBoxKey(String userId, String awardBoxKey) {
        String url = buildUrl("/checkAwardBox");

        // awardBoxKey is sent as plain text to its own /checkAwardBox path.
        String response = this.httpClient.request(url,
                new BasicNameValuePair("method", "checkAwardBoxKey"),
                new BasicNameValuePair("awardBoxKey", awardBoxKey),
                new BasicNameValuePair("userId", userId));

        return response;
    }





    //=========================================证券交易=====================================================

    /**
     * 描述：绑定或更换手机号码第一步--验证原手机号码
     * 原手机号码验证
     * method=checkTradeBindPhone&&type=1&&userId=1&&sign=xxx
     * &&sign={"account":"手机号码","vcode":"1234"}
     */
    public String checkTradeBindPhone(String userId, String type, String account, String vcode) {
        JSONObject _oPhone = new JSONObject();
        try {
            // The JSON key here is "account" rather than the "phone" used by the payment-security
            // methods, so the two shapes are not interchangeable: account "a" with vcode "1234"
            // yields text holding "account":"a" and "vcode":"1234".
            _oPhone.put("account", account);
            _oPhone.put("vcode", vcode);
            String sign = _oPhone.toString();
            // 提交验证码进行判断
            String url = buildUrl("/checkTradeConfig");
            // type is sent as plain text next to the signed JSON; only the JSON text is passed to
            // SignUtil.sign.
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "checkTradeBindPhone"),
                    new BasicNameValuePair("sign", SignUtil.sign(sign)),
                    new BasicNameValuePair("userId", userId),
                    new BasicNameValuePair("type", type));
            return (response);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 描述：绑定或更换手机号码第二步--更换成新的手机号码
     * 手机号码验证成功之后将注册的手机号码更换成新的
     * method=updateStockTradePhone&&type=1&&userId=1&&sign=xxx
     * &&sign={"account":"手机号码"}
     */
    public String updateStockTradePhone(String userId, String type, String account) {
        JSONObject _oPhone = new JSONObject();
        try {
            // Only the account is packed this time, with no verification code, so the JSON holds a
            // single key.
            _oPhone.put("account", account);
            String sign = _oPhone.toString();
            // Writes the unsigned JSON text to HttpLogger before it is signed.
            HttpLogger.log(2, "sign is " + sign);
            String url = buildUrl("/checkTradeConfig");
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "updateStockTradePhone"),
                    new BasicNameValuePair("sign", SignUtil.sign(sign)),
                    new BasicNameValuePair("userId", userId),
                    new BasicNameValuePair("type", type));
            return (response);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 描述：选择证券交易设置页面-->更新设置值
     * method=updateStockTradeSetting&&type=1&&userId=1&&sign=xxx
     * &&sign={"isCash":0, "positionCount":0}
     */
    public String updateStockTradeSetting(String userId, String type, int isCash, int positionCount) {
        JSONObject _oPhone = new JSONObject();
        try {
            // isCash and positionCount are stored as int values, so they appear as unquoted JSON
            // numbers: isCash 1 and positionCount 3 yield text holding "isCash":1 and
            // "positionCount":3.
            _oPhone.put("isCash", isCash);
            _oPhone.put("positionCount", positionCount);
            String sign = _oPhone.toString();
            // Logs the JSON before signing, as updateStockTradePhone does.
            HttpLogger.log(2, "sign is " + sign);
            String url = buildUrl("/checkTradeConfig");
            String response = this.httpClient.request(url,
                    new BasicNameValuePair("method", "updateStockTradeSetting"),
                    new BasicNameValuePair("sign", SignUtil.sign(sign)),
                    new BasicNameValuePair("userId", userId),
                    new BasicNameValuePair("type", type));
            return (response);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows any throwable unchanged without having to declare it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is a type parameter, so this cast is unchecked and erased at runtime, and the original
        // throwable is thrown unchanged whether it is checked or not. At call sites where nothing
        // else fixes T, the compiler infers RuntimeException, so callers need no throws clause.
        // The RuntimeException return value is never produced; it exists only so callers can write
        // throw rethrow(e).
        throw (T) thrown;
    }
}
