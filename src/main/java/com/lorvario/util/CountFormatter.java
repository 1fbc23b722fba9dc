/*
 * Formats a count for display; counts above 10000 switch to units of 万 (ten thousand) with at most
 * one decimal.
 */
package com.lorvario.util;

public class CountFormatter {

    private long value = 0L;

    public CountFormatter(int count) {
        super();
        this.value = count;
    }

    public CountFormatter(long count) {
        super();
        this.value = count;
    }

    public String formatCount() {
        String countValue = "";
        if (value > 10000) {
            // 以“万”为单位，保留一位小数，按百位四舍五入
            long mb = value / 10000;
            long kb1 = value % 10000;
            long kb2 = kb1 / 1000L;
            long kb3 = kb1 % 1000L;
            // Rounds on the hundreds. For 12,550 the parts are 1, 2 and 550, which prints 1.3万.
            // For 19,600 the 9 becomes 10 and carries, which prints 2万 with no zero decimal.
            // Exactly 10000 is not above the limit and prints as is.
            if (kb3 > 499) {
                kb2 = kb2 + 1;
                if (kb2 == 10) {
                    mb = mb + 1;
                    kb2 = 0;
                }
            }
            if (kb2 != 0) {
                countValue = mb + "." + kb2;
            } else {
                countValue = String.valueOf(mb);
            }
            countValue += "万";

        } else {
            countValue = String.valueOf(value);
        }
        return countValue;
    }
}
