/*
 * Defines the integer result codes the SDK returns. Zero means success. Small negative values
 * cover protocol, encryption and session failures. The -10000 range covers login account checks.
 * The -90000 range covers local conditions such as illegal arguments, network problems and not
 * being logged in.
 */
package com.velrodor.tradesdk.constant;

/**
 * SDK返回结果码定义
 *
 */
public class UPGoldErrCode {
    /**
     * 操作成功
     */
    public static final int UP_GOLD_SUCCESS = 0;
    /**
     * 一般域错误
     */
    public static final int UP_ERROR_CODE_HNDLENULL = -1;  //操作句柄为空
    public static final int UP_ERROR_CODE_REQPAGE = -2;    //请求页错误
    public static final int UP_ERROR_CODE_DECODEAES = -3;  //通信解密错误
    public static final int UP_ERROR_CODE_ENCODEAES = -4;  //通信加密错误
    public static final int UP_ERROR_CODE_CMD = -5;        //功能号错误
    public static final int UP_ERROR_CODE_STRUCT = -6;     //结构错误
    public static final int UP_ERROR_CODE_BUFF = -7;       //数据域缓冲区错误
    public static final int UP_ERROR_CODE_REQBASE = -8;    //请求参数基本错误
    public static final int UP_ERROR_CODE_SEID = -9;       //会话ID错误
    public static final int UP_ERROR_CODE_FEATURE_EXP = -10; //特征码过期
    public static final int UP_ERROR_CODE_FEATURE = -11;     //特征码错误
    /**
     * Taken out of sequence: -41 sits apart from the -1 to -16 block, so the general codes are not
     * one contiguous range.
     */
    public static final int UP_ERROR_CODE_FEATURE_INV = -41;     //缺失特征码

    public static final int UP_ERROR_CODE_AAGAINREQ = -12;      //不能重复发
    public static final int UP_ERROR_CODE_SERNO = -13;       //SERNO错误
    public static final int UP_ERROR_CODE_GT_REQ_TIMEOUT = -14; //请求超时
    public static final int UP_ERROR_CODE_AGAINLOGIN = -15;     //重复登陆
    public static final int UP_ERROR_CODE_GT_CONNECT = -16;
    /**
     * -98 and -99 also sit outside that block, so test results against the named constants rather
     * than a numeric range.
     */
    public static final int UP_ERROR_CODE_GT_RSP = -98;         //请求失败
    public static final int UP_ERROR_CODE_GT_RSP_TIMEOUT = -99; //响应超时


    // 登录错误码
    public static final int UP_ERROR_LOGIN_CERT = -10000;           // 用户帐号校验失败
    public static final int UP_ERROR_LOGIN_CERT_EXPIRE = -10001;    // 用户帐号过期
    /**
     * Login codes run from -10000 down by one per case, so a new login code would continue at
     * -10003.
     */
    public static final int UP_ERROR_LOGIN_FEATURE_CODE = -10002;   // 用户帐号、特征码错误


    // 其他错误码
    public static final int UP_ERROR_ILLEGAL_ARGUMENT = -90000; // 非法参数
    public static final int UP_ERROR_NETWORK = -90001;          // 网络访问错误
    public static final int UP_ERROR_INTERNAL = -90002;         // 内部错误
    public static final int UP_ERROR_LOGIN_STATUS = -90003;     // 当前未登录
    public static final int UP_ERROR_NETWORK_INV = -90004;      // 网络不可用

}
