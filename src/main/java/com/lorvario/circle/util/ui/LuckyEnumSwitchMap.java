/*
 * Builds a lookup table from each LuckyPanView.LuckyEnum constant's ordinal to a fixed case number
 * from 1 to 4, for use in switch statements.
 */
package com.lorvario.circle.util.ui;

class LuckyEnumSwitchMap
{
    static final int[] LUCKY_ENUM_INDEX = new int[LuckyPanView.LuckyEnum.values().length];

    /**
     * Each entry is guarded on its own, so a missing constant throws NoSuchFieldError only for
     * itself and leaves its slot at 0.
     */
    static
    {
        try
        {
            LUCKY_ENUM_INDEX[LuckyPanView.LuckyEnum.lucky_slow.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            LUCKY_ENUM_INDEX[LuckyPanView.LuckyEnum.lucky_playing.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            LUCKY_ENUM_INDEX[LuckyPanView.LuckyEnum.lucky_default.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            LUCKY_ENUM_INDEX[LuckyPanView.LuckyEnum.lucky_stop.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) { }
    }
}
