/*
 * Serializable bean with no checks. curIndex is kept as text and not compared with the array
 * length, and the array is stored as passed, not copied.
 */
package com.velrodor.investmentadviser.data;

import java.io.Serializable;

/**
 * 页面要看的大图：图片地址与先显示的一张
 */
public class ImageListData implements Serializable {

    private String[] imageUrls;
    private String curIndex;

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(String curIndex) {
        this.curIndex = curIndex;
    }
}
