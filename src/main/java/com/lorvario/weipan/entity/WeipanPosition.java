/*
 * Holds one held position's id, symbol, name, direction, count and market type as public fields.
 */
package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 *         部位
 */
public class WeipanPosition implements JsonEntity {
    public long id;
    public String symbol;
    public String name;
    public int direction;// 方向
    public int count;// 持有量
    public int type;  // 市场类型
}
