/*
 * Carries a status code and the CircleMemberDetail returned with it, both set by the constructor
 * and exposed as public fields.
 */
package com.lorvario.circle.entity.parse;

import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.http.model2.JsonEntity;

/**
 * 圈子状态返回体
 */
public class CircleStatusResult implements JsonEntity {
	/**
	 * 状态码
	 */
	public int status;
	/**
	 * 返回数据
	 */
	public CircleMemberDetail circle;

	public CircleStatusResult(int status, CircleMemberDetail circle) {
		super();
		this.status = status;
		this.circle = circle;
	}
}
