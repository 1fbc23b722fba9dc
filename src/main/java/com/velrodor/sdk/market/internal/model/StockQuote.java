/*
 * Holds one security's quote as public mutable fields, which start as zero, empty strings and
 * false until a caller fills them.
 */
package com.velrodor.sdk.market.internal.model;

public final class StockQuote {
    public int setCode = 0;
    public String code = "";
    public String name = "";
    public double nowPrice = 0.0;
    public double changeValue = 0.0;
    public byte precise = 0;
    public double changeRatio = 0.0;
    public double preClosePrice = 0.0;
    public double volume = 0.0;
    public boolean suspended = false;
    public boolean delisted = false;
}
