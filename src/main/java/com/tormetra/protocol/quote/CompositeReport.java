/*
 * Bundles a report's identity (an int id at tag 0, a short type at tag 1, and title and author
 * strings at tags 2 and 3) with five nested structs at tags 4 to 8, so they encode and decode as
 * one unit. readFrom fills the fields in ascending tag order and passes a shared static default
 * for each nested type, while writeTo emits the same tags in the same order. Every reference field
 * is written only when non-null, so a partly filled report encodes with the missing tags left out.
 */
package com.tormetra.protocol.quote;

import com.tormetra.jce.codec.JceInputStream;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.jce.codec.JceStruct;

public final class CompositeReport extends JceStruct {
    /**
     * The five static defaults are shared by all instances and are only handed to the reader to
     * name each nested type; the decoded results are assigned to the instance fields.
     */
    static VolumeSummary DEFAULT_SUMMARY = new VolumeSummary();
    static TradeStatistics DEFAULT_STATS = new TradeStatistics();
    static PriceRange DEFAULT_RANGE = new PriceRange();
    static Quote DEFAULT_DETAIL = new Quote();
    static MarketQuote DEFAULT_QUOTE = new MarketQuote();
    public int reportId = 0;
    public short reportType = 0;
    public String title = "";
    public String author = "";
    public VolumeSummary summary = null;
    public TradeStatistics statistics = null;
    public PriceRange range = null;
    public Quote trades = null;
    public MarketQuote quote = null;

    public CompositeReport() {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        reportId = _is.read(reportId, 0, false);
        reportType = _is.read(reportType, 1, false);
        title = _is.readString(2, false);
        author = _is.readString(3, false);
        summary = _is.read(DEFAULT_SUMMARY, 4, false);
        statistics = _is.read(DEFAULT_STATS, 5, false);
        range = _is.read(DEFAULT_RANGE, 6, false);
        trades = _is.read(DEFAULT_DETAIL, 7, false);
        quote = _is.read(DEFAULT_QUOTE, 8, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(reportId, 0);
        _os.write(reportType, 1);
        if (title != null) {
            _os.write(title, 2);
        }
        if (author != null) {
            _os.write(author, 3);
        }
        if (summary != null) {
            _os.write(summary, 4);
        }
        if (statistics != null) {
            _os.write(statistics, 5);
        }
        if (range != null) {
            _os.write(range, 6);
        }
        if (trades != null) {
            _os.write(trades, 7);
        }
        if (quote != null) {
            _os.write(quote, 8);
        }
        _os.endWrite();
    }
}
