/*
 * Maps cursor rows of per-circle news counters into CircleNews objects: readNews takes only the
 * first row, and readNewsList takes every row. Both read the same columns and close the cursor in
 * finally. Both return null for a null or empty cursor or on any exception while reading.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.circle.entity.CircleNews;
import com.lorvario.http.model2.ResultList;

/**
 * 圈子消息与Cursor映射类
 */
public class CircleNewsMapper {
	
	/**
	 * 查询消息
	 * @param cur
	 * @return CircleNews
	 */
	public static CircleNews readNews(Cursor cur){
		if(cur == null){
			return null;
		}
		// Only the first row is read, and any further rows are ignored.
		CircleNews cn = null;
		try{
			if(cur.getCount() == 0){
				return null;
			}
			
			if(cur.moveToFirst()){
				cn = new CircleNews();
				cn.applyNews = cur.getInt(cur.getColumnIndex("applyNews"));// 圈子申请消息
				cn.circleNum = cur.getString(cur.getColumnIndex("circle_num"));//圈子唯一号
				cn.infoNews = cur.getInt(cur.getColumnIndex("infoNews"));//圈子邀请消息
				cn.partyNews = cur.getInt(cur.getColumnIndex("partyNews"));//微聚会消息
				cn.role = cur.getInt(cur.getColumnIndex("role"));//用户在圈子中的角色
				cn.sysNews = cur.getInt(cur.getColumnIndex("sysNews"));//系统消息	
				cn.sysPartyNews = cur.getInt(cur.getColumnIndex("sysPartyNews"));// 系统微聚会推荐
				// my_user_id is stored as text and parsed. A null or non-numeric value throws, and
				// the method returns null instead of a partly filled object.
				cn.myUserId = Long.parseLong(cur.getString(cur.getColumnIndex("my_user_id")));//用户id
				cn.evalNews = cur.getInt(cur.getColumnIndex("evalNews"));// 评价消息
				cn.gameNews = cur.getInt(cur.getColumnIndex("gameNews"));//游戏消息
			}
		}catch(Exception e){
			// 出错时返回null
			return null;
		}finally{
			if(cur != null){
				cur.close();
			}
		}
		return cn;
	}

	public static ResultList<CircleNews> readNewsList(Cursor cur){
		if(cur == null){
			return null;
		}
		ResultList<CircleNews> cnl = null;
		try{
			if(cur.getCount() == 0){
				return null;
			}
			
			if(cur.moveToFirst()){
				cnl = new ResultList<CircleNews>();
				// Each pass reads the current row and then moveToNext advances, so n rows give n
				// objects in cursor order.
				for(int i = 0; i < cur.getCount(); i++){
					CircleNews cn = new CircleNews();
					cn.applyNews = cur.getInt(cur.getColumnIndex("applyNews"));// 圈子申请消息
					cn.circleNum = cur.getString(cur.getColumnIndex("circle_num"));//圈子唯一号
					cn.infoNews = cur.getInt(cur.getColumnIndex("infoNews"));//圈子邀请消息
					cn.partyNews = cur.getInt(cur.getColumnIndex("partyNews"));//微聚会消息
					cn.role = cur.getInt(cur.getColumnIndex("role"));//用户在圈子中的角色
					cn.sysNews = cur.getInt(cur.getColumnIndex("sysNews"));//系统消息	
					cn.sysPartyNews = cur.getInt(cur.getColumnIndex("sysPartyNews"));// 系统微聚会推荐
					// A parse failure on any row throws out the whole list, not just that row,
					// because the catch returns null.
					cn.myUserId = Long.parseLong(cur.getString(cur.getColumnIndex("my_user_id")));//用户id
					cn.evalNews = cur.getInt(cur.getColumnIndex("evalNews"));// 评价消息
					cn.gameNews = cur.getInt(cur.getColumnIndex("gameNews"));//游戏消息
					cnl.add(cn);
					cur.moveToNext();
				}
			}
		}catch(Exception e){
			// 出错时返回null
			return null;
		}finally{
			if(cur != null){
				cur.close();
			}
		}
		return cnl;
	}
}
