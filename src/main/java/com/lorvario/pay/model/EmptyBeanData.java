package com.lorvario.pay.model;

import com.lorvario.http.entity.JsonEntity;

/**
 * Holds no fields.
 */
public class EmptyBeanData implements JsonEntity {
}
