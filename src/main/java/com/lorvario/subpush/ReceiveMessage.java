/*
 * Holds one pushed item: a type code, a payload whose class depends on that code, and an extra int
 * that defaults to 0.
 */
package com.lorvario.subpush;

/**
 * 接收push 服务后推送的消息
 * 
 */
public class ReceiveMessage {

	public int type;
	public Object data;
	public int extra;

	public ReceiveMessage(int type, Object data) {
		this(type, data, 0);
	}

	public ReceiveMessage(int type, Object data, int extra) {
		this.type = type;
		this.data = data;
		this.extra = extra;
	}
	
	public ReceiveMessage(){}
}
