/*
 * Each constant pairs its preference key with its JSON key; for every constant here the preference
 * key equals the constant's own name.
 */
package com.lorvario.cache;

/**
 * Keys of the lists kept in the shared preferences: the preference key (keyType) and the JSON key
 * the list is stored under, which is the key its loader reads back.
 */
public enum CacheKey {
	homeCardMsg("homeCardMsg", "homeList"),
	subcribeRoadSigns("subcribeRoadSigns", "recommendList"),
	squareConcern("squareConcern", "list"),
	squareMyMsg("squareMyMsg", "messageList"),
	squareMyComment("squareMyComment", "commentList"),
	/**
	 * The mv constants carry no JSON key, so getJsonKey returns null for them and callers have to
	 * handle that.
	 */
	mvHot("mvHot", null),
	mvMine("mvMine", null),
	mvNewest("mvNewest", null),
	mvRed("mvRed", null);

	private final String keyType;
	private final String jsonKey;

	CacheKey(String keyType, String jsonKey) {
		this.keyType = keyType;
		this.jsonKey = jsonKey;
	}

	public String getKeyType() {
		return keyType;
	}

	public String getJsonKey() {
		return jsonKey;
	}
}
