/*
 * Data of one favorited record. LoadTask in FavoriteContentActivity fills it from JSON, and the
 * activity's delete branch reads checkState.
 */
package com.lorvario.favorites.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One favorited record of a category: what it shows, the component screen that opens it with
 * its params, and whether it is checked for removal.
 */
public class FavoritesList implements JsonEntity {
	/**
	 * favoriteId is the value the delete request sends, joined with commas.
	 */
	public long favoriteId;
	/** yyyyMMddHHmmss */
	public String time;
	public String title;
	public String content;
	public String params;
	public String packageName;
	public String className;
	/** 1 while checked in the delete list. */
	public int checkState;
}
