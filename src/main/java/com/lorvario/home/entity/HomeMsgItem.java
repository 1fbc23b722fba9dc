/*
 * Plain fields of one home message. childItems holds the same type, so rows can nest, and time
 * defaults to 0 when unset.
 */
package com.lorvario.home.entity;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.ResultList;

/**
 * A message of the home page ("type", e.g. "home_hot" for hot news) with its child rows; a row
 * opens the component named by packageName and className with its params.
 */
public class HomeMsgItem implements JsonEntity {
	public String type;
	public ResultList<HomeMsgItem> childItems;
	public long time;
	public String title;
	public String content;
	public String imageUrl;
	public String packageName;
	public String className;
	public String params;
}
