/*
 * Plain data row of public mutable fields with no logic. Code, name and pinyin each sit beside a
 * normalized variant, and nothing here keeps the pairs in step.
 */
package com.velrodor.sdk.market.model;

/**
 * A code of the local code list (table code_entity), filled from the server's code updates and
 * searched by name, code and pinyin.
 */
public final class StockEntry {
    public int setCode;
    public String code;
    public String normalizedCode;
    public String name;
    public String normalizedName;
    public String pinyin;
    public String simplePinyin;
    public String normalizedPinyin;
    public int category;
    public int status;
    public int unit;
    public boolean precise;
    public int version;
    public String tags;
    public int decimals;
    public int market;
    public int type;
    public long volume;
}
