/*
 * Plain data holder for one complaint, filled in by ComplaintParser.
 */
package com.lorvario.friend.entity;

import com.lorvario.http.model2.JsonEntity;

public class Complaint implements JsonEntity {

	public int complaintId;
	public String content;
	
}
