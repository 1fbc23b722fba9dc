/*
 * Describes one past order on a precious-metal account as seven strings, two integer quantities
 * and one price, and converts it to and from tagged binary form. Tags 0 to 9 follow field
 * declaration order. writeTo skips any null string, and readFrom treats every tag as optional, so
 * a record with gaps still round-trips.
 */
package com.tormetra.protocol.Trade;

import com.tormetra.jce.codec.JceStruct;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceInputStream;

public final class GoldHisOrderInfo extends JceStruct{

    /* 委托日期 */
    public String orderDate = "";
    /* 交易市场 */
    public String exchType = "";
    /* 品种 */
    public String proCode = "";
    /* 委托数量 */
    public int orderAmt = 0;
    /* 委托价格 */
    public double orderPrice = 0.0;
    /* 剩余数量 */
    public int remainAmt = 0;
    /* 开平仓方向 */
    public String offSetFlag = "";
    /* 挂单状态 */
    public String orderStat = "";
    /* 是否撤消 */
    public String cancelFlag = "";
    /* 委托时间 */
    public String orderTime = "";

    /**
     * Leaves empty strings and zeros; the numeric zeros are also the fallback values readFrom
     * passes in for tags 3 to 5.
     */
    public GoldHisOrderInfo() {

    }
    public GoldHisOrderInfo(
        String orderDate,
        String exchType,
        String proCode,
        int orderAmt,
        double orderPrice,
        int remainAmt,
        String offSetFlag,
        String orderStat,
        String cancelFlag,
        String orderTime
    ) {
        this.orderDate = orderDate;
        this.exchType = exchType;
        this.proCode = proCode;
        this.orderAmt = orderAmt;
        this.orderPrice = orderPrice;
        this.remainAmt = remainAmt;
        this.offSetFlag = offSetFlag;
        this.orderStat = orderStat;
        this.cancelFlag = cancelFlag;
        this.orderTime = orderTime;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        // Each string tag is emitted only when its field is non-null, so a null field leaves a gap
        // in the tag sequence rather than being sent as an empty string.
        if (null != orderDate) {
            _os.write(orderDate , 0);
        }
        if (null != exchType) {
            _os.write(exchType , 1);
        }
        if (null != proCode) {
            _os.write(proCode , 2);
        }
        // Tags 3 to 5 hold primitives with no null state, so they are always written, zero
        // included.
        _os.write(orderAmt , 3);
        _os.write(orderPrice , 4);
        _os.write(remainAmt , 5);
        if (null != offSetFlag) {
            _os.write(offSetFlag , 6);
        }
        if (null != orderStat) {
            _os.write(orderStat , 7);
        }
        if (null != cancelFlag) {
            _os.write(cancelFlag , 8);
        }
        if (null != orderTime) {
            _os.write(orderTime , 9);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Reads in the same ascending tag order writeTo uses; for tags 3 to 5 the current field
        // value is passed in as the value to keep when the tag is missing.
        orderDate = _is.readString(0, false);
        exchType = _is.readString(1, false);
        proCode = _is.readString(2, false);
        orderAmt = _is.read(orderAmt, 3, false);
        orderPrice = _is.read(orderPrice, 4, false);
        remainAmt = _is.read(remainAmt, 5, false);
        offSetFlag = _is.readString(6, false);
        orderStat = _is.readString(7, false);
        cancelFlag = _is.readString(8, false);
        orderTime = _is.readString(9, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
