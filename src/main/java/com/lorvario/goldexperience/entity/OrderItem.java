/*
 * Filled by OrderListParser; amount is the lot count, and a direction other than 1 is drawn as
 * buy-down.
 */
package com.lorvario.goldexperience.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * An open experience position: its ticket's name, direction (1 up, -1 down), open price, lots and
 * current profit.
 */
public class OrderItem implements JsonEntity {
	public long orderId;
	public String name;
	public int direction;
	public double price;
	public long amount;
	public double profit;
}
