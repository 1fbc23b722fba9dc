/*
 * Callback contract for receiving string message data and Netty channel events.
 */
package com.lorvario.subpush.callback;

import org.jboss.netty.channel.Channel;

/**
 * 消息回调接口
 */
public interface MessageCallback {
	
	public void onMessage(String data);

	public void onEvent(Channel event);
	
}
