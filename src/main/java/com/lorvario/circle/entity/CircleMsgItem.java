package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleMsgItem implements JsonEntity {
}
