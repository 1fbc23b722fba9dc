/*
 * Login user holding account, password and name; clone copies all three fields, while a parcel
 * round trip keeps only account and name.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 黄金交易登录用户
 */
public class UPGoldUser implements Parcelable, Cloneable {
    private String userAccount;
    private String userPwd;
    private String userName;

    public UPGoldUser() {
        this("", "", "");
    }

    public UPGoldUser(String userAccount, String userPwd, String userName) {
        this.userAccount = userAccount;
        this.userPwd = userPwd;
        this.userName = userName;
    }

    protected UPGoldUser(Parcel in) {
        // The password stays inside the trading process: it is not written to a Parcel.
        userAccount = in.readString();
        // After a parcel round trip userPwd is null, not empty, because this constructor never
        // assigns it.
        userName = in.readString();
    }

    /**
     * Unparceling goes through UPGoldUserCreator, which calls the Parcel constructor.
     */
    public static final Creator<UPGoldUser> CREATOR = new UPGoldUserCreator();

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public UPGoldUser clone() {
        return new UPGoldUser(userAccount, userPwd, userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: account first, then
        // name.
        dest.writeString(userAccount);
        dest.writeString(userName);
    }
}
