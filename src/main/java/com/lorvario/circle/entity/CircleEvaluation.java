/*
 * One evaluation of a circle, with its score and level plus an optional reply's role, user id and
 * text. CircleEvaluationParser fills it.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleEvaluation implements JsonEntity {

	public String circleNum;

	public long userId;

	public String createTime;

	public int evalLevel;

	public int levelCount;

	public String say;

	public int score;

	public int replyRole;

	public long replyUid;

	public long evalId;

	public String replySay;

}
