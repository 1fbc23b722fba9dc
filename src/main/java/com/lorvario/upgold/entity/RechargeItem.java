/*
 * Plain holder filled by RechargeItemParser; price stays 0 and name null when the JSON lacks them.
 */
package com.lorvario.upgold.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A VIP renewal choice: how long it lasts and how many beans it costs.
 */
public class RechargeItem implements JsonEntity {
    public long id;
    public String name;
    public long price;
}
