/*
 * Checked exception for a failed API call, whose message is either a given text or the failing
 * request's URL.
 */
package com.lorvario.http.api;

/**
 * An API request that failed; built from a message or from the request it came from.
 */
public class ApiException extends Exception {
	public ApiException(String msg) {
		super(msg);
	}

	public ApiException(ApiRequestParam param) {
		super(param.getUrl());
	}
}
