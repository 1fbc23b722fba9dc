/*
 * Enum pairing each display label with the field code it stands for; fromTypeAndField maps a field
 * code back to its constant.
 */
package com.lorvario.quotation.index;

public enum IndexHotField {

    ZJCJ("最新价", "zjcj"),

    RATE("涨幅", "rate"),

    RATE5M("涨速", "rate5m"),

    AMT("涨跌额", "amt"),

    PERATIO("市盈率", "peratio"),

    TURN("换手", "turn"),

    CJSL("成交量", "cjsl"),

    MARKET("总市值", "market"),

    AMP("振幅", "amp");

    private final String desc;

    private final String field;

    IndexHotField(String desc, String field) {
        this.desc = desc;
        this.field = field;
    }

    public String desc() {
        return desc;
    }

    public String field() {
        return field;
    }

    /**
     * Linear scan over values() that returns the first match, or null for an unknown or null code.
     */
    public static IndexHotField fromTypeAndField(String fd) {
        IndexHotField ret = null;
        for (IndexHotField fu : IndexHotField.values()) {
            if (fu.field.equals(fd)) {
                ret = fu;
                break;
            }
        }
        return ret;
    }
}
