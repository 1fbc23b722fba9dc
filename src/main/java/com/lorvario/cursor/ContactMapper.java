/*
 * Turns cursor rows into Contact objects holding only name and phone, in cursor order, and closes
 * the cursor afterwards. A null or empty cursor or any read error gives null.
 */
package com.lorvario.cursor;

import android.database.Cursor;

import com.lorvario.entity.Contact;
import com.lorvario.http.model2.ResultList;

public class ContactMapper {
	
	/**
	 * 从数据库中读取联系人记录
	 * @param cur
	 * @return ResultList<Contact>
	 */
	public static ResultList<Contact> readContacts(Cursor cur){
		if(cur == null){
			return null;
		}
		ResultList<Contact> contacts = null;
		try{
			int length = cur.getCount();
			if(length == 0){
				return null;
			}
			
			if(cur.moveToFirst()){
				contacts = new ResultList<Contact>();
				for(int i = 0; i < length; i++){
					Contact contact = new Contact();
					contact.name = cur.getString(cur.getColumnIndex("name"));//联系人姓名 "name"
					contact.phone = cur.getString(cur.getColumnIndex("phone"));//联系人手机号 "phone"
					contacts.add(contact);
					// The fixed count, not the result of moveToNext, ends the loop. Advancing
					// after each add keeps every pass on its own row.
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
		return contacts;
	}
	
}
