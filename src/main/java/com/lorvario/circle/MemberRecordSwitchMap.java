package com.lorvario.circle;

import com.lorvario.subpush.ReceiveModelTypeEnum;

class MemberRecordSwitchMap {
    /**
     * Maps enum ordinals to switch cases; only member_record maps to 1, others stay 0.
     */
    static final int[] $SwitchMap$com$lorvario$subpush$ReceiveModelTypeEnum = new int[ReceiveModelTypeEnum.values().length];

    static {
        try {
            $SwitchMap$com$lorvario$subpush$ReceiveModelTypeEnum[ReceiveModelTypeEnum.member_record.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
