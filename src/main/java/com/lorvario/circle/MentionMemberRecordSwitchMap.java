package com.lorvario.circle;

import com.lorvario.subpush.ReceiveModelTypeEnum;

class MentionMemberRecordSwitchMap {
    /**
     * Only member_record maps to case 1; a missing constant is skipped.
     */
    static final int[] $SwitchMap$com$lorvario$subpush$ReceiveModelTypeEnum = new int[ReceiveModelTypeEnum.values().length];

    static {
        try {
            $SwitchMap$com$lorvario$subpush$ReceiveModelTypeEnum[ReceiveModelTypeEnum.member_record.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
