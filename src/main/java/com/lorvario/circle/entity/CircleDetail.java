/*
 * Gathers the detail of one circle: member and admin lists, a start and end time, pricing numbers
 * and display text. It has no behaviour of its own.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

import java.util.ArrayList;
import java.util.List;

public class CircleDetail implements JsonEntity {
	/**
	 * Starts as an empty list, so a fresh instance can be iterated or appended to without a null
	 * check. The same holds for admins and memberIds.
	 */
	public List<CircleMember> members = new ArrayList<CircleMember>();

	public List<CircleMember> admins = new ArrayList<CircleMember>();

	public String tag;

	public long startTime;

	public long endTime;

	/**
	 * memberCount and memberNum are separate fields, and nothing here keeps them equal.
	 */
	public int memberCount;

	public int memberNum;

	public String brief;

	public boolean isLock;
	
	public String circleName;

	public String title;

	public double price;

	public double ratio;

	public int type;

	public double amount;
	
	public long total;
	
	public boolean isOpen;

	public int count;

	public int level;

	public String logo;

	public String addr;

	public String desc;

	public boolean autoJoin;

    /**
     * Holds Integer ids, while CircleMember.userId is a long.
     */
    public List<Integer> memberIds = new ArrayList<Integer>();
}
