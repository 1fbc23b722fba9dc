/*
 * Reads one JSON object into a TradeDetail, copying six keys such as batch_no and entrust_no as
 * strings when the inherited guard accepts them.
 */
package com.lorvario.trade.entity.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.trade.entity.TradeDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class EntrustBatchParser extends JsonParser<TradeDetail> {

    @Override
    public TradeDetail parse(JSONObject object) throws JSONException {
        // Only these six fields are set here; any other TradeDetail fields stay as the constructor
        // left them, so a TradeDetail from this parser is only partly filled.
        TradeDetail trade = new TradeDetail();
        if (hasValue(object, "batch_no")) {
            trade.batchNo = object.getString("batch_no");
        }
        if (hasValue(object, "entrust_no")) {
            trade.entrustNo = object.getString("entrust_no");
        }
        if (hasValue(object, "entrust_time")) {
            trade.entrustTime = object.getString("entrust_time");
        }
        if (hasValue(object, "init_date")) {
            trade.initDate = object.getString("init_date");
        }
        if (hasValue(object, "report_no")) {
            trade.reportNo = object.getString("report_no");
        }
        if (hasValue(object, "seat_no")) {
            trade.seatNo = object.getString("seat_no");
        }
        
        return trade;
    }
}
