/*
 * Builds a WeipanOrderInfo from one order JSON object, copying each known key into a field after a
 * type check from JsonParser. A missing key, or one that fails its check, leaves that field as a
 * new WeipanOrderInfo has it. Each key goes to the field named in its own branch, for example
 * "orderId" to endTime and "addTime" to orderId, so read each pair instead of inferring it from
 * names. The "limits" array is copied by index into ratios.
 */
package com.lorvario.weipan.entity.json;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.weipan.entity.WeipanOrderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoParser extends JsonParser<WeipanOrderInfo> {

	/**
	 * JSONException is declared, so a read that still fails reaches the caller and no partial
	 * object is returned.
	 */
	public WeipanOrderInfo parse(JSONObject res) throws JSONException {
		WeipanOrderInfo userAccount=new WeipanOrderInfo();
		
		if(hasString(res, "addTime")){
			userAccount.orderId=res.getString("addTime");
		}
		
		if(hasString(res, "belongsid")){
			userAccount.userId=res.getString("belongsid");
		}
		if(hasString(res, "wid")){
			userAccount.createTime=res.getString("wid");
		}
		if(hasString(res, "productAllName")){
			userAccount.closeTime=res.getString("productAllName");
		}
		if(hasString(res, "contract")){
			userAccount.symbol=res.getString("contract");
		}
		if(hasString(res, "orderNum")){
			userAccount.tradeType=res.getString("orderNum");
		}
		if(hasString(res, "plPercent")){
			userAccount.name=res.getString("plPercent");
		}
		if(hasString(res, "sellTime")){
			userAccount.status=res.getString("sellTime");
		}
		if(hasString(res, "spec")){
			userAccount.time=res.getString("spec");
		}
		if(hasString(res, "proDesc")){
			userAccount.remark=res.getString("proDesc");
		}
		if(hasString(res, "balance")){
			userAccount.note=res.getString("balance");
		}
		
		// Whole-number keys use getInt, except orderId and productId, which use getLong for
		// endTime and openTime.
		if(hasNumber(res,"count")){
			userAccount.count=res.getInt("count");
		}
		if(hasNumber(res,"couponFlag")){
			userAccount.leverage=res.getInt("couponFlag");
		}
		if(hasNumber(res,"orderType")){
			userAccount.direction=res.getInt("orderType");
		}
		if(hasNumber(res,"buyDirection")){
			userAccount.orderType=res.getInt("buyDirection");
		}
		// weight is read as a double into price, while the keys around it are read as integers.
		if(hasDouble(res,"weight")){
			userAccount.price=res.getDouble("weight");
		}
		if(hasNumber(res,"payType")){
			userAccount.flag=res.getInt("payType");
		}
		if(hasNumber(res,"reType")){
			userAccount.state=res.getInt("reType");
		}
		if(hasNumber(res,"orderId")){
			userAccount.endTime=res.getLong("orderId");
		}
		if(hasNumber(res,"productId")){
			userAccount.openTime=res.getLong("productId");
		}
		
		if(hasDouble(res,"bottomLimit")){
			userAccount.openPrice=res.getDouble("bottomLimit");
		}
		if(hasDouble(res,"bottomPrice")){
			userAccount.stopLoss=res.getDouble("bottomPrice");
		}
		if(hasDouble(res,"buyMoney")){
			userAccount.takeProfit=res.getDouble("buyMoney");
		}
		if(hasDouble(res,"deficitPrice")){
			userAccount.fee=res.getDouble("deficitPrice");
		}
		if(hasDouble(res, "fee")){
			userAccount.interest=res.getDouble("fee");
		}
		if(hasDouble(res,"plAmount")){
			userAccount.profit=res.getDouble("plAmount");
		}
		if(hasDouble(res,"sellPrice")){
			userAccount.balance=res.getDouble("sellPrice");
		}
		if(hasDouble(res,"topLimit")){
			userAccount.minPrice=res.getDouble("topLimit");
		}
		if(hasDouble(res,"topPrice")){
			userAccount.maxPrice=res.getDouble("topPrice");
		}
		if(hasDouble(res,"buyPrice")){
			userAccount.margin=res.getDouble("buyPrice");
		}
		if(hasDouble(res, "plRatio")){
			userAccount.frozen=res.getDouble("plRatio");
		}
		if(hasDouble(res,"couponPrice")){
			userAccount.available=res.getDouble("couponPrice");
		}
		if(hasDouble(res,"point")){
			userAccount.totalMargin=res.getDouble("point");
		}
		if(hasString(res, "fdm")){
			userAccount.extra=res.getString("fdm");
		}
		// An empty or absent limits array leaves ratios as it was created.
		if(hasValue(res, "limits")){
			JSONArray array=res.getJSONArray("limits");
			if(array!=null&&array.length()>0){
			   int len=array.length();
			   // Element i goes to ratios[i], so ratios must already have at least as many slots
			   // as the array has elements; three limits fill ratios[0] to ratios[2].
			   for(int i=0;i<len;i++){
				   userAccount.ratios[i]=array.getDouble(i);
			   }
			}
		}
		return userAccount;
	}
}
