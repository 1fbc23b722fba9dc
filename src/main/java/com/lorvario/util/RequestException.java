/*
 * Gives request failures their own exception type, built from either a message or an
 * ApiRequestParam.
 */
package com.lorvario.util;

import com.lorvario.http.api.ApiException;
import com.lorvario.http.api.ApiRequestParam;

public class RequestException extends ApiException {

	public RequestException(String msg) {
		super(msg);
	}

	public RequestException(ApiRequestParam param) {
		super(param);
	}
}
