package com.lorvario.quotation.format;

import com.lorvario.quotation.util.PriceFormatter;

/**
 * 数字格式化，与 PriceFormatter.format 相同：按小数位数保留，signed 时带正负号。
 */
public class NumberFormatter extends PriceFormatter {
}
