/*
 * Holds a phone number, bank code, bank account and real name as private strings behind getters
 * and setters, and moves them through an Android Parcel. writeToParcel writes the four strings in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two must always change together.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存资金信息的类
 */
public final class UPGoldAccountInfo implements Parcelable {

    private String phoneNumber;    // 手机号
    private String bankCode;       // 银行代码
    private String bankAccount;    // 银行账号
    private String userRealName;   // 用户的真实名称

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every string into the wrong field without any error.
     */
    protected UPGoldAccountInfo(Parcel in) {
        phoneNumber = in.readString();
        bankCode = in.readString();
        bankAccount = in.readString();
        userRealName = in.readString();
    }

    /**
     * Android looks up a static field with this exact name to rebuild objects from a Parcel; it
     * hands the work to the package-private creator class.
     */
    public static final Creator<UPGoldAccountInfo> CREATOR = new UPGoldAccountInfoCreator();

    /**
     * Every field starts as an empty string rather than null.
     */
    public UPGoldAccountInfo() {
        this.phoneNumber = "";
        this.bankCode = "";
        this.bankAccount = "";
        this.userRealName = "";
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(bankCode);
        dest.writeString(bankAccount);
        dest.writeString(userRealName);
    }
}
