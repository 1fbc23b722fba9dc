/*
 * Links a user id and display name to a circle id.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * 圈子成员
 */
public class CircleUserRef implements JsonEntity {

    public long userId;

    public String name;

    public long circleId;
}
