/*
 * A generic outcome with a success flag, a message and a code. CircleResultParser fills it.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 通用结果
 */
public class CircleResult implements JsonEntity {
	public boolean success;
	
	public String msg;
	
	public int code;
}
