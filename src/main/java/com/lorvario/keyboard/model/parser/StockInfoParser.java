/*
 * Builds one StockInfo from a JSON record. Each field is set only when the inherited
 * hasNonEmptyString check passes for its key, so fields missing from the record stay null. No
 * field depends on another, so the checks can run in any order.
 */
package com.lorvario.keyboard.model.parser;
import com.lorvario.http.model2.JsonParser;

import com.lorvario.keyboard.model.StockInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PACKAGE_NAME: com.lorvario.keyboard.model.parser
 * <p/>
 * 输入法股票信息json数据解析类
 */
public class StockInfoParser extends JsonParser<StockInfo> {

    /**
     * 服务器股票数据解析为StockInfo 实体对象
     *
     * @param jRecord JSON对象
     * @return StockInfo实例数据体
     * @throws org.json.JSONException
     */
    public StockInfo parseStockInfo(JSONObject jRecord) throws JSONException {
        // Starts from the no-argument constructor so that skipped fields remain null rather than
        // getting a default value.
        StockInfo stockInfo = new StockInfo();
        if (hasNonEmptyString(jRecord, "")) {
            stockInfo.setMarketCode(jRecord.getString(""));
        }
        if (hasNonEmptyString(jRecord, "")) {
            stockInfo.setFdm(jRecord.getString(""));
        }
        if (hasNonEmptyString(jRecord, "")) {
            stockInfo.setCodeD(jRecord.getString(""));
        }
        if (hasNonEmptyString(jRecord, "")) {
            stockInfo.setCodeF(jRecord.getString(""));
        }
        if (hasNonEmptyString(jRecord, "")) {
            stockInfo.setCodeE(jRecord.getString(""));
        }
        // These four keys match the names of the ContentValues columns in
        // StockSqlBuilder.toContentValues, so a parsed record keeps the same names when it is
        // stored.
        if (hasNonEmptyString(jRecord, "stockId")) {
            stockInfo.setStockId(jRecord.getString("stockId"));
        }
        if (hasNonEmptyString(jRecord, "stockPlateId")) {
            stockInfo.setStockPlateId(jRecord.getString("stockPlateId"));
        }
        if (hasNonEmptyString(jRecord, "time")) {
            stockInfo.setTime(jRecord.getString("time"));
        }
        if (hasNonEmptyString(jRecord, "type")) {
            stockInfo.setType(jRecord.getString("type"));
        }
        return stockInfo;
    }
}
