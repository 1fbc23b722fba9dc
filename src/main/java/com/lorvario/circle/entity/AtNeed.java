/*
 * Holds a type code and a params string, and renders the whole object as fastjson JSON inside an
 * "@(name)「…」" mention marker.
 */
package com.lorvario.circle.entity;

import com.alibaba.fastjson.JSON;
import com.lorvario.http.model2.JsonEntity;

public class AtNeed implements JsonEntity {
	public int type;
	public String params;
	
	public AtNeed() {}
	
	public AtNeed(int type, String params) {
		this.type = type;
		this.params = params;
	}
	
	public String toAtNeed(String name) {
		return "@(" + name + ")「" + JSON.toJSONString(this) + "」"; 
	}
}
