/*
 * Builds share links by joining a server base URI with a page path and query. The ids are appended
 * exactly as given, with no URL encoding, so they must already be safe in a query string.
 */
package com.lorvario.social.util;

import com.lorvario.http.TjrBaseApi;

/**
 * Links of the server's pages that shares point to.
 */
public class ShareUrlBuilder {

	/** The page of a stock schedule article, served by the component of that name (e.g. "timeline"). */
	public static String buildUrl(String articleId, String component) {
		return TjrBaseApi.mApiBaseUri.uri() + "/component/" + component + ".do?articleId=" + articleId;
	}

	/** The page of one issue of a talk. */
	public static String buildIssueUrl(String talkId, String issueId) {
		return TjrBaseApi.mApiTjrMicrointerViewWithBeanUri.uri() + "/talkView.do?talkId=" + talkId + "&issueId=" + issueId;
	}
}
