/*
 * Reads circle chat messages from a cursor into a list of CircleFlow objects, one per row in
 * cursor order, then closes the cursor. A null or empty cursor, or any exception while reading,
 * gives null instead of a list.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.http.model2.ResultList;

/**
 * 圈子聊天信息与Cursor映射类
 */
public class CircleMessageMapper {
	
	/**
	 * 从数据库中读取消息记录
	 * @param cur
	 * @return ResultList<CircleFlow>
	 */
	public static ResultList<CircleFlow> readMessages(Cursor cur){
		if(cur == null){
			return null;
		}
		ResultList<CircleFlow> messages = null;
		try{
			// length is taken before the loop, so each row is visited once, starting from the
			// first position.
			int length = cur.getCount();
			if(length == 0){
				return null;
			}
			
			if(cur.moveToFirst()){
				messages = new ResultList<CircleFlow>();
				for(int i = 0; i < length; i++){
					CircleFlow message = new CircleFlow();
					message.circleNum = cur.getString(cur.getColumnIndex("circle_num"));//圈子id "circle_num"
					message.createTime = cur.getString(cur.getColumnIndex("create_time"));//信息创建时间 "create_time"
					message.fileUrl = cur.getString(cur.getColumnIndex("file_url"));//多媒体文件链接 "file_url"
					message.infoHeaderUrl = cur.getString(cur.getColumnIndex("info_header_url"));//头像url "info_header_url"
					// info_id and user_id are read as text and parsed. A null or non-numeric value
					// makes Long.parseLong throw, and the catch then drops every row read so far
					// and returns null.
					message.infoId = Long.parseLong(cur.getString(cur.getColumnIndex("info_id")));//信息id "info_id"
					message.infoType = cur.getInt(cur.getColumnIndex("info_type"));//信息类型 "info_type"
					message.infoName = cur.getString(cur.getColumnIndex("info_name"));//发信息者昵称 "info_name"
					message.picUrl = cur.getString(cur.getColumnIndex("pic_url"));//multimedia图像文件 "pic_url" 
					message.title = cur.getString(cur.getColumnIndex("title"));//信息标题 "title"
					message.userId = Long.parseLong(cur.getString(cur.getColumnIndex("user_id")));//信息发送者id "user_id"
					message.content = cur.getString(cur.getColumnIndex("content"));//信息内容 "content"
					message.pkg = cur.getString(cur.getColumnIndex("pkg"));//需打开 APP的包名  "pkg"
					message.cls = cur.getString(cur.getColumnIndex("cls"));//需打开 APP的类名  "cls"
					message.params = cur.getString(cur.getColumnIndex("params"));//打开APP所需的参数 "params"
					messages.add(message);
					cur.moveToNext();
				}
			}
		}catch(Exception e){
			// 出错时返回null
			return null;
		}finally{
			// Closing here covers both the early empty return and the exception path, so this call
			// always finishes with the cursor.
			if(cur != null){
				cur.close();
			}
		}
		return messages;
	}
	
}
