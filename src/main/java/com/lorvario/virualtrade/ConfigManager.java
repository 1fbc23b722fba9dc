/*
 * Builds the H5 host from the trade API's base URI, with a trailing slash added.
 */
package com.lorvario.virualtrade;

import com.lorvario.http.TjrBaseApi;

/** Where the simulated trade's help pages are: the H5 host. */
class ConfigManager {
	static String getWebHost() {
		return TjrBaseApi.mApiTjrcptv1Uri.uri() + "/";
	}
}
