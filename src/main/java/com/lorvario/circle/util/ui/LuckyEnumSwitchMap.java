package com.lorvario.circle.util.ui;

class LuckyEnumSwitchMap
{
    /**
     * Maps each LuckyEnum ordinal to a fixed case number from 1 to 4.
     */
    static final int[] $SwitchMap$com$lorvario$circle$util$ui$LuckyPanView$LuckyEnum = new int[LuckyPanView.LuckyEnum.values().length];

    static
    {
        // Each entry is guarded so that a missing constant leaves that slot at 0 and the other
        // entries are still filled.
        try
        {
            $SwitchMap$com$lorvario$circle$util$ui$LuckyPanView$LuckyEnum[LuckyPanView.LuckyEnum.lucky_slow.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$lorvario$circle$util$ui$LuckyPanView$LuckyEnum[LuckyPanView.LuckyEnum.lucky_playing.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$com$lorvario$circle$util$ui$LuckyPanView$LuckyEnum[LuckyPanView.LuckyEnum.lucky_default.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror2) { }
        try
        {
            $SwitchMap$com$lorvario$circle$util$ui$LuckyPanView$LuckyEnum[LuckyPanView.LuckyEnum.lucky_stop.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror3) { }
    }
}
