/*
 * Computes an uppercase index initial for a name and orders User objects by their shift key.
 * getInitial looks only at the first character. An ASCII letter is uppercased, and a character in
 * U+4E00–U+9FA5 takes its initial from polyphoneMap if present, otherwise from the first letter of
 * PinyinConverter's first reading. Any other character, or any exception, yields "#".
 */
package com.zenribex.friend.ui.index;

import com.lorvario.http.model.User;

import pinyin.PinyinConverter;
import pinyin.format.PinyinOutputFormat;

import java.util.Comparator;
import java.util.HashMap;

public class PinyinComparator implements Comparator {

	/**
	 * Fixed initials per character, consulted before the converter.
	 */
	private HashMap<String,String> polyphoneMap = new HashMap<String,String>();
	
	@Override
	public int compare(Object lhs, Object rhs) {
		// Raw Comparator: both arguments are cast to User, so any other type throws
		// ClassCastException.
		return compareByShiftKey((User)lhs, (User)rhs);
	}
	
	public PinyinComparator(){
		polyphoneMap.put("曾", "Z");
		polyphoneMap.put("单", "S");
		polyphoneMap.put("种", "C");
		polyphoneMap.put("解", "X");
		polyphoneMap.put("查", "Z");
		polyphoneMap.put("缪", "M");
		polyphoneMap.put("区", "O");
		polyphoneMap.put("繁", "P");
		polyphoneMap.put("仇", "Q");
	}
	
	public int compareByShiftKey(User user1, User user2){
		// Null shift keys compare as empty strings, so they sort before every non-empty key.
		return (user1.getShiftKey()==null?"":user1.getShiftKey()).compareTo(user2.getShiftKey()==null?"":user2.getShiftKey());
	}
	
	public String getInitial(String name){
		if(name == null || "".equals(name) || name.length() == 0)
			return "#";
		String shiftKey = "#";
		try{
			PinyinOutputFormat format = new PinyinOutputFormat(false);
			String head = name.substring(0, 1);
			if(head.matches("[a-zA-Z]")){
				shiftKey = head.toUpperCase();
			} else if(head.matches("[\\u4E00-\\u9FA5]+")){
				if(!polyphoneMap.containsKey(head)){
					String[] arr = PinyinConverter.convert(head.charAt(0), format);
					if(arr != null && arr.length != 0){
						shiftKey = arr[0].length()>0?arr[0].substring(0, 1).toUpperCase():"#";
					}
				} else
					shiftKey = polyphoneMap.get(head);
			}
			}catch(Exception e){
				shiftKey = "#";
			}
		return shiftKey;
	}
}
