/*
 * Plain holder of a user's role and two score totals in one circle; role uses the 0/5/10 values of
 * CircleRoleEnum.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A user's role in a circle.
 */
public class CircleRoomDetail implements JsonEntity {
	public String circleNum;
	public long userId;
	public int role;
	public double remainingScore;
	public double receivedScore;
}
