package com.tencent.wxop.stat.event;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent MTA statistics SDK (not on Maven Central): a custom event's id and its
 * array or key-value data, the members that CustomEvent reads; it reports nothing.
 */
public class CustomEventData {
	public String eventId;
	public JSONArray arrayData;
	public JSONObject keyValues;
}
