/*
 * Reacts to idle events from an IdleStateHandler placed before it in the pipeline. A silent
 * inbound side closes the channel. An idle outbound side writes a ping line and closes the channel
 * if that write fails.
 */
package com.lorvario.push.connect;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelHandler;

public class HeartbeatHandler extends IdleStateAwareChannelHandler {

	@Override
	public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) {
		if(e.getState() ==  IdleState.READER_IDLE ){
			e.getChannel().close();
		}else if(e.getState()==IdleState.WRITER_IDLE){
			// The ping ends with CRLF, matching the line-delimited framing that this client's
			// pipeline decodes.
			e.getChannel().write(TPushClient.PING+TPushClient.R_N).addListener(
					new ChannelFutureListener() {
						@Override
						public void operationComplete(
								ChannelFuture future) {
							// 心跳发送失败时关闭连接
							if(!future.isSuccess()){
								future.getChannel().close();
							}
						}
					});
		}
	}
}
