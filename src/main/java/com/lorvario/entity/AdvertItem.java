/*
 * Plain holder that AdvertParser fills, keeping every value, type included, as a string.
 */
package com.lorvario.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One advert of a banner: its image, and the component it opens (package, class and params).
 */
public class AdvertItem implements JsonEntity {
	public String type;
	public String imageUrl;
	public String packageName;
	public String className;
	public String params;
}
