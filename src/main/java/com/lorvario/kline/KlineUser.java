/*
 * Plain data holder filled by KlineUserParser; fields the parser leaves unset keep the Java
 * defaults of 0 and null.
 */
package com.lorvario.kline;

import com.lorvario.http.model2.JsonEntity;

/**
 * A player's standing in the K-line game: level, grade, rank and games won and lost.
 */
public class KlineUser implements JsonEntity {
	public int level;
	public String gradeName;
	public long rank;
	public int wins;
	public int losses;
}
