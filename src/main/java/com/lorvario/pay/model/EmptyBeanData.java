/*
 * Declares no fields; it is a JsonEntity that carries no data.
 */
package com.lorvario.pay.model;

import com.lorvario.http.model2.JsonEntity;

public class EmptyBeanData implements JsonEntity {
}
