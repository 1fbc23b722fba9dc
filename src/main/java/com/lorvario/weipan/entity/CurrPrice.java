/*
 * Carries one real-time quote for a symbol (prices, volume and amount) as public fields and lets
 * Android pass it between components as a Parcelable. writeToParcel writes four strings through
 * ParcelUtil and then seven doubles, and the Parcel constructor reads them back in that same
 * order. CREATOR hands reconstruction to CurrPriceCreator.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * 实时行情
 */
public class CurrPrice implements Parcelable, JsonEntity {

    public String symbol;
    public String name;
    public String date;
    public String market;
    public double open;
    public double high;
    public double low;
    public double close;
    public double preClose;
    public double volume;
    public double amount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeString(dest, symbol);
        ParcelUtil.writeString(dest, name);
        ParcelUtil.writeString(dest, date);
        ParcelUtil.writeString(dest, market);
        dest.writeDouble(open);
        dest.writeDouble(high);
        dest.writeDouble(low);
        dest.writeDouble(close);
        dest.writeDouble(preClose);
        dest.writeDouble(volume);
        dest.writeDouble(amount);

    }

    /**
     * Reading out of order would not fail; each double would silently land in the wrong field. A
     * new field must therefore go at the same position here and in writeToParcel.
     */
    public CurrPrice(Parcel in) {
        symbol = ParcelUtil.readString(in);
        name = ParcelUtil.readString(in);
        date = ParcelUtil.readString(in);
        market = ParcelUtil.readString(in);
        open = in.readDouble();
        high = in.readDouble();
        low = in.readDouble();
        close = in.readDouble();
        preClose = in.readDouble();
        volume = in.readDouble();
        amount = in.readDouble();
    }

    public CurrPrice() {

    }

    public static final Parcelable.Creator<CurrPrice> CREATOR = new CurrPriceCreator();
}
