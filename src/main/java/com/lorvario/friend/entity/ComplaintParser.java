/*
 * Turns JSON objects into Complaint instances, copying each field only when its key holds a value
 * of the expected type. parseList runs parse on each array element in order and collects the
 * results into a ResultList.
 */
package com.lorvario.friend.entity;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.http.model2.ResultList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintParser extends JsonParser<Complaint> {
	
	public Complaint parse(JSONObject json) throws JSONException {
		
		Complaint complaint = new Complaint();
		
		// A missing or mistyped key leaves the Java default in place: 0 for complaintId and null
		// for content.
		if(hasNumber(json, "complaintId")) {
			complaint.complaintId = json.getInt("complaintId");
		}
		
		if(hasString(json, "content")) {
			complaint.content = json.getString("content");
		}
		
		return complaint;
	}

	public ResultList<Complaint> parseList(JSONArray json)
			throws JSONException {
		
		ResultList<Complaint> rl = new ResultList<Complaint>();
		// Any element that is not a JSON object makes getJSONObject throw, which ends the whole
		// list instead of skipping that element.
		for (int idx = 0; idx < json.length(); idx++) {
			Complaint e = parse(json.getJSONObject(idx));
			rl.add(e);
		}
		
		return rl;
	}

}
