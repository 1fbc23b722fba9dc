/*
 * Extends ChartPoint with a ratio: the constructor passes index and low to ChartPoint and keeps
 * ratio here.
 */
package com.lorvario.weipan.entity;

import com.lorvario.quotation.chart.ChartPoint;

/**
 *         跟单价格
 */

public class WeipanPriceLevel extends ChartPoint {
    public float ratio;

    public WeipanPriceLevel(int index, float low, float ratio) {
        super(index, low);
        this.ratio = ratio;
    }
}
