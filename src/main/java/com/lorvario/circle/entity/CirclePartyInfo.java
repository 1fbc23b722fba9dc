/*
 * Holder filled by CirclePartyParser; partyId stays 0 and joined stays false until that parser
 * finds them in the reply.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * The newest party of a circle, as its home page lists it.
 */
public class CirclePartyInfo implements JsonEntity {
	public long partyId;
	public String title;
	public String time;
	/** Whether the current user signed up for it. */
	public boolean joined;
}
