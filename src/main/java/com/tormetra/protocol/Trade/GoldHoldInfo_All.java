/*
 * Extends a spot-position record with per-side deferred-delivery and frozen quantities and the
 * previous settlement price. The nested basic record sits under tag 0 and the seven added values
 * under tags 1 to 7. writeTo skips the nested record when it is null and always writes the
 * numbers. readFrom reads all eight tags as optional, in ascending order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

public final class GoldHoldInfo_All extends JceStruct{

    /**
     * Shared template passed to the reader so that tag 0 decodes as a GoldHoldInfo.
     */
    static GoldHoldInfo cache_goldHoldInfo = new GoldHoldInfo();

    /* 基本信息部份 */
    public GoldHoldInfo goldHoldInfo = null;
    /* 今日延期交收量买 */
    public int dayDeliLong = 0;
    /* 今日延期交收量卖 */
    public int dayDeliShort = 0;
    /* 冻结的今日平仓量（买） */
    public int dayCovLongFroz = 0;
    /* 冻结的今日平仓量（卖） */
    public int dayCovShortFroz = 0;
    /* 冻结延期交收量（买） */
    public int delLongFroz = 0;
    /* 冻结延期交收量（卖） */
    public int delShortFroz = 0;
    /* 昨结算 */
    public double lastSettlePri = 0.0;

    public GoldHoldInfo_All() {

    }
    public GoldHoldInfo_All(
        GoldHoldInfo goldHoldInfo,
        int dayDeliLong,
        int dayDeliShort,
        int dayCovLongFroz,
        int dayCovShortFroz,
        int delLongFroz,
        int delShortFroz,
        double lastSettlePri
    ) {
        this.goldHoldInfo = goldHoldInfo;
        this.dayDeliLong = dayDeliLong;
        this.dayDeliShort = dayDeliShort;
        this.dayCovLongFroz = dayCovLongFroz;
        this.dayCovShortFroz = dayCovShortFroz;
        this.delLongFroz = delLongFroz;
        this.delShortFroz = delShortFroz;
        this.lastSettlePri = lastSettlePri;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (null != goldHoldInfo) {
            _os.write(goldHoldInfo , 0);
        }
        // Tags 1 to 6 pair buy then sell: 1 and 2 are today's deferred delivery, 3 and 4 are
        // frozen closing, and 5 and 6 are frozen deferred delivery. Tag 7 is the previous
        // settlement price.
        _os.write(dayDeliLong , 1);
        _os.write(dayDeliShort , 2);
        _os.write(dayCovLongFroz , 3);
        _os.write(dayCovShortFroz , 4);
        _os.write(delLongFroz , 5);
        _os.write(delShortFroz , 6);
        _os.write(lastSettlePri , 7);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        goldHoldInfo = _is.read(cache_goldHoldInfo, 0, false);
        // Each numeric read passes the current field value as the fallback, so a missing tag
        // leaves that field as it was before the call.
        dayDeliLong = _is.read(dayDeliLong, 1, false);
        dayDeliShort = _is.read(dayDeliShort, 2, false);
        dayCovLongFroz = _is.read(dayCovLongFroz, 3, false);
        dayCovShortFroz = _is.read(dayCovShortFroz, 4, false);
        delLongFroz = _is.read(delLongFroz, 5, false);
        delShortFroz = _is.read(delShortFroz, 6, false);
        lastSettlePri = _is.read(lastSettlePri, 7, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
