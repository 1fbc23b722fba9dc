/*
 * Reads a user's circle membership from a cursor. readRole returns the role of the first row, and
 * readMember builds a CircleNote from it. For a null or empty cursor or a read error, readRole
 * returns -1 and readMember returns null. Both close the cursor.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.circle.entity.CircleNote;

/**
 * 圈子与Cursor映射类
 */
public class CircleRoleMapper {
	
	/**
	 * 查询用户在圈子中的角色
	 * @param cur
	 * @return int
	 */
	public static int readRole(Cursor cur){
		if(cur == null){
			return -1;
		}
		// -1 is the no-role value for every failure path, including the swallowed exception.
		int r = -1;
		try{
			if(cur.getCount() == 0){
				return -1;
			}
			
			if(cur.moveToFirst()){
				r = cur.getInt(cur.getColumnIndex("role"));//用户在圈子中的角色
			}
		}catch(Exception e){
			// 出错时返回-1
		}finally{
			if(cur != null){
				cur.close();
			}
		}
		return r;
	}

	
	/**
	 * 查找圈子成员
	 * @param cur
	 * @return CircleNote
	 */
	public static CircleNote readMember(Cursor cur){
		if(cur == null){
			return null;
		}
		CircleNote cn = null;
		try{
			if(cur.getCount() == 0){
				return null;
			}
			
			if(cur.moveToFirst()){
				cn = new CircleNote();
				cn.circleNum = cur.getString(cur.getColumnIndex("circle_num"));//圈子唯一号
				cn.role = cur.getInt(cur.getColumnIndex("role"));//用户在圈子中的角色
				cn.recentTime = cur.getString(cur.getColumnIndex("recent_time"));//最后在圈子中活动时间
				cn.myUserId = Long.parseLong(cur.getString(cur.getColumnIndex("my_user_id")));//用户（群成员）id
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

	
}
