/*
 * Carries one historical balance record as a serializable struct: a nested GoldHisBalInfo at tag 0
 * followed by 37 double amounts at tags 1 through 37. writeTo and readFrom walk the same fixed tag
 * sequence, so each value's numeric tag, not the field declaration order, ties it to its slot in
 * the stream. Every tag is optional on read. The shared static cache_goldHisBalInfo is handed to
 * readFrom for tag 0. beginWrite and endRead bracket each pass, and the inherited precision field
 * carries the setting from a read into the next write.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class GoldHisBalInfo_All extends JceStruct {
    /**
     * Built once in the static initializer and shared by every instance. readFrom passes it to the
     * tag 0 read in place of a field value, and nothing in this class reassigns it afterwards.
     */
    static GoldHisBalInfo cache_goldHisBalInfo;
    /**
     * Fields are declared in name order, and a field's wire tag comes only from its position in
     * writeTo and readFrom. For example, baseMargin is tag 14 and lastBal is tag 1.
     */
    public double baseMargin;
    public double covSurplus;
    public double curBal;
    public double curCanGet;
    public double curCanUse;
    public double dayForwardFroz;
    public double dayIncrInte;
    public double dayIncrInteTax;
    public double dayLongFroz;
    public double dayStorFareFroz;
    public double dayTakeMargin;
    public double delPrepare;
    public double deliMargin;
    public double floatSurplus;
    /**
     * Nested record at tag 0. It is null after the no-argument constructor, and writeTo leaves tag
     * 0 out of the stream for as long as it stays null.
     */
    public GoldHisBalInfo goldHisBalInfo;
    public double inBal;
    public double inteIntegral;
    public double lastBal;
    public double lastBaseMargin;
    public double lastCanUse;
    public double lastDeliMargin;
    public double lastDeliPrepare;
    public double lastForwardFroz;
    public double lastLongFroz;
    public double lastMargin;
    public double lastReserve;
    public double lastStorFareFroz;
    public double lastTakeMargin;
    public double outBal;
    public double payBreach;
    public double puniIntegral;
    public double realBuy;
    public double realMargin;
    public double realReserve;
    public double realSell;
    public double takeBreach;
    public double waitIncrInte;
    public double waitIncrInteTax;

    static {
        // Runs once at class load, so the cache exists before any instance can call readFrom.
        cache_goldHisBalInfo = new GoldHisBalInfo();
    }

    /**
     * Leaves the nested record null and all 37 amounts at 0.0. Each double read in readFrom passes
     * the field's current value, so these zeros are what a fresh instance keeps for any amount tag
     * the stream lacks.
     */
    public GoldHisBalInfo_All() {
        this.goldHisBalInfo = null;
        this.lastBal = 0.0d;
        this.lastCanUse = 0.0d;
        this.curBal = 0.0d;
        this.curCanUse = 0.0d;
        this.curCanGet = 0.0d;
        this.lastMargin = 0.0d;
        this.lastReserve = 0.0d;
        this.outBal = 0.0d;
        this.inBal = 0.0d;
        this.realBuy = 0.0d;
        this.realSell = 0.0d;
        this.realReserve = 0.0d;
        this.realMargin = 0.0d;
        this.baseMargin = 0.0d;
        this.lastBaseMargin = 0.0d;
        this.delPrepare = 0.0d;
        this.lastDeliPrepare = 0.0d;
        this.deliMargin = 0.0d;
        this.lastDeliMargin = 0.0d;
        this.payBreach = 0.0d;
        this.takeBreach = 0.0d;
        this.covSurplus = 0.0d;
        this.floatSurplus = 0.0d;
        this.lastLongFroz = 0.0d;
        this.dayLongFroz = 0.0d;
        this.lastForwardFroz = 0.0d;
        this.dayForwardFroz = 0.0d;
        this.inteIntegral = 0.0d;
        this.puniIntegral = 0.0d;
        this.waitIncrInte = 0.0d;
        this.waitIncrInteTax = 0.0d;
        this.dayIncrInte = 0.0d;
        this.dayIncrInteTax = 0.0d;
        this.lastTakeMargin = 0.0d;
        this.dayTakeMargin = 0.0d;
        this.lastStorFareFroz = 0.0d;
        this.dayStorFareFroz = 0.0d;
    }

    /**
     * Parameters come in tag order (the nested record, then tags 1 to 37), not in field
     * declaration order, and each one is stored as given. The nested record may be null, in which
     * case tag 0 is skipped on write.
     */
    public GoldHisBalInfo_All(GoldHisBalInfo goldHisBalInfo, double lastBal, double lastCanUse, double curBal, double curCanUse, double curCanGet, double lastMargin, double lastReserve, double outBal, double inBal, double realBuy, double realSell, double realReserve, double realMargin, double baseMargin, double lastBaseMargin, double delPrepare, double lastDeliPrepare, double deliMargin, double lastDeliMargin, double payBreach, double takeBreach, double covSurplus, double floatSurplus, double lastLongFroz, double dayLongFroz, double lastForwardFroz, double dayForwardFroz, double inteIntegral, double puniIntegral, double waitIncrInte, double waitIncrInteTax, double dayIncrInte, double dayIncrInteTax, double lastTakeMargin, double dayTakeMargin, double lastStorFareFroz, double dayStorFareFroz) {
        this.goldHisBalInfo = goldHisBalInfo;
        this.lastBal = lastBal;
        this.lastCanUse = lastCanUse;
        this.curBal = curBal;
        this.curCanUse = curCanUse;
        this.curCanGet = curCanGet;
        this.lastMargin = lastMargin;
        this.lastReserve = lastReserve;
        this.outBal = outBal;
        this.inBal = inBal;
        this.realBuy = realBuy;
        this.realSell = realSell;
        this.realReserve = realReserve;
        this.realMargin = realMargin;
        this.baseMargin = baseMargin;
        this.lastBaseMargin = lastBaseMargin;
        this.delPrepare = delPrepare;
        this.lastDeliPrepare = lastDeliPrepare;
        this.deliMargin = deliMargin;
        this.lastDeliMargin = lastDeliMargin;
        this.payBreach = payBreach;
        this.takeBreach = takeBreach;
        this.covSurplus = covSurplus;
        this.floatSurplus = floatSurplus;
        this.lastLongFroz = lastLongFroz;
        this.dayLongFroz = dayLongFroz;
        this.lastForwardFroz = lastForwardFroz;
        this.dayForwardFroz = dayForwardFroz;
        this.inteIntegral = inteIntegral;
        this.puniIntegral = puniIntegral;
        this.waitIncrInte = waitIncrInte;
        this.waitIncrInteTax = waitIncrInteTax;
        this.dayIncrInte = dayIncrInte;
        this.dayIncrInteTax = dayIncrInteTax;
        this.lastTakeMargin = lastTakeMargin;
        this.dayTakeMargin = dayTakeMargin;
        this.lastStorFareFroz = lastStorFareFroz;
        this.dayStorFareFroz = dayStorFareFroz;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        // Passes the inherited precision field to beginWrite. readFrom stores endRead's result in
        // that field, so a decoded instance hands the same setting back on its next write.
        output.beginWrite(this._jce_double_precision_);
        // Only the nested record is null-checked. The amounts are primitives and are written on
        // every call, including values of exactly 0.0.
        if (this.goldHisBalInfo != null) {
            output.write(this.goldHisBalInfo, 0);
        }
        // Tags 1 to 37 follow the full constructor's parameter order. Renumbering or reordering
        // any tag here must be mirrored in readFrom and in any other code that encodes this
        // struct, or values land in the wrong fields.
        output.write(this.lastBal, 1);
        output.write(this.lastCanUse, 2);
        output.write(this.curBal, 3);
        output.write(this.curCanUse, 4);
        output.write(this.curCanGet, 5);
        output.write(this.lastMargin, 6);
        output.write(this.lastReserve, 7);
        output.write(this.outBal, 8);
        output.write(this.inBal, 9);
        output.write(this.realBuy, 10);
        output.write(this.realSell, 11);
        output.write(this.realReserve, 12);
        output.write(this.realMargin, 13);
        output.write(this.baseMargin, 14);
        output.write(this.lastBaseMargin, 15);
        // Tag 16 is delPrepare and tag 17 is lastDeliPrepare. Their spellings differ, so match
        // these two by tag, not by name.
        output.write(this.delPrepare, 16);
        output.write(this.lastDeliPrepare, 17);
        output.write(this.deliMargin, 18);
        output.write(this.lastDeliMargin, 19);
        output.write(this.payBreach, 20);
        output.write(this.takeBreach, 21);
        output.write(this.covSurplus, 22);
        output.write(this.floatSurplus, 23);
        output.write(this.lastLongFroz, 24);
        output.write(this.dayLongFroz, 25);
        output.write(this.lastForwardFroz, 26);
        output.write(this.dayForwardFroz, 27);
        output.write(this.inteIntegral, 28);
        output.write(this.puniIntegral, 29);
        output.write(this.waitIncrInte, 30);
        output.write(this.waitIncrInteTax, 31);
        output.write(this.dayIncrInte, 32);
        output.write(this.dayIncrInteTax, 33);
        output.write(this.lastTakeMargin, 34);
        output.write(this.dayTakeMargin, 35);
        output.write(this.lastStorFareFroz, 36);
        output.write(this.dayStorFareFroz, 37);
        output.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _ar) {
        // Opens the read that endRead closes at the bottom. The reads in between use the same tags
        // as writeTo.
        _ar.beginRead();
        // Every read in this method passes false as the third argument, so each tag is optional.
        // The shared cache instance is passed for the nested record instead of the field itself.
        this.goldHisBalInfo = _ar.read(cache_goldHisBalInfo, 0, false);
        // Each double read passes the field's current value, which is what comes back when the tag
        // is missing. For example, reading a stream holding only tag 1 = 12.5 into a fresh
        // instance yields lastBal 12.5, 0.0 for tags 2 to 37, and whatever the tag 0 read returns
        // for the nested record.
        this.lastBal = _ar.read(this.lastBal, 1, false);
        this.lastCanUse = _ar.read(this.lastCanUse, 2, false);
        this.curBal = _ar.read(this.curBal, 3, false);
        this.curCanUse = _ar.read(this.curCanUse, 4, false);
        this.curCanGet = _ar.read(this.curCanGet, 5, false);
        this.lastMargin = _ar.read(this.lastMargin, 6, false);
        this.lastReserve = _ar.read(this.lastReserve, 7, false);
        this.outBal = _ar.read(this.outBal, 8, false);
        this.inBal = _ar.read(this.inBal, 9, false);
        this.realBuy = _ar.read(this.realBuy, 10, false);
        this.realSell = _ar.read(this.realSell, 11, false);
        this.realReserve = _ar.read(this.realReserve, 12, false);
        this.realMargin = _ar.read(this.realMargin, 13, false);
        this.baseMargin = _ar.read(this.baseMargin, 14, false);
        this.lastBaseMargin = _ar.read(this.lastBaseMargin, 15, false);
        this.delPrepare = _ar.read(this.delPrepare, 16, false);
        this.lastDeliPrepare = _ar.read(this.lastDeliPrepare, 17, false);
        this.deliMargin = _ar.read(this.deliMargin, 18, false);
        this.lastDeliMargin = _ar.read(this.lastDeliMargin, 19, false);
        this.payBreach = _ar.read(this.payBreach, 20, false);
        this.takeBreach = _ar.read(this.takeBreach, 21, false);
        this.covSurplus = _ar.read(this.covSurplus, 22, false);
        this.floatSurplus = _ar.read(this.floatSurplus, 23, false);
        this.lastLongFroz = _ar.read(this.lastLongFroz, 24, false);
        this.dayLongFroz = _ar.read(this.dayLongFroz, 25, false);
        this.lastForwardFroz = _ar.read(this.lastForwardFroz, 26, false);
        this.dayForwardFroz = _ar.read(this.dayForwardFroz, 27, false);
        this.inteIntegral = _ar.read(this.inteIntegral, 28, false);
        this.puniIntegral = _ar.read(this.puniIntegral, 29, false);
        this.waitIncrInte = _ar.read(this.waitIncrInte, 30, false);
        this.waitIncrInteTax = _ar.read(this.waitIncrInteTax, 31, false);
        this.dayIncrInte = _ar.read(this.dayIncrInte, 32, false);
        this.dayIncrInteTax = _ar.read(this.dayIncrInteTax, 33, false);
        this.lastTakeMargin = _ar.read(this.lastTakeMargin, 34, false);
        this.dayTakeMargin = _ar.read(this.dayTakeMargin, 35, false);
        this.lastStorFareFroz = _ar.read(this.lastStorFareFroz, 36, false);
        this.dayStorFareFroz = _ar.read(this.dayStorFareFroz, 37, false);
        // Stores the precision setting reported at the end of the read, which the next writeTo
        // passes to beginWrite.
        this._jce_double_precision_ = _ar.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
