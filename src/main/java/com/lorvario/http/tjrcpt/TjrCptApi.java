/*
 * Singleton for the danmaku service. It builds the join and say lines as JSON text, turns incoming
 * lines into fastjson objects and posts getDanMuList to the danmaku host over plain http. The
 * message builders and the parser hold no state, so callers can use them freely alongside the
 * history request.
 */
package com.lorvario.http.tjrcpt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorvario.http.HttpRequester;
import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * The danmaku (bullet comment) service: the lines sent over its socket, the parser of the lines
 * it sends back, and the history list posted to its host.
 */
public class TjrCptApi {
	private static TjrCptApi instance;
	private final HttpRequester requester = new HttpRequester();
	private final String url = "http://" + TjrBaseApi.dammakuUri.uri() + "/danmu.do";
	/**
	 * One parser shared by every caller through getJsonParser; it keeps no state between parses.
	 */
	private final MessageParser jsonParser = new MessageParser();

	/** Reads one line of the danmaku socket; null when it is no JSON object. */
	public static class MessageParser {
		public JSONObject parse(String text) {
			// fastjson throws JSONException on malformed text; that case becomes null, so callers
			// must check the result for null instead of catching the exception.
			try {
				return JSON.parseObject(text);
			} catch (JSONException e) {
				return null;
			}
		}
	}

	private TjrCptApi() {
	}

	public static synchronized TjrCptApi getInstance() {
		if (instance == null) {
			instance = new TjrCptApi();
		}
		return instance;
	}

	public MessageParser getJsonParser() {
		return jsonParser;
	}

	/** The line that enters room roomId. */
	public String buildJoinMessage(String userId, String roomId) {
		// fastjson's default JSONObject is backed by a hash map, so the keys in the output text
		// may not follow the order of the put calls.
		JSONObject json = new JSONObject();
		json.put("method", "join");
		json.put("userId", userId);
		json.put("roomId", roomId);
		return json.toJSONString();
	}

	/** The line that says say in room roomId. */
	public String buildSayMessage(String userId, String roomId, String say) {
		JSONObject json = new JSONObject();
		json.put("method", "say");
		json.put("userId", userId);
		json.put("roomId", roomId);
		// say is stored as given; fastjson escapes quotes and control characters when it writes
		// the text.
		json.put("say", say);
		return json.toJSONString();
	}

	public String getDanMuList(String userId, String fullcode, String type, String startDate, String endDate,
			String sortType) {
		// All six fields are strings and are sent as given, after the method pair.
		return requester.request(url, new BasicNameValuePair("method", "getDanMuList"),
				new BasicNameValuePair("userId", userId), new BasicNameValuePair("fullcode", fullcode),
				new BasicNameValuePair("type", type), new BasicNameValuePair("startDate", startDate),
				new BasicNameValuePair("endDate", endDate), new BasicNameValuePair("sortType", sortType));
	}
}
