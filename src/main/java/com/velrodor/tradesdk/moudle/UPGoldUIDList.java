/*
 * Pairs a list of strings with a single id string and parcels the list first, then the id.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UPGoldUIDList implements Parcelable {

    public ArrayList<String> goldList;
    public String upId;

    protected UPGoldUIDList(Parcel in) {
        // createStringArrayList builds a new ArrayList from what writeStringList wrote. A goldList
        // that was null when written comes back as null rather than as an empty list.
        goldList = in.createStringArrayList();
        upId = in.readString();
    }

    public static final Creator<UPGoldUIDList> CREATOR = new UPGoldUIDListCreator();

    public UPGoldUIDList() {
        this.goldList = new ArrayList<>();
        this.upId = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(goldList);
        dest.writeString(upId);
    }
}
