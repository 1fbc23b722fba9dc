package com.lorvario.virualtrade.entity.parser;

/** One open simulated order (未成交委托); an open order has the order's fields. */
public class OrderHelper extends EntrustRecordParser {
}
