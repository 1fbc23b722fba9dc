/*
 * Turns server JSON into KeywordItem objects. Each field is assigned only when the inherited
 * hasNonEmptyString check passes; otherwise it stays null. parseSearchItems applies
 * parseSearchItem to every array element in order.
 */
package com.lorvario.keyboard.model.parser;
import com.lorvario.http.model2.JsonParser;

import com.lorvario.http.model2.ResultList;
import com.lorvario.keyboard.model.KeywordItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PACKAGE_NAME: com.lorvario.keyboard.model.parser
 *
 * 关键字搜索JSON数据解析类
 */
public class SearchItemParser extends JsonParser<KeywordItem> {

    /**
     * 服务器关键字词条数据解析为KeywordItem实体对象
     * @param jr JSON对象体
     * @return KeywordItem实例数据体
     * @throws org.json.JSONException
     */
    public KeywordItem parseSearchItem(JSONObject jr) throws JSONException{
        // A new item is returned even when no field matched, so callers receive an item with null
        // fields, not null.
        KeywordItem item = new KeywordItem();
        if(hasNonEmptyString(jr, "")){
            item.keyword = jr.getString("");
        }
        if(hasNonEmptyString(jr,"")){
            item.description = jr.getString("");
        }
        return item;
    }

    /**
     * 多条服务器词条数据解析为KeywordItemList列表形式
     * @param jRecords JSONArray数组形式JSON对象
     * @return ResultList<KeywordItem> 存放多条KeywordItem实例的列表
     */
    public ResultList<KeywordItem> parseSearchItems(JSONArray jRecords) throws JSONException {
        // An empty array yields an empty list. A null array throws NullPointerException, and a
        // non-object element throws JSONException, so no partial list is returned.
        ResultList<KeywordItem> items = new ResultList<KeywordItem>();
        for(int i=0; i<jRecords.length(); i++){
            items.add(parseSearchItem(jRecords.getJSONObject(i)));
        }
        return items;
    }
}
