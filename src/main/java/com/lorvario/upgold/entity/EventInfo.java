/*
 * Holds one gold event's detail as EventInfoParser fills it from JSON; any key the JSON lacks
 * leaves its Java default.
 */
package com.lorvario.upgold.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A gold event's detail page (content is HTML, or a URL when it starts with "http").
 */
public class EventInfo implements JsonEntity {
    public long id;
    public String title;
    /** yyyyMMddHHmmss. */
    public String time;
    public String content;
}
