/*
 * Holds one dividend or bonus-share plan: announcement date, plan text and record date, all as
 * strings. DividendPlanParser fills it, and every getter returns what was stored.
 */
package com.lorvario.quotation.stock.f10.company;

import android.util.Log;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.util.AppUtils;

/**
 * 分红送股
 */
public class DividendPlan implements JsonEntity {

    /**
     * 预案公告日
     */
    private String placardDate;
    /**
     * 分配方案
     */
    private String plan;
    /**
     * 股权登记日
     */
    private String recordDate;

    public String getPlacardDate() {
        return placardDate;
    }

    public void setPlacardDate(String placardDate) {
        this.placardDate = placardDate;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        // Each plan value is written to the app log at verbose level before it is stored, and the
        // stored value is not changed.
        AppUtils.logMessage(Log.VERBOSE, "plan=" + plan);
        this.plan = plan;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }
}
