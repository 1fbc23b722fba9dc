/*
 * Maps the numeric capital-flow kinds 101, 201, 301 and 401 to a label and a drawable resource id.
 * Callers either look a constant up from a raw code with getType(int) or test a code against one
 * kind with the isX helpers.
 */
package com.lorvario.weipan.entity;

import com.lorvario.R;

/**
 * 出入金
 */
public enum WeipanCapitalFlowTypeEnum {
    CREATE(101, "建仓", R.drawable.ic_weipan_type_create),
    CLOSE(201, "平仓", R.drawable.ic_weipan_type_close),
    RECHARGE(301, "充值", R.drawable.ic_weipan_type_recharge),
    WITHDRAW(401, "提现", R.drawable.ic_weipan_type_withdraw);

    WeipanCapitalFlowTypeEnum(int flag, String type, int res) {
        this.flag = flag;
        this.type = type;
        this.res = res;
    }

    private int flag;
    private String type;
    private int res;

    public int getFlag() {
        return flag;
    }

    public String getType() {
        return type;
    }

    public int getRes() {
        return res;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose flag matches. An
     * unknown code such as 999 falls back to CREATE, so only isCreate tells a real 101 apart from
     * an unknown code.
     */
    public static WeipanCapitalFlowTypeEnum getType(int status) {
        WeipanCapitalFlowTypeEnum[] coupons = WeipanCapitalFlowTypeEnum.values();
        for (WeipanCapitalFlowTypeEnum coupon : coupons) {
            if (coupon.flag == status) {
                return coupon;
            }
        }
        return WeipanCapitalFlowTypeEnum.CREATE;
    }

    public static boolean isCreate(int status) {
        return WeipanCapitalFlowTypeEnum.CREATE.flag == status;
    }

    public static boolean isClose(int status) {
        return WeipanCapitalFlowTypeEnum.CLOSE.flag == status;
    }

    public static boolean isRecharge(int status) {
        return WeipanCapitalFlowTypeEnum.RECHARGE.flag == status;
    }

    public static boolean isWithdraw(int status) {
        return WeipanCapitalFlowTypeEnum.WITHDRAW.flag == status;
    }
}
