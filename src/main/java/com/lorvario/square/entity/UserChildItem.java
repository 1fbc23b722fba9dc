/*
 * Holds the profile summary of a user nested inside activity list items, built by
 * UserChildItemParser from AttentionListItemParser, with post counts and @-mention counts in both
 * directions.
 */
package com.lorvario.square.entity;

import com.lorvario.http.model2.JsonEntity;

/*** 个人动态 （关注、@）的子项*/
public class UserChildItem implements JsonEntity{
	
	public long userId;
	
	public String userName;
	
	public String headurl;
	
	/**投资风格  */
	public String investmentStyle;
	
	/*** 股龄 */
	public int stockAge;
	
	/*** 性别*/
	public String sex;
	
	/***动态载次数 */
	public int recordCount;
	
	/***at他人的动态数 */
	public int atTaCount;
	
	/***at我的动态数 */
	public int atMyCount;

	public int isVip;
	
}
