/*
 * Holds the summary of one square post nested inside list items, filled by SquareChildItemParser
 * through the no-argument constructor; the six-argument constructor sets every field at once.
 */
package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/***
 * 动态列表和广场结果bean的子项
 * */
public class SquareChildItem implements JsonEntity {

	public long squareId;
	
	public String type;
	
	public String say;
	
	public String content;
	
	public long followNum;
	
	public long goodNum;
	
	public SquareChildItem() {
		
	}
	
	public SquareChildItem(long squareId,String type,String say,String content,long followNum,long goodNum){
		this.squareId = squareId;
		this.type = type;
		this.say = say;
		this.content = content;
		this.followNum = followNum;
		this.goodNum = goodNum;
	}

}
