/*
 * Holder filled by CircleGameParser; joined stays false unless that parser was given a positive
 * user id and found it in signUids.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * The newest game of a circle, as its home page lists it.
 */
public class CircleGameInfo implements JsonEntity {
	public long gameId;
	public String gameName;
	public String time;
	/** Whether the current user takes part. */
	public boolean joined;
}
