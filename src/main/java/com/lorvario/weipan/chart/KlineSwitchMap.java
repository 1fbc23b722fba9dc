/*
 * Maps each KlineReqEnum constant to a small switch index through its ordinal: KLINE_5 to 1,
 * KLINE_15 to 2, KLINE_30 to 3 and KLINE_60 to 4, and any other constant to 0. Each entry is
 * filled on its own, and a constant missing at run time is skipped through NoSuchFieldError.
 */
package com.lorvario.weipan.chart;

import com.lorvario.http.tjrcpt.WeipanHttp;

class KlineSwitchMap
{
    static final int[] KLINE_REQ_INDEX = new int[WeipanHttp.KlineReqEnum.values().length];

    static
    {
        try
        {
            KLINE_REQ_INDEX[WeipanHttp.KlineReqEnum.KLINE_5.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) { }
        try
        {
            KLINE_REQ_INDEX[WeipanHttp.KlineReqEnum.KLINE_15.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) { }
        try
        {
            KLINE_REQ_INDEX[WeipanHttp.KlineReqEnum.KLINE_30.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) { }
        try
        {
            KLINE_REQ_INDEX[WeipanHttp.KlineReqEnum.KLINE_60.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) { }
    }

    KlineSwitchMap()
    {
    }
}
