/*
 * Credit tallies for one circle: bad, good and middle counts plus a string credit value.
 * CircleCreditParser fills them.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleCredit implements JsonEntity {

	public String circleNum;

	public int badCount;

	public int goodCount;

	public int midCount;

	public String credit;

}
