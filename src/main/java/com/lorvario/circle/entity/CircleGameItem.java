/*
 * Plain holder of one game's server fields; most flags, such as isStart, isDone and isSign, are
 * ints as received, while signed, isPush and isLatest are booleans.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A circle game (stock guessing, K-line box...), as GameParser reads it.
 */
public class CircleGameItem implements JsonEntity {
	public long gameId;
	public String circleNum;
	public long userId;
	public String name;
	public int isVip;
	public String gameName;
	public String gameTitle;
	public String gameLogo;
	public String bgUrl;
	public String briefUrl;
	public int gameType;
	public String gameStart;
	public String gameStartText;
	public String gameEnd;
	public String createTime;
	public int isStart;
	public int isDone;
	public int isInvalid;
	public int isOfficial;
	public int isSign;
	/**
	 * signed is a boolean kept beside the int isSign; nothing in this class links the two values.
	 */
	public boolean signed;
	public boolean isPush;
	public boolean isLatest;
	public int isFood;
	public int fdmCount;
	public int boxCount;
	public long rank;
	public double rate;
	public int ses;
	public String checkVal;
	public String cls;
	public String pkg;
	public int tjrBean;
	public int useBean;
	public int vsDown;
}
