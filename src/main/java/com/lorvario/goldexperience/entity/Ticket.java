/*
 * Filled by TicketListParser; TicketSelectDialog lists name and lots and returns the whole ticket
 * when picked.
 */
package com.lorvario.goldexperience.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * An experience ticket the home can use to open a position: its id, name and the lots it buys.
 */
public class Ticket implements JsonEntity {
	public long ticketId;
	public String name;
	public int lots;
}
