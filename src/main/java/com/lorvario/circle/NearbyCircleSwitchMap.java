package com.lorvario.circle;

import com.lorvario.subpush.ReceiveModelTypeEnum;

class NearbyCircleSwitchMap {
    static final int[] $SwitchMap$com$lorvario$subpush$ReceiveModelTypeEnum = new int[ReceiveModelTypeEnum.values().length];

    static {
        try {
            // Only nearby_circle maps to case 1; a missing constant is skipped.
            $SwitchMap$com$lorvario$subpush$ReceiveModelTypeEnum[ReceiveModelTypeEnum.nearby_circle.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
