/*
 * Forwards an authorization request's params and its owner's context to the owner's pluginManager
 * with a new BaseListener.
 */
package com.lorvario.social.auth;

/**
 * 第三方授权请求执行
 *
 */
class AuthRequestRunnable implements Runnable {
	final QqAuth.AuthRequest request;
	AuthRequestRunnable(QqAuth.AuthRequest request){
		this.request=request;
	}

	@Override
	public void run() {
		request.owner.pluginManager.b(request.owner.context, request.params, request.owner.new BaseListener());
	}

}
