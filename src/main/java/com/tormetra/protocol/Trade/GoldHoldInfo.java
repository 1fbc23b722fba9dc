/*
 * Carries one product's spot position on a precious-metal account as paired buy-side and sell-side
 * values: quantities, available quantities, open and holding average prices, margin in use, and
 * today's opened and closed quantities. writeTo emits tags 0 to 14 in declaration order, skipping
 * only a null product code. readFrom reads all fifteen tags as optional, in the same order.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

/**
 * 贵金属持仓信息
 */
public final class GoldHoldInfo extends JceStruct{

    /* 品种 */
    public String proCode = "";
    /* 买入持仓 */
    public int lAmt = 0;
    /* 卖出持仓 */
    public int sAmt = 0;
    /* 买可用 */
    public int canUseLong = 0;
    /* 卖可用 */
    public int canUseShort = 0;
    /* 买开仓均价 */
    public double lOpenPri = 0.0;
    /* 卖开仓均价 */
    public double sOpenPri = 0.0;
    /* 买多持仓均价 */
    public double lPosiPri = 0.0;
    /* 卖空持仓均价 */
    public double sPosiPri = 0.0;
    /* 当前实占保证金（买） */
    public double lMarginle = 0.0;
    /* 当前实占保证金（卖） */
    public double sMarginle = 0.0;
    /* 买日开仓 */
    public int dOpenLong = 0;
    /* 卖日开仓 */
    public int dOpenShort = 0;
    /* 买平仓 */
    public int dCovLong = 0;
    /* 卖平仓 */
    public int dCovShort = 0;

    /**
     * Defaults are an empty product code and zeros; readFrom passes these current values as the
     * fallbacks for tags 1 to 14.
     */
    public GoldHoldInfo () {

    }
    /**
     * Parameter order matches the tag order 0 to 14 used by writeTo and readFrom; values are
     * stored as given.
     */
    public GoldHoldInfo (
        String proCode ,
        int lAmt ,
        int sAmt ,
        int canUseLong ,
        int canUseShort ,
        double lOpenPri ,
        double sOpenPri ,
        double lPosiPri ,
        double sPosiPri ,
        double lMarginle ,
        double sMarginle ,
        int dOpenLong ,
        int dOpenShort ,
        int dCovLong ,
        int dCovShort
    ) {
        this.proCode = proCode;
        this.lAmt = lAmt;
        this.sAmt = sAmt;
        this.canUseLong = canUseLong;
        this.canUseShort = canUseShort;
        this.lOpenPri = lOpenPri;
        this.sOpenPri = sOpenPri;
        this.lPosiPri = lPosiPri;
        this.sPosiPri = sPosiPri;
        this.lMarginle = lMarginle;
        this.sMarginle = sMarginle;
        this.dOpenLong = dOpenLong;
        this.dOpenShort = dOpenShort;
        this.dCovLong = dCovLong;
        this.dCovShort = dCovShort;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // The product code is the only field that can be null; every other field is a primitive
        // and is written unconditionally, zeros included.
        if ( null != proCode) {
            _os.write(proCode , 0);
        }
        // From tag 1 on, buy and sell values alternate in pairs: odd tags carry the buy side and
        // even tags the sell side. For example, tag 5 is the buy open average and tag 6 the sell
        // open average, and tags 13 and 14 are today's buy and sell closings.
        _os.write(lAmt , 1);
        _os.write(sAmt , 2);
        _os.write(canUseLong , 3);
        _os.write(canUseShort , 4);
        _os.write(lOpenPri , 5);
        _os.write(sOpenPri , 6);
        _os.write(lPosiPri , 7);
        _os.write(sPosiPri , 8);
        _os.write(lMarginle , 9);
        _os.write(sMarginle , 10);
        _os.write(dOpenLong , 11);
        _os.write(dOpenShort , 12);
        _os.write(dCovLong , 13);
        _os.write(dCovShort , 14);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        proCode = _is.readString(0, false);
        lAmt = _is.read(lAmt, 1, false);
        sAmt = _is.read(sAmt, 2, false);
        canUseLong = _is.read(canUseLong, 3, false);
        canUseShort = _is.read(canUseShort, 4, false);
        lOpenPri = _is.read(lOpenPri, 5, false);
        sOpenPri = _is.read(sOpenPri, 6, false);
        lPosiPri = _is.read(lPosiPri, 7, false);
        sPosiPri = _is.read(sPosiPri, 8, false);
        lMarginle = _is.read(lMarginle, 9, false);
        sMarginle = _is.read(sMarginle, 10, false);
        dOpenLong = _is.read(dOpenLong, 11, false);
        dOpenShort = _is.read(dOpenShort, 12, false);
        dCovLong = _is.read(dCovLong, 13, false);
        dCovShort = _is.read(dCovShort, 14, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
