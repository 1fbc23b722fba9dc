/*
 * Bundles a request's URL, optional upload file and form pairs; ApiException reads only the URL
 * from it.
 */
package com.lorvario.http.api;

import java.io.File;

import org.apache.http.NameValuePair;

/**
 * A prepared request: the address, the form pairs and, for an upload, the file.
 */
public class ApiRequestParam {
	private final String url;
	private final File file;
	private final NameValuePair[] params;

	public ApiRequestParam(String url, File file, NameValuePair... params) {
		this.url = url;
		this.file = file;
		// The varargs array is kept as passed, not copied, so later changes to it by the caller
		// show through getParams.
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public File getFile() {
		return file;
	}

	public NameValuePair[] getParams() {
		return params;
	}
}
