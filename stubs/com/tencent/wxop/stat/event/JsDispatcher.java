package com.tencent.wxop.stat.event;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): only the members that the SDK's
 * files in this tree call; it reports nothing.
 */
public class JsDispatcher {
	public String eventId;
	public JSONArray arrayData;
	public JSONObject keyValues;
}
