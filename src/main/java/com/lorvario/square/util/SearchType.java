/*
 * Holds two final fields set once in the constructor and read only through getters, so an instance
 * never changes after it is made.
 */
package com.lorvario.square.util;

/**
 * A group of search results: value orders the groups, type is the group's title.
 * Written from SearchExpandableAdapter, its only user (guess: the original may have been an enum).
 */
public class SearchType {
	private final int value;
	private final String type;

	public SearchType(int value, String type) {
		this.value = value;
		this.type = type;
	}

	public int getValue() {
		return value;
	}

	public String getType() {
		return type;
	}
}
