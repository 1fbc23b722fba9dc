/*
 * Holds one user row for the @-mention picker, filled field by field by AtUserParser from server
 * JSON.
 */
package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/*** @好友选择bean*/
public class AtUser implements JsonEntity {
	
	public long userId;
	
	public String name;
	
	public String headurl;
	
	public int isVip;
	
	/*** 个性签名 */
	public String selfDescription;
	
	public String atId;
	
	/*** 用户关注 */
	public String createTime;
	
	/** 是否被@过,0:否 1:是  */
	public int isAt;

}
