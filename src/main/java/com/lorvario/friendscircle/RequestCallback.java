package com.lorvario.friendscircle;

import org.json.JSONObject;

/**
 * Async load results, delivered to the callers that started the load.
 */
public interface RequestCallback {

	/**
	 * 异步加载结束
	 * @param data 返回的数据
	 * @param exception 异常
	 */
	void onResult(JSONObject data, Exception exception);

	/**
	 * 异步加载开始
	 */
	void onBegin();

}
