package com.lorvario.virualtrade.entity.parser;

/** One done simulated deal (成交记录); a deal has the order's fields. */
public class RecordParser extends EntrustRecordParser {
}
