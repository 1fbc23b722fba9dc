package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CirclePrize implements JsonEntity {
}
