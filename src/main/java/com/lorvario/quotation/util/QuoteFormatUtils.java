package com.lorvario.quotation.util;

/**
 * The quote formatting helpers (formatSignedDecimal and the rest) of com.lorvario.quotation.chart.QuoteUtils under the
 * name the gold buy screen imports.
 */
public class QuoteFormatUtils extends com.lorvario.quotation.chart.QuoteUtils {
}
