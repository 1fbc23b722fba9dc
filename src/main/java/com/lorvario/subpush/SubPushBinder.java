/*
 * Binder handed to clients: subscribe forwards to the service. Registering a callback under the
 * service lock marks the service ready and, if messages were pending, sends an "/ok" request
 * before clearing the pending count.
 */
package com.lorvario.subpush;

class SubPushBinder extends IRemoteService.RemoteServiceStub {
	final SubPushService service;

	SubPushBinder(SubPushService svc) {
		service = svc;
	}

	@Override
	public int subscribe(String data) {
		return service.subscribe(data);
	}

	/**
	 * 注册一个回调,要注意 同步,多线程处理
	 */
	@Override
	public void registerCallback(IReceivedCallback cb) {
		synchronized (SubPushService.lock) {
			service.callbacks.register(cb);
			service.ready=true;
			if(service.pendingCount>0){
				service.sendMessage("{\"reqDo\":\"/ok\"}");	
			}
			service.pendingCount=0;
		}
	}

	@Override
	public void unregisterCallback(IReceivedCallback cb) {
		service.callbacks.unregister(cb);
	}	

}
