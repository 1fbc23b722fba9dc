/*
 * Plain holder filled by ReferenceInfoParser; list rows read title, summary, categoryName and
 * time, while content feeds the detail page.
 */
package com.lorvario.upgold.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A gold reference or recommendation: its list row and its detail page (content is HTML, or a
 * URL when it starts with "http").
 */
public class ReferenceInfo implements JsonEntity {
    public long id;
    public String title;
    public String summary;
    public String categoryName;
    /** yyyyMMddHHmmss. */
    public String time;
    public String content;
}
