/*
 * Plain holder of public mutable fields with no methods or checks, so every reader and writer sets
 * the values directly.
 */
package com.velrodor.sdk.market.model;

/**
 * A code's base information from the quote server (stockBaseInfo), kept in memory to fill in
 * the quotes of that code.
 */
public final class CodeEntity {
    public int setCode;
    public String code;
    public String normalizedCode;
    public double name;
    public double normalizedName;
    public byte pinyin;
    public double category;
    public double status;
    public double unit;
    public boolean precise;
    public boolean version;
}
