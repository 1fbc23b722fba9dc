/*
 * Holds a friend's parsed domain: its field list text, name, user id and two numbers.
 */
package com.lorvario.quotation.friend.data;

import com.lorvario.http.model2.JsonEntity;

public class FriendStockData implements JsonEntity {
	public String domainText;
	public double msIndex;
	public double msRate;
	public String name;
	public String userId;
}
