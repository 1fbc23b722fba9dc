/*
 * Holds a klinebox item as strings: package and class name, content, params, title, logo and time.
 * CircleKlineBoxParser fills it from short JSON keys.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * klinebox实体
 */
public class CircleKlineBox implements JsonEntity {

    /**
     * Read from the JSON key pkg, and className below from cls.
     */
    public String packageName;

    public String className;

    public String content;

    public String params;

    public String title;

    public String logo;

    public String time;

    /**
     * The labels use the JSON keys cls and pkg rather than the field names.
     */
    @Override
    public String toString() {
        return "CircleKlineBox{" +
                "cls='" + className + '\'' +
                ", content='" + content + '\'' +
                ", params='" + params + '\'' +
                ", pkg='" + packageName + '\'' +
                ", title='" + title + '\'' +
                ", logo='" + logo + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
