/*
 * Plain holder of one discover-list circle; circleNum is a long here while the other circle
 * entities keep it as a String, so it must be converted when passed between them.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

import java.util.List;

/**
 * A circle in the discover lists (nearby, recommended, search), as CircleInfoParser reads it.
 */
public class CircleInfo implements JsonEntity {
	/** Distance in metres. */
	public int dist;
	public int midCount;
	public int badCount;
	public int goodCount;
	public long circleNum;
	public long memberCount;
	public double latitude;
	public double longitude;
	public String circleName;
	public String brief;
	public String circleAddr;
	public String circleLogo;
	public String advert;
	/**
	 * tags and imageUrls are null until a parser sets them.
	 */
	public List<String> tags;
	public String tagName;
	public List<String> imageUrls;
}
