/*
 * Holds reference trading parameters for one product: three identifying strings, four ratio
 * doubles and the int contract unit. Objects pass through a Parcel, and the constructor reads the
 * fields in the order writeToParcel writes them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 参考用交易动态的
 */
public class UPGoldMarketInfo implements Parcelable {
    public String code;
    public String setCode;
    public String name;
    public double marginRatio; //保证金
    public double amplitude;   //正常波动浮动
    public double poundageRatio; //手续费
    public int unit;            //合约交易单位
    public double deferredChargesRatio;          //递延费

    /**
     * The read order is three strings, three doubles, the int unit, then deferredChargesRatio.
     * Because unit sits between doubles, moving it on one side only misaligns the fields read
     * after it.
     */
    protected UPGoldMarketInfo(Parcel in) {
        code = in.readString();
        setCode = in.readString();
        name = in.readString();
        marginRatio = in.readDouble();
        amplitude = in.readDouble();
        poundageRatio = in.readDouble();
        unit = in.readInt();
        deferredChargesRatio = in.readDouble();
    }

    public static final Creator<UPGoldMarketInfo> CREATOR = new UPGoldMarketInfoCreator();

    /**
     * Defaults are empty strings and zero numbers, so a fresh object can be parcelled without null
     * strings.
     */
    public UPGoldMarketInfo() {
        this.code = "";
        this.setCode = "";
        this.name = "";
        this.marginRatio = 0.0;
        this.amplitude = 0.0;
        this.poundageRatio = 0.0;
        this.unit = 0;
        this.deferredChargesRatio = 0.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(setCode);
        dest.writeString(name);
        dest.writeDouble(marginRatio);
        dest.writeDouble(amplitude);
        dest.writeDouble(poundageRatio);
        dest.writeInt(unit);
        dest.writeDouble(deferredChargesRatio);
    }
}
