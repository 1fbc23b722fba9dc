/*
 * Holder of one home-list row; the reader picks the payload that matches type, and any payload
 * left unset stays null.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.ResultList;

/**
 * One row of the circle home list: type 0 chat room, 1 info, 2 party, 3 game.
 */
public class CircleListItem implements JsonEntity {
	public int type;
	public String time;
	public ResultList<CircleFlow> infoRecords;
	public CircleChatGroup chatGroup;
	public CirclePartyInfo partyInfo;
	public CircleGameInfo gameInfo;
}
