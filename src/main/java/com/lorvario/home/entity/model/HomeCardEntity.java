/*
 * Holds one home-page card as filled in by HomeCardEntityParser, and lets an existing card take in
 * a newer copy through updateFrom. The parser fills the JSON-backed fields, but it never sets
 * homeNewsCount, isTop or isAds, so they start at 0. updateFrom leaves type, item, isTop and isAds
 * untouched and adds to homeNewsCount rather than replacing it.
 */
package com.lorvario.home.entity.model;

import android.content.Context;

import com.lorvario.http.model2.JsonEntity;

import java.io.Serializable;

/**
 * 首页卡片类接口信息
 */
public class HomeCardEntity implements JsonEntity,Serializable{

    public String cls;
    public int type;
    public int item;
    public String mkey;
    public String mlg;
    public String mtl;
    public String lg;
    public String tn;
    public String tl;
    public String ct;
    public String pkg;
    public String params;
    public String pview;
    public long time;
    public int cnew;
    public int isre;
    public int isvi;
    public int isn;
    public int ismlg;
    public int issl;
    public int homeNewsCount;
    public int isTop;
    public int isAds;

    /**
     * Returns without changing anything when temp or context is null or tempUpdate is 0. Otherwise
     * it overwrites every display field with temp's value, except type and item. Because cnew is
     * copied before the sum, homeNewsCount grows by temp's count: a card at 3 with temp.cnew 2
     * ends at 5, and applying the same temp again gives 7.
     */
    public void updateFrom(HomeCardEntity temp,Context context,long tempUpdate){
        if (temp == null || context == null || tempUpdate == 0) {
            return;
        }


        this.mkey = temp.mkey;
        this.mlg = temp.mlg;
        this.mtl = temp.mtl;
        this.lg = temp.lg;
        this.tn = temp.tn;
        this.tl = temp.tl;
        this.ct = temp.ct;
        this.pkg = temp.pkg;
        this.cls = temp.cls;
        this.params = temp.params;
        this.pview = temp.pview;
        this.time = temp.time;
        this.cnew = temp.cnew;
        this.isre = temp.isre;
        this.isvi = temp.isvi;
        this.isn = temp.isn;
        this.ismlg = temp.ismlg;
        this.issl = temp.issl;
        // 累加新消息数
        homeNewsCount += cnew;
    }

    @Override
    public String toString() {
        // type is printed under the label tp, the JSON key it is read from.
        return "HomeCardEntity{" +
                "cls='" + cls + '\'' +
                ", tp=" + type +
                ", item=" + item +
                ", mkey='" + mkey + '\'' +
                ", mlg='" + mlg + '\'' +
                ", mtl='" + mtl + '\'' +
                ", lg='" + lg + '\'' +
                ", tn='" + tn + '\'' +
                ", tl='" + tl + '\'' +
                ", ct='" + ct + '\'' +
                ", pkg='" + pkg + '\'' +
                ", params='" + params + '\'' +
                ", pview='" + pview + '\'' +
                ", time=" + time +
                ", cnew=" + cnew +
                ", isre=" + isre +
                ", isvi=" + isvi +
                ", isn=" + isn +
                ", ismlg=" + ismlg +
                ", issl=" + issl +
                ", homeNewsCount=" + homeNewsCount +
                ", isTop=" + isTop +
                ", isAds=" + isAds +
                '}';
    }
}
