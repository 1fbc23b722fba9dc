/*
 * Holds a second-level category with its parent categoryId, all three values as strings, filled by
 * NewsPaperSecondCategoryParser and parceled through NewsPaperSecondCategoryCreator.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class NewsPaperSecondCategory implements Parcelable, JsonEntity {

    /** 报刊 categoryId */
    public String categoryId;

    /** 报刊 secondCategoryId */
    public String secondCategoryId;

    /** 二级分类名称 */
    public String secondCategoryName;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: categoryId,
     * secondCategoryId, secondCategoryName.
     */
    public NewsPaperSecondCategory(Parcel in) {
        super();
        categoryId = ParcelUtil.readString(in);
        secondCategoryId = ParcelUtil.readString(in);
        secondCategoryName = ParcelUtil.readString(in);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeString(dest, categoryId);
        ParcelUtil.writeString(dest, secondCategoryId);
        ParcelUtil.writeString(dest, secondCategoryName);
    }

    public NewsPaperSecondCategory() {
        super();
    }

    /**
     * Joins the three values with runs of two and three spaces, for example "3  31   Stocks".
     */
    @Override
    public String toString() {
        return categoryId+"  "+secondCategoryId +"   "+secondCategoryName;
    }

    /**
     * Android finds this field by name to rebuild instances.
     */
    public static final Parcelable.Creator<NewsPaperSecondCategory> CREATOR = new NewsPaperSecondCategoryCreator();

}
