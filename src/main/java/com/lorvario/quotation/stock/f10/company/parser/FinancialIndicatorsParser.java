/*
 * Turns one JSON object of financial indicators into a FinanceInfo. It writes the fields directly
 * instead of calling setters. Each numeric key is guarded by the inherited hasDouble or hasInteger
 * check, and the code key by hasString. Any key that fails its check leaves the field with
 * whatever value FinanceInfo starts with.
 */
package com.lorvario.quotation.stock.f10.company.parser;

import com.lorvario.http.model2.JsonParser;
import com.lorvario.quotation.stock.f10.company.FinanceInfo;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司财务指标
 */
public class FinancialIndicatorsParser extends JsonParser<FinanceInfo> {
    /**
     * 公司财务指标
     */
    @Override
    public FinanceInfo parse(JSONObject jsonObject) throws JSONException {

        // A fresh object per call, so values from earlier parses never leak in.
        FinanceInfo financialIndicators = new FinanceInfo();
        if (hasDouble(jsonObject, "incomePerStock")) {
            financialIndicators.incomePerStock = jsonObject.getDouble("incomePerStock");
        }
        if (hasDouble(jsonObject, "assetsPerStock")) {
            financialIndicators.assetsPerStock = jsonObject.getDouble("assetsPerStock");
        }

        if (hasDouble(jsonObject, "flowPerStock")) {
            financialIndicators.flowPerStock = jsonObject.getDouble("flowPerStock");
        }

        if (hasDouble(jsonObject, "reservePerStock")) {
            financialIndicators.reservePerStock = jsonObject.getDouble("reservePerStock");
        }

        if (hasDouble(jsonObject, "mainBusinessRevenue")) {
            // The JSON key is mainBusinessRevenue, but the field is named mainRevenue. Keep both
            // names in sync when either side changes.
            financialIndicators.mainRevenue = jsonObject.getDouble("mainBusinessRevenue");
        }

        if (hasDouble(jsonObject, "netProfit")) {
            financialIndicators.netProfit = jsonObject.getDouble("netProfit");
        }

        if (hasDouble(jsonObject, "totalAssets")) {
            financialIndicators.totalAssets = jsonObject.getDouble("totalAssets");
        }

        if (hasDouble(jsonObject, "unprofitPerStock")) {
            financialIndicators.unprofitPerStock = jsonObject.getDouble("unprofitPerStock");
        }


        if (hasDouble(jsonObject, "netProfitRate")) {
            financialIndicators.netProfitRate = jsonObject.getDouble("netProfitRate");
        }

        if (hasDouble(jsonObject, "salesMarginRate")) {
            financialIndicators.salesMarginRate = jsonObject.getDouble("salesMarginRate");
        }

        if (hasDouble(jsonObject, "netAssetsRate")) {
            financialIndicators.netAssetsRate = jsonObject.getDouble("netAssetsRate");
        }

        // endTime is read as an int rather than a double. A fractional value would be cut down by
        // getInt.
        if (hasInteger(jsonObject, "endTime")) {
            financialIndicators.endTime = jsonObject.getInt("endTime");
        }


        if(hasString(jsonObject, "fullcode")) {
            financialIndicators.fullcode = jsonObject.getString("fullcode");
        }

        // The JSON keys are all lower case, peratio and pbratio, while the fields are peRatio and
        // pbRatio.
        if (hasDouble(jsonObject, "peratio")) {
            financialIndicators.peRatio = jsonObject.getDouble("peratio");
        }

        if (hasDouble(jsonObject, "pbratio")) {
            financialIndicators.pbRatio = jsonObject.getDouble("pbratio");
        }

        return financialIndicators;
    }
}
