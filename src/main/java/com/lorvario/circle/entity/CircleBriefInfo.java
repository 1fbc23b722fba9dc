/*
 * A minimal circle summary: its name, its logo and a numeric circle number.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleBriefInfo implements JsonEntity {
	public String circleName;
	
	public String circleLogo;
	
	/**
	 * A long here, while several other entities keep circleNum as a String. CircleBriefParser
	 * filters on this value.
	 */
	public long circleNum;

	@Override
	public String toString() {
		return "CircleBriefInfo{" +
				"circleName='" + circleName + '\'' +
				", circleLogo='" + circleLogo + '\'' +
				", circleNum=" + circleNum +
				'}';
	}
}
