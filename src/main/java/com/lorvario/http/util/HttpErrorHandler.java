/*
 * Turns a request failure into one short toast. handle, handleError and handleException all end in
 * getMessage, which picks either one of two string resources or the exception's own text.
 */
package com.lorvario.http.util;

import android.content.Context;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.http.exception.HttpException;

import java.io.IOException;

/**
 * Tells the user why a request failed: no connection, or a server answer that was not usable.
 * An HttpException that a screen made itself carries its own message.
 */
public class HttpErrorHandler {

	public static void handle(Context context, Throwable error) {
		Toast.makeText(context, getMessage(context, error), Toast.LENGTH_SHORT).show();
	}

	public static void handleError(Context context, Throwable error) {
		handle(context, error);
	}

	public static void handleException(Context context, Throwable error) {
		handle(context, error);
	}

	/**
	 * The checks run in order: an IOException cause gives the network text; status 0 with a
	 * non-null message shows that message; anything else gives the server text. For example, an
	 * HttpException with status 500 gives the server text, and a bare SocketTimeoutException,
	 * which is an IOException, gives the network text.
	 */
	static String getMessage(Context context, Throwable error) {
		if (error instanceof HttpException) {
			HttpException e = (HttpException) error;
			if (e.getCause() instanceof IOException) {
				return context.getString(R.string.http_error_network);
			}
			if (e.getStatusCode() == 0 && e.getMessage() != null) {
				return e.getMessage();
			}
			return context.getString(R.string.http_error_server);
		}
		if (error instanceof IOException) {
			return context.getString(R.string.http_error_network);
		}
		return context.getString(R.string.http_error_server);
	}
}
