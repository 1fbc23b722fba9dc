/*
 * Filled by TicketParser; endTime stays null when absent, and the list then shows no expiry.
 */
package com.lorvario.goldexperience.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A ticket as the user's ticket list shows it: name, lots and the day it expires.
 */
public class TicketItem implements JsonEntity {
	public String name;
	public int lots;
	public String endTime;
}
