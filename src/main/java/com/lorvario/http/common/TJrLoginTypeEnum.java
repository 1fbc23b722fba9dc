/*
 * Login account kinds whose constant names are sent to the server as they are.
 */
package com.lorvario.http.common;

/**
 * The kinds of account a user signs in with; type() is the value the server takes.
 */
public enum TJrLoginTypeEnum {
	mb, qq, sinawb, weixin;

	/**
	 * Returns name(), so renaming a constant changes the value sent.
	 */
	public String type() {
		return name();
	}
}
