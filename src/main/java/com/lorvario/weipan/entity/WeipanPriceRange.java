/*
 * Holds a price range as two doubles, min and max.
 */
package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 *         价格波动区域
 */
public class WeipanPriceRange implements JsonEntity {
    public double min;
    public double max;
}
