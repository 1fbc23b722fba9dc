package com.lorvario.quotation.util;

/**
 * The quote helpers of com.lorvario.quotation.chart.QuoteUtils under the name the gold trading screens import.
 */
public class QuoteUtils extends com.lorvario.quotation.chart.QuoteUtils {
}
