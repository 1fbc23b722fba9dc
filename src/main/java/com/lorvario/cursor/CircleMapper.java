/*
 * Turns cursors from circle queries into circle entities: readCircles builds full circle records,
 * readCircleMembers builds lighter member rows, and readCircleName reads one name. Each method
 * closes the cursor in its finally block, so callers must not use the cursor after passing it in.
 * A null or empty cursor, or any exception while reading, gives null from the list readers and an
 * empty string from the name reader.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.http.model2.ResultList;

/**
 * 圈子与Cursor映射类
 */
public class CircleMapper {
	
	/**
	 * 查询所有圈子
	 * @param cur
	 * @return ResultList<CircleBasicInfo>
	 */
	public static ResultList<CircleBasicInfo> readCircles(Cursor cur){
		if(cur == null){
			return null;
		}
		ResultList<CircleBasicInfo> circles = null;
		try{
			// The row count is read once and fixes the loop length. An empty result returns null
			// rather than an empty list, so callers must check for null. The finally block still
			// closes the cursor on this early return.
			int length = cur.getCount();
			if(length == 0){
				return null;
			}
			
			// If moveToFirst fails, circles stays null and null is returned.
			if(cur.moveToFirst()){
				circles = new ResultList<CircleBasicInfo>();
				for(int i = 0; i < length; i++){
					CircleBasicInfo circle = new CircleBasicInfo();
					// Columns are looked up by name on every row. getColumnIndex returns -1 for a
					// name the query did not select.
					circle.circleNum = cur.getString(cur.getColumnIndex("circle_num"));//圈子唯一号
					circle.memberCount = cur.getInt(cur.getColumnIndex("member_num"));//圈子成员数
					circle.circleName = cur.getString(cur.getColumnIndex("circle_name"));//圈子名称
					circle.userId = cur.getLong(cur.getColumnIndex("user_id"));//圈主号
					circle.brief = cur.getString(cur.getColumnIndex("brief"));//圈子简介
					circle.memberList = cur.getString(cur.getColumnIndex("member_list"));//最近成员信息	
					circle.longitude = cur.getString(cur.getColumnIndex("longitude"));// 经度
					circle.latitude = cur.getString(cur.getColumnIndex("latitude"));// 纬度
					circle.tag = cur.getString(cur.getColumnIndex("tag"));//过滤标签
					circle.createTime = cur.getString(cur.getColumnIndex("create_time"));//圈子创建时间
					circle.say = cur.getString(cur.getColumnIndex("say"));//默认发言
					circle.lastName = cur.getString(cur.getColumnIndex("info_name"));//用户昵称
					circle.recentTime = cur.getString(cur.getColumnIndex("recent_time"));//最后在圈子中活动时间
					circle.role = cur.getInt(cur.getColumnIndex("role"));//用户在圈子中的角色
					circle.circleLogo = cur.getString(cur.getColumnIndex("circle_logo"));//圈子图标
					circles.add(circle);
					// Moving after each add keeps the loop in step with the count. For example,
					// three rows give three passes, and the last move goes past the end without
					// being read.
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
		return circles;
	}
	
	/**
	 * 查询圈子成员
	 * @param cur
	 * @return ResultList<CircleBasicInfo>
	 */
	public static ResultList<CircleBasicInfo> readCircleMembers(Cursor cur){
		if(cur == null){
			return null;
		}
		ResultList<CircleBasicInfo> members = null;
		try{
			int length = cur.getCount();
			if(length == 0){
				return null;
			}
			
			if(cur.moveToFirst()){
				members = new ResultList<CircleBasicInfo>();
				for(int i = 0; i < length; i++){
					CircleBasicInfo member = new CircleBasicInfo();
					member.circleNum = cur.getString(cur.getColumnIndex("circle_num"));//圈子唯一号
					member.circleName = cur.getString(cur.getColumnIndex("circle_name"));//圈子名称
					member.circleMark = cur.getInt(cur.getColumnIndex("circle_mark"));//打开圈子标识 ： 1为初次打开，0为曾经打开过
					member.chatMark = cur.getInt(cur.getColumnIndex("chat_mark"));//打开圈聊标识 ： 1为初次打开，0为曾经打开过
					member.infoId = cur.getLong(cur.getColumnIndex("info_id"));//圈子成员user_id
					members.add(member);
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
		return members;
	}
	
	/**
	 * Returns the circle_name of the first row only.
	 */
	public static String readCircleName(Cursor cur){
		if(cur == null){
			return "";
		}
		// Starts as an empty string, so a null or empty cursor or a swallowed exception returns a
		// non-null value. A SQL NULL in circle_name can still come back as null.
		String name = "";
		try{
			if(cur.getCount() == 0){
				return "";
			}
			
			if(cur.moveToFirst()){
				name = cur.getString(cur.getColumnIndex("circle_name"));//圈子名称
			}
		}catch(Exception e){
			// 出错时返回空字符串
		}finally{
			if(cur != null){
				cur.close();
			}
		}
		return name;
	}
	
}
