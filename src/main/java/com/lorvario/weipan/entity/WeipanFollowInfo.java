/*
 * Describes one follow-buy position record: instrument, direction, rate, income, price limits,
 * times, and the userName and userHead fields. It travels between Android components as a
 * Parcelable, where writeToParcel and the Parcel constructor share one fixed field order, and
 * CREATOR delegates to WeipanFollowInfoCreator. toString gives a compact debug line.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 *         跟买
 */

public class WeipanFollowInfo implements Parcelable, JsonEntity {

    public long positionId; // 持仓ID
    public long userId;// UID
    public int direction;// 方向
    public int category;// 品种类型
    public String code;// 品种代码
    public String name;// 品种名称
    public String board;// 交易板块
    public String time;// 时间
    public double rate; // 比率
    public double income;// 盈亏
    public double topPrice;//涨停价
    public double bottomPrice;//跌停价
    public String createTime;// 建仓时间
    public String closeTime;// 平仓时间
    public String remark; // 备注
    public String userName;
    public String userHead;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two longs and two ints come first, then four strings, four doubles and five strings; the
     * constructor mirrors this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(positionId);
        dest.writeLong(userId);
        dest.writeInt(direction);
        dest.writeInt(category);
        ParcelUtil.writeString(dest, code);
        ParcelUtil.writeString(dest, name);
        ParcelUtil.writeString(dest, board);
        ParcelUtil.writeString(dest, time);
        dest.writeDouble(rate);
        dest.writeDouble(income);
        dest.writeDouble(topPrice);
        dest.writeDouble(bottomPrice);
        ParcelUtil.writeString(dest, createTime);
        ParcelUtil.writeString(dest, closeTime);
        ParcelUtil.writeString(dest, remark);
        ParcelUtil.writeString(dest, userName);
        ParcelUtil.writeString(dest, userHead);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The two longs must come
     * before the two ints, because reading an int where a long was written shifts every later
     * value.
     */
    public WeipanFollowInfo(Parcel in) {
        positionId = in.readLong();
        userId = in.readLong();
        direction = in.readInt();
        category = in.readInt();
        code = ParcelUtil.readString(in);
        name = ParcelUtil.readString(in);
        board = ParcelUtil.readString(in);
        time = ParcelUtil.readString(in);
        rate = in.readDouble();
        income = in.readDouble();
        topPrice = in.readDouble();
        bottomPrice = in.readDouble();
        createTime = ParcelUtil.readString(in);
        closeTime = ParcelUtil.readString(in);
        remark = ParcelUtil.readString(in);
        userName = ParcelUtil.readString(in);
        userHead = ParcelUtil.readString(in);
    }

    @Override
    public String toString() {
        // Prints positionId, userId, direction, category, code, name, board, time, rate and income
        // under the short labels p, u, d, c, m, n, b, t, r and i, then the two price limits by
        // name. createTime, closeTime, remark, userName and userHead are not included.
        String s = "p==" + positionId +
                "  u==" + userId +
                " d==" + direction +
                "  c==" + category +
                "  m==" + code +
                "  n==" + name +
                "  b==" + board +
                "  t==" + time +
                "  r==" + rate +
                "  i==" + income +
                "  topPrice==" + topPrice +
                "  bottomPrice==" + bottomPrice;
        return s;
    }

    /**
     * Used when the object is built field by field rather than from a Parcel; all numbers start at
     * 0 and all strings at null.
     */
    public WeipanFollowInfo() {

    }

    public static final Parcelable.Creator<WeipanFollowInfo> CREATOR = new WeipanFollowInfoCreator();
}
