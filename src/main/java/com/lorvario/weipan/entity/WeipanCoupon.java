/*
 * Holds one usable coupon as nine string fields, its amount included, and makes it a Parcelable.
 * writeToParcel writes the nine strings through ParcelUtil in declaration order, and the Parcel
 * constructor reads them in that same order. CREATOR delegates to WeipanCouponCreator.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 *         可用优惠券
 */

public class WeipanCoupon implements Parcelable, JsonEntity {

    public String id;
    public String title;//名称
    public String description;//说明
    public String startTime;// 起始时间
    public String endTime;// 结束时间
    public String amount;// 价格
    public String type;//券类型
    public String status;//券状态
    public String condition;// 优惠条件

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a string, so a swapped pair would not fail at read time; it would
        // silently exchange values. Keep this list and the constructor's in step.
        ParcelUtil.writeString(dest, id);
        ParcelUtil.writeString(dest, title);
        ParcelUtil.writeString(dest, description);
        ParcelUtil.writeString(dest, startTime);
        ParcelUtil.writeString(dest, endTime);
        ParcelUtil.writeString(dest, amount);
        ParcelUtil.writeString(dest, type);
        ParcelUtil.writeString(dest, status);
        ParcelUtil.writeString(dest, condition);
    }

    public WeipanCoupon(Parcel in) {
        id = ParcelUtil.readString(in);
        title = ParcelUtil.readString(in);
        description = ParcelUtil.readString(in);
        startTime = ParcelUtil.readString(in);
        endTime = ParcelUtil.readString(in);
        amount = ParcelUtil.readString(in);
        type = ParcelUtil.readString(in);
        status = ParcelUtil.readString(in);
        condition = ParcelUtil.readString(in);
    }

    /**
     * The no-argument constructor leaves every field null.
     */
    public WeipanCoupon() {

    }

    public static final Parcelable.Creator<WeipanCoupon> CREATOR = new WeipanCouponCreator();
}
