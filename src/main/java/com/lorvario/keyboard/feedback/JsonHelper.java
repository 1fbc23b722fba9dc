/*
 * Parses a JSON object, walks one array inside it, and from each entry takes a string from the
 * first object of a nested array. These strings are concatenated with no separator. Any parse
 * failure is printed, and the text gathered before the failure is returned.
 */
package com.lorvario.keyboard.feedback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/***
 * 关于json数据的工具类
 */
public class JsonHelper {
	/***
	 *     由结果json数据转换成字符串
	 * @param json 结果json数据
	 */
	public static String parseStockNames(String json) {
		//用于拼接返回的结果
		StringBuffer namequery = new StringBuffer();
		try {
			JSONTokener jsonParser = new JSONTokener(json);
	 	    JSONObject jsonObject = new JSONObject(jsonParser);
	        JSONArray   jsonArray   =  jsonObject.getJSONArray("");  
	          
	        for(int i=0;i<jsonArray.length();i++){  
	        	JSONObject stockName = jsonArray.getJSONObject(i);
	        	JSONArray stockInfoArray = stockName.getJSONArray("");
	        	// An empty nested array throws here, which ends the loop but keeps the names
	        	// appended so far.
	        	JSONObject stockInfo = stockInfoArray.getJSONObject(0);
	        	namequery.append(stockInfo.getString(""));
	        }  
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	return namequery.toString();
	}
}
