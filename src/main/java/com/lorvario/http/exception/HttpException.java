/*
 * Unchecked request failure that carries an HTTP status code, with 0 standing for no response at
 * all.
 */
package com.lorvario.http.exception;

/**
 * A failed request: the server answered with a status other than 2xx, or the connection failed.
 * Unchecked, so the API classes return the body without declaring it.
 */
public class HttpException extends RuntimeException {
	private final int statusCode;

	public HttpException(String message) {
		// Message-only form: status 0 and no cause, matching the case where no answer was
		// received.
		this(message, 0, null);
	}

	public HttpException(String message, int statusCode, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	/** The HTTP status, or 0 when no answer came. */
	public int getStatusCode() {
		return statusCode;
	}
}
