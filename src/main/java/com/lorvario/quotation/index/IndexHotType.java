/*
 * Enum naming each ranking list by a label, a changeType code and a field code; fromTypeAndField
 * finds the constant for a pair of codes.
 */
package com.lorvario.quotation.index;

public enum IndexHotType {

    A_HOT("A股热点", "", ""),

    HZA_RANK("沪深A股排名", "hza", "rate"),

    HA_RANK("沪A排名", "ha", "rate"),

    ZA_RANK("深A排名", "za", "rate"),

    ZZXA_RANK("中小板排名", "zzxa", "rate"),

    ZCYA_RANK("创业板排名", "zcya", "rate"),

    BK_RANK("板块排名", "bk", "rate"),

    HZA_5MIN_RANK("沪深A股5分钟涨速排名", "hza", "rate5m"),

    HA_5MIN_RANK("沪A 5分钟涨速排名", "ha", "rate5m"),

    ZA_5MIN_RANK("深A 5分钟涨速排名", "za", "rate5m"),

    HB_RANK("沪B排名", "hb", "rate"),

    ZB_RANK("深B排名", "zb", "rate"),

    JIJIN_RANK("沪深基金排名", "jijin", "rate");


    private final String desc;

    private final String changeType;

    private final String field;

    IndexHotType(String desc, String changeType, String field) {
        this.desc = desc;
        this.changeType = changeType;
        this.field = field;
    }

    public String desc() {
        return desc;
    }

    public String changeType() {
        return changeType;
    }

    public String field() {
        return field;
    }

    /**
     * Both codes must match because constants share codes: "hza" goes with both "rate" and
     * "rate5m". A_HOT is found only with two empty strings, and unmatched or null codes return
     * null.
     */
    public static IndexHotType fromTypeAndField(String ct, String fd) {
        IndexHotType ret = null;
        for (IndexHotType iht : IndexHotType.values()) {
            if (iht.changeType.equals(ct)
                    && iht.field.equals(fd)) {
                ret = iht;
                break;
            }
        }
        return ret;
    }
}
