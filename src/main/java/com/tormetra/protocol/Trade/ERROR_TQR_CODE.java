package com.tormetra.protocol.Trade;

import java.io.Serializable;

/**
 * 返回码的定义
 */
public final class ERROR_TQR_CODE implements Serializable {

	/**
	 * 成功
	 */
	public static final int _G_SUCC_CODE = 0;

	/**
	 * 资源不足
	 */
	public static final int _G_ERROR_CODE_HNDLENULL = -1;

	/**
	 * 请求分页不合法
	 */
	public static final int _G_ERROR_CODE_REQPAGE = -2;

	/**
	 * AES解密错误
	 */
	public static final int _G_ERROR_CODE_DECODEAES = -3;

	/**
	 * AES加密错误
	 */
	public static final int _G_ERROR_CODE_ENCODEAES = -4;

	/**
	 * 命令字不存在
	 */
	public static final int _G_ERROR_CODE_CMD = -5;

	/**
	 * 结构模板不存在
	 */
	public static final int _G_ERROR_CODE_STRUCT = -6;

	/**
	 * 请求包体为空
	 */
	public static final int _G_ERROR_CODE_BUFF = -7;

	/**
	 * 请求包头为空
	 */
	public static final int _G_ERROR_CODE_REQBASE = -8;

	/**
	 * 交易服务商ID错误
	 */
	public static final int _G_ERROR_CODE_SEID = -9;

	/**
	 * PUSH UID 异常
	 */
	public static final int _G_ERROR_CODE_FEATURE_EXP = -10;

	/**
	 * PUSH UID 无
	 */
	public static final int _G_ERROR_CODE_FEATURE = -11;

	/**
	 * 该类型不允许重复请求操作
	 */
	public static final int _G_ERROR_CODE_AAGAINREQ = -12;

	/**
	 * 交易流水号重复
	 */
	public static final int _G_ERROR_CODE_SERNO = -13;

	/**
	 * config time out!
	 */
	public static final int _G_ERROR_CODE_GT_REQ_TIMEOUT = -14;

	/**
	 * need again login
	 */
	public static final int _G_ERROR_CODE_AGAINLOGIN = -15;

	/**
	 * connect key error! again login
	 */
	public static final int _G_ERROR_CODE_GT_CONNECT = -16;

	/**
	 * 超时返回码
	 */
	public static final int _G_ERROR_CODE_GT_RSP_TIMEOUT = -99;

	/**
	 * Error codes are negative and success is 0. -98 and -99 sit apart from the contiguous range
	 * -1 to -16, so a check on that range alone misses them.
	 */
	public static final int _G_ERROR_CODE_GT_RSP = -98;

}
