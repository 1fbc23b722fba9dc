/*
 * An eagerly created singleton wrapping a HashMap. Every method is synchronized on the instance,
 * so puts, gets and clear from different threads do not interleave, and entries stay strongly
 * referenced until clear.
 */
package com.lorvario.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept in memory for the running app, by name; cleared on logout.
 */
public class CacheManager {

	private static final CacheManager INSTANCE = new CacheManager();

	private final Map<String, Object> cache = new HashMap<String, Object>();

	public static CacheManager getInstance() {
		return INSTANCE;
	}

	public synchronized void put(String key, Object value) {
		cache.put(key, value);
	}

	public synchronized Object get(String key) {
		return cache.get(key);
	}

	public synchronized void clear() {
		cache.clear();
	}
}
