/*
 * Keyword entry with two public fields that SearchItemParser assigns directly.
 */
package com.lorvario.keyboard.model;

import com.lorvario.http.model2.JsonEntity;

/**
 * PACKAGE_NAME: com.lorvario.keyboard.model
 *
 * 关键字搜索项实体类
 */

public class KeywordItem implements JsonEntity {
    public String keyword;
    public String description;
}
