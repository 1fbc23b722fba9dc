/*
 * Converts between Date and text with a fixed US locale, so digits and month names do not follow
 * the device's locale.
 */
package com.velrodor.investmentadviser.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return 不合格式时为 null
     */
    public static Date parse(String text, String pattern) {
        // A new format is made per call, so no instance is shared across threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
        // them over.
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
