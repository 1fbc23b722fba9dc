/*
 * Uploads files in a background AsyncTask. post opens an HTTP POST, sends each file as one
 * multipart part under a single fixed boundary, joins the store's cookies into a Cookie header,
 * and then reads the status and body. onPostExecute runs on the main thread and picks the callback
 * by the status, and any exception becomes code -1 with its message.
 */
package com.torvora.app.sjkh.net;

import android.content.Context;
import android.os.AsyncTask;

import com.torvora.app.sjkh.base.BaseFileUploadCallbackActivity;
import com.torvora.app.sjkh.upload.MultipartParams;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts the files of a MultipartParams to the account-opening server with the session's cookie,
 * then tells the screen: onUploadProgress(HTTP status, answer) once the server took the files,
 * onUploadResult(status or -1, message) when it did not.
 */
public class FileUploader {
	private static final String BOUNDARY = "----sjkhUpload";

	/**
	 * The context is not kept.
	 */
	public FileUploader(Context context) {
	}

	/** The session cookie ("name=value") for the domain and path. */
	public static CookieStore createCookieStore(Context context, String domain, String path, String cookie) {
		BasicCookieStore store = new BasicCookieStore();
		// The cookie is split at the first '=', so "sid=a=b" gives name sid and value a=b. Without
		// '=' the store stays empty and no Cookie header is sent.
		if (cookie != null && cookie.contains("=")) {
			BasicClientCookie c = new BasicClientCookie(cookie.substring(0, cookie.indexOf('=')),
					cookie.substring(cookie.indexOf('=') + 1));
			c.setDomain(domain);
			c.setPath(path);
			store.addCookie(c);
		}
		return store;
	}

	public void upload(final BaseFileUploadCallbackActivity activity, final String url, final MultipartParams params,
			final CookieStore cookies) {
		new AsyncTask<Void, Void, Object[]>() {
			@Override
			protected Object[] doInBackground(Void... v) {
				try {
					return post(url, params, cookies);
				} catch (Exception e) {
					// String.valueOf turns a null message into "null". Element 0 is an autoboxed
					// Integer, which the cast in onPostExecute relies on.
					return new Object[] { -1, String.valueOf(e.getMessage()) };
				}
			}

			@Override
			protected void onPostExecute(Object[] result) {
				int code = (Integer) result[0];
				// Only a 2xx status counts as accepted; 3xx, 4xx, 5xx and -1 all go to
				// onUploadResult.
				if (code >= 200 && code < 300) {
					activity.onUploadProgress(code, (String) result[1]);
				} else {
					activity.onUploadResult(code, (String) result[1]);
				}
			}
		}.execute();
	}

	private static Object[] post(String url, MultipartParams params, CookieStore cookies) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			StringBuilder cookie = new StringBuilder();
			for (Cookie c : cookies.getCookies()) {
				// Cookies are joined as "a=1; b=2"; their domain and path are neither sent nor
				// checked.
				cookie.append(cookie.length() > 0 ? "; " : "").append(c.getName()).append('=').append(c.getValue());
			}
			if (cookie.length() > 0) {
				conn.setRequestProperty("Cookie", cookie.toString());
			}
			OutputStream out = conn.getOutputStream();
			for (Map.Entry<String, File> part : params.getFiles().entrySet()) {
				// Each part opens with the boundary line, the field name and the file name, then a
				// blank line before the raw bytes.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
						+ "\"; filename=\"" + part.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				copy(new FileInputStream(part.getValue()), out);
				// CRLF ends the part's bytes before the next boundary line.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary carries two trailing dashes and ends the body.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			// Closing the stream finishes the request body before the status is asked for.
			out.close();
			int code = conn.getResponseCode();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// A status of 400 or above gives its body through getErrorStream, which may be null;
			// the message is then empty.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				copy(in, body);
			}
			return new Object[] { code, body.toString("UTF-8") };
		} finally {
			// Runs even when writing or reading throws.
			conn.disconnect();
		}
	}

	/**
	 * Closes only the input and leaves the output open for the caller, so each FileInputStream
	 * opened in post is closed here.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream; a return of 0 also ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
