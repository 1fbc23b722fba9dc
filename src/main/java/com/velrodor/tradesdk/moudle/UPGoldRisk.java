/*
 * Carries two strings, a risk check result and a risk grade description, and parcels them in that
 * order.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

public class UPGoldRisk implements Parcelable {
    public String riskDegree;   //风险检测结果
    public String riskGrade;    //风险等级描述


    /**
     * Reads riskDegree before riskGrade, matching writeToParcel. Both are strings, so swapping
     * them here would exchange their values without any error.
     */
    protected UPGoldRisk(Parcel in) {
        riskDegree = in.readString();
        riskGrade = in.readString();
    }

    public static final Creator<UPGoldRisk> CREATOR = new UPGoldRiskCreator();

    public UPGoldRisk() {
        this.riskDegree = "";
        this.riskGrade = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(riskDegree);
        dest.writeString(riskGrade);
    }
}
