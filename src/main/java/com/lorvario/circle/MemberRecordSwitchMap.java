/*
 * Table from ReceiveModelTypeEnum ordinal to case number: member_record maps to 1 and every other
 * constant stays 0.
 */
package com.lorvario.circle;

import com.lorvario.subpush.ReceiveModelTypeEnum;

class MemberRecordSwitchMap {
    static final int[] RECEIVE_MODEL_TYPE_INDEX = new int[ReceiveModelTypeEnum.values().length];

    static {
        try {
            RECEIVE_MODEL_TYPE_INDEX[ReceiveModelTypeEnum.member_record.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
