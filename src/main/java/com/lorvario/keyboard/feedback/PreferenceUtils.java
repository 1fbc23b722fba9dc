package com.lorvario.keyboard.feedback;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * 将对于sharepreference的基本操作抽取出来使用
 */
public class PreferenceUtils {

	/***
	 * @param act the context
	 * @return	the handle to the SharedPreferences object
	 */
	public static SharedPreferences getPreferences(Context act) {
		SharedPreferences preferences = act.getSharedPreferences(
				"keyboarddata",Context.MODE_PRIVATE);
		return preferences;
	}

	/***
	 * 在SP的对象中存入VALUE到本地缓存中
	 * @param preferences 目标SharedPreferences
	 * @param value 要保存的值
	 */
	public static void saveHotStock(SharedPreferences preferences,String value){
		if(preferences!=null){
			preferences.edit().putString("hotstock",value).apply();
		}
	}
	
	/***
	 * 读取本地的缓存中的HOT STOCK中的数据
	 * @param preferences 目标SharedPreferences
	 * @return 如果不存在，则返回一个空字符串
	 */
	public static String loadHotStock(SharedPreferences preferences){
		return (preferences!=null)?preferences.getString("hotstock",""):"";
		
	}
	
	
}
