package com.lorvario.circle;

import com.lorvario.subpush.ReceiveModelTypeEnum;

class MemberApplySwitchMap {
    /**
     * Only member_apply_record maps to case 1; every other ordinal stays 0.
     */
    static final int[] $SwitchMap$com$lorvario$subpush$ReceiveModelTypeEnum = new int[ReceiveModelTypeEnum.values().length];

    static {
        try {
            $SwitchMap$com$lorvario$subpush$ReceiveModelTypeEnum[ReceiveModelTypeEnum.member_apply_record.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
