/*
 * Builds each request as form-encoded, query or multipart, and funnels it into send. send opens
 * the connection on the routed URL, writes the body, checks the status and reads the body back as
 * UTF-8 text. request, post, doPost and doRequest are the same POST, while doGet and buildUrl
 * carry the pairs in the query. Uploads assemble the whole multipart body in memory first. Every
 * I/O failure becomes an HttpException with code 0, and the connection is disconnected on every
 * path.
 */
package com.lorvario.http;

import com.lorvario.http.api.ApiRequestParam;
import com.lorvario.http.common.HttpManager;
import com.lorvario.http.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Sends the app's requests over HttpURLConnection and returns the response body as text.
 * A non-2xx answer or a failed connection throws HttpException.
 * When the system property "lorvario.backend" is set, scheme://host[:port]/path?q goes to
 * &lt;backend&gt;/host/path?q instead.
 */
public class HttpRequester {
	private static final String CHARSET = "UTF-8";
	private static final Charset UTF8 = Charset.forName(CHARSET);
	/**
	 * 15 s to connect and 30 s of waiting between reads.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** POSTs the pairs form-encoded to url. */
	public String request(String url, NameValuePair... pairs) {
		// For example, the pairs (a, "x y") give the body a=x+y.
		byte[] body = URLEncodedUtils.format(toParamList(pairs), CHARSET).getBytes(UTF8);
		return send("POST", url, "application/x-www-form-urlencoded; charset=" + CHARSET, body);
	}

	public String post(String url, NameValuePair... pairs) {
		return request(url, pairs);
	}

	public String doPost(String url, NameValuePair... pairs) {
		return request(url, pairs);
	}

	public String doRequest(String url, NameValuePair... pairs) {
		return request(url, pairs);
	}

	/** Posts the pairs of param to url. */
	public String request(ApiRequestParam param, String url) {
		return request(url, param.getParams());
	}

	/** Passes a session-ending answer code of the server on to HttpManager's callback. */
	public void handleReturnCode(int code, String message) {
		HttpManager.getInstance().handleReturnCode(code, message);
	}

	/** GETs url with the pairs appended as query. */
	public String doGet(String url, NameValuePair... pairs) {
		return send("GET", buildUrl(url, pairs), null, null);
	}

	/** url with the pairs appended, UTF-8 encoded, after "?" (or "&amp;" when url has a query). */
	public String buildUrl(String url, NameValuePair... pairs) {
		// For example, url "list?p=1" with the pair (q, "a b") gives "list?p=1&q=a+b". With no
		// pairs, the separator is still added.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(toParamList(pairs), CHARSET);
	}

	public String appendParams(String url, NameValuePair... pairs) {
		return buildUrl(url, pairs);
	}

	private List<NameValuePair> toParamList(NameValuePair... pairs) {
		// A null array, as passed by uploadFile(url, file, fieldName), becomes an empty list.
		return pairs == null ? new ArrayList<NameValuePair>() : new ArrayList<NameValuePair>(Arrays.asList(pairs));
	}

	/** Uploads file as multipart part fieldName to url (which carries the other pairs). */
	public String uploadFile(String url, File file, String fieldName) {
		return upload(url, null, file, fieldName);
	}

	/** Uploads param's file under the part name type, with param's pairs as form fields. */
	public String uploadFile(ApiRequestParam param, String type) {
		return upload(param.getUrl(), param.getParams(), param.getFile(), type);
	}

	private String upload(String url, NameValuePair[] fields, File file, String fieldName) {
		// The current time in milliseconds makes the boundary differ per upload, and the boundary
		// must not occur inside the file's bytes.
		String boundary = "----lorvario" + System.currentTimeMillis();
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			for (NameValuePair p : toParamList(fields)) {
				// Each field is one part: the boundary line, the disposition header, a blank line,
				// the value and a CRLF. A null value is sent empty.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
						+ "\"\r\n\r\n").getBytes(CHARSET));
				out.write((p.getValue() == null ? "" : p.getValue()).getBytes(CHARSET));
				out.write("\r\n".getBytes(CHARSET));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes(CHARSET));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			// The closing boundary with its trailing "--" ends the body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
			return send("POST", url, "multipart/form-data; boundary=" + boundary, buf.toByteArray());
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), 0, e);
		}
	}

	private String send(String method, String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(route(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// The exact length is known, so the body streams with a fixed Content-Length
				// rather than in chunks.
				conn.setFixedLengthStreamingMode(body.length);
				conn.getOutputStream().write(body);
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200 to 299, e.g. 302 or 404, throws with that code before the
			// body is read.
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code + " " + url, code, null);
			}
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, res);
			} finally {
				in.close();
			}
			return res.toString(CHARSET);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), 0, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** scheme://host[:port]/path?q to &lt;backend&gt;/host/path?q when lorvario.backend is set. */
	public static String route(String url) {
		String base = System.getProperty("lorvario.backend");
		int s = url.indexOf("://");
		// No backend, or no "://" in the url, leaves the url unchanged.
		if (base == null || base.length() == 0 || s < 0) {
			return url;
		}
		int end = s + 3;
		// The authority runs from after the scheme up to the first "/" or "?", or to the end of
		// the url.
		while (end < url.length() && url.charAt(end) != '/' && url.charAt(end) != '?') {
			end++;
		}
		String host = url.substring(s + 3, end);
		int colon = host.indexOf(':');
		if (colon >= 0) {
			// The port is dropped, so the backend gets only the host name.
			host = host.substring(0, colon);
		}
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		// For example, a base ending in "/", an authority of "host:8080" and a rest of "/a?x=1"
		// give the base without its slash + "/host/a?x=1". The scheme is dropped.
		return base + "/" + host + url.substring(end);
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
		byte[] b = new byte[8192];
		// read returns -1 at the end of the stream, which stops the loop.
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
	}
}
