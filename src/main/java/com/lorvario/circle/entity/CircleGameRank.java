/*
 * A user's rank in one circle game, with the game's name and a double rate. CircleGameRankParser
 * fills it.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 圈子游戏排名
 */
public class CircleGameRank implements JsonEntity {
	
	public String circleNum;

	public long gameId;
	
	public long rank;
	
	public long userId;
	
	public String gameName;
	
	public double rate;
}
