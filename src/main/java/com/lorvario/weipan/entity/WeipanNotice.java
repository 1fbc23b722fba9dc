/*
 * Holds one notice's cover, title, content, publish time, source and link, all as public strings.
 */
package com.lorvario.weipan.entity;

import com.lorvario.http.model2.JsonEntity;

public class WeipanNotice implements JsonEntity {
    public String cover;
    public String title;
    public String content;
    public String publishTime;
    public String source;
    public String url;
}
