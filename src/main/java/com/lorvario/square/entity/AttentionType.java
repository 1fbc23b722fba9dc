/*
 * Maps each square result kind to a fixed integer code, 0 through 4, returned by type().
 */
package com.lorvario.square.entity;

/***
 * 广场结果类型
 * */
public enum AttentionType {

	// 广场结果类型
SEND(0),
FOLLOW(1), 
GOOD(2), 
SQUARE_AT(3), 
FAVORITES(4);
	private final int type;

	private AttentionType(int type) {
		this.type = type;
	}

	public int type() {
		return type;
	}

}
