/*
 * Builds a LuckyRecord from one prize-record JSON object. Numeric fields are read only when
 * hasNumber passes and text fields only when hasValue passes, so absent keys keep the record's
 * defaults. The nested stepList array is parsed element by element through LuckyStepParser,
 * keeping its order. A JSONException from a wrongly typed value propagates to the caller, and no
 * partial record is returned.
 */
package com.lorvario.pay.lucky.model.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.pay.lucky.model.LuckyRecord;
import com.lorvario.pay.lucky.model.LuckyStep;
import com.lorvario.pay.lucky.model.LuckyStepParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 转盘礼品详情解析器
 * 
 */
public class LuckyRecordParser extends JsonParser<LuckyRecord>{
	public LuckyRecord parseRecord(JSONObject jsonObj) throws JSONException {
		LuckyRecord item = new LuckyRecord();
		LuckyStep ls;
		if(hasNumber(jsonObj, "bean")){
			item.bean = jsonObj.getInt("bean");
		}
		if(hasNumber(jsonObj, "giftType")){
			item.giftType = jsonObj.getInt("giftType");
		}
		if(hasNumber(jsonObj, "isDone")){
			item.isDone = jsonObj.getInt("isDone");
		}
		if(hasNumber(jsonObj, "isSecurAddr")){
			item.isSecurAddr = jsonObj.getInt("isSecurAddr");
		}
		if(hasNumber(jsonObj, "isSecurBank")){
			item.isSecurBank = jsonObj.getInt("isSecurBank");
		}
		if(hasNumber(jsonObj, "isSecurity")){
			item.isSecurity = jsonObj.getInt("isSecurity");
		}
		if(hasNumber(jsonObj, "step")){
			item.step = jsonObj.getInt("step");
		}
		if(hasNumber(jsonObj, "ltyId")){
			// ltyId and userId are read as long; the other numeric fields are read as int.
			item.ltyId = jsonObj.getLong("ltyId");
		}
		if(hasNumber(jsonObj, "userId")){
			item.userId = jsonObj.getLong("userId");
		}
		if(hasValue(jsonObj, "beanTip")){
			item.beanTip = jsonObj.getString("beanTip");
		}
		if(hasValue(jsonObj, "createTime")){
			item.createTime = jsonObj.getString("createTime");
		}
		if(hasValue(jsonObj, "giftName")){
			item.giftName = jsonObj.getString("giftName");
		}
		if(hasValue(jsonObj, "giftNo")){
			item.giftNo = jsonObj.getString("giftNo");
		}
		if(hasValue(jsonObj, "logo")){
			item.logo = jsonObj.getString("logo");
		}
		if(hasValue(jsonObj, "tip")){
			item.tip = jsonObj.getString("tip");
		}
		if(hasValue(jsonObj, "security")){
			item.security = jsonObj.getString("security");
		}
		if(hasValue(jsonObj, "addrName")){
			item.addrName = jsonObj.getString("addrName");
		}
		if(hasValue(jsonObj, "address")){
			item.address = jsonObj.getString("address");
		}
		if(hasValue(jsonObj, "brief")){
			item.brief = jsonObj.getString("brief");
		}
		if(hasValue(jsonObj, "phone")){
			item.phone = jsonObj.getString("phone");
		}
		if(hasValue(jsonObj, "stepList")){
			JSONArray array = jsonObj.getJSONArray("stepList");
			// This method leaves stepList unset when the array is empty, rather than storing an
			// empty list. ls is reused across iterations, but each parseStep call returns a new
			// object, so the list entries are distinct.
			if (array != null && array.length() > 0) {
				LuckyStepParser sp = new LuckyStepParser();
				ArrayList<LuckyStep> steplist = new ArrayList<LuckyStep>();
				int len = array.length();
				for(int i=0;i<len;i++){
					ls = sp.parseStep(array.getJSONObject(i));
					steplist.add(ls);
				}
				item.stepList = steplist;
			}
		}
		return item;
	}
}
