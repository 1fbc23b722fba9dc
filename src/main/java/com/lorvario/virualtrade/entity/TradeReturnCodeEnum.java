/*
 * Maps server result codes to named constants. Each static isX helper compares a raw int against
 * one constant's code, so a code that is not listed, such as 500, makes every helper return false.
 */
package com.lorvario.virualtrade.entity;

public enum TradeReturnCodeEnum {
	success(200),
	passwordError(4400),
	tokenExpired(4401),
	securityPasswordError(4402),
	
	//该用户未设置二级密码
	securityPasswordNoSetting(40060);
	
	private int code;
	TradeReturnCodeEnum(int code){
		this.code =code;
	}
	public int code(){
		return code;
	}
	public static boolean isSuccess(int code){
		return success.code()==code;
	}
	public static boolean isTokenExpired(int code){
		return tokenExpired.code()==code;
	}
	public static boolean isPasswordError(int code){
		return passwordError.code()==code;
	}
	public static boolean isSecurityPasswordError(int code){
		return securityPasswordError.code()==code;
	}
	public static boolean isSecurityPasswordNoSetting(int code){
		return securityPasswordNoSetting.code()==code;
	}
}
