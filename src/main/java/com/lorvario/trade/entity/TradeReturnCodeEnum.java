/*
 * Names the numeric result codes a trade reply can carry and offers static checks that compare a
 * raw int against one constant's code. TradeResponse uses isSuccess, and TradeErrorHandler uses
 * the token, login-password and security-password checks to pick its reaction.
 */
package com.lorvario.trade.entity;

public enum TradeReturnCodeEnum {

	success(200),//200获取成功
	passwordError(4400),//4400登录密码错误
	tokenExpired(4401),//4401TOKEN失效
	securityPasswordError(4402),//4402安全密码错误
	securityPasswordNoSetting(40060);//40060未设置安全码
	
	private TradeReturnCodeEnum(int _code){code = _code;}
	
	private int code;
	
	public int code(){return code;}
	
	/**
	 * 是否返回200
	 * @param _code
	 */
	public static boolean isSuccess(int _code){return success.code() == _code;}
	
	public static boolean isTokenExpired(int _code){return tokenExpired.code == _code;}
	
	public static boolean isPasswordError(int _code){return passwordError.code == _code;}
	
	public static boolean isSecurityPasswordError(int _code){return securityPasswordError.code == _code;}
	
	public static boolean isSecurityPasswordNoSetting(int _code){return securityPasswordNoSetting.code == _code;}
}
