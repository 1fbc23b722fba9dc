/*
 * Carries one bulletin's id, title, body and push time as public strings that callers set
 * directly, and writes them to a Parcel in a fixed order.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

public class UPGoldBulletin implements Parcelable{
    public String bulId;                      //公告编号
    public String title;                      //标题
    public String content;                    //正文内容
    public String pDate;                      //推送时间

    /**
     * Mirrors writeToParcel field by field. A string that was null when written comes back as
     * null, not as the empty default.
     */
    protected UPGoldBulletin(Parcel in) {
        bulId = in.readString();
        title = in.readString();
        content = in.readString();
        pDate = in.readString();
    }

    public static final Creator<UPGoldBulletin> CREATOR = new UPGoldBulletinCreator();

    public UPGoldBulletin() {
        bulId = "";
        title = "";
        content = "";
        pDate = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bulId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(pDate);
    }
}
