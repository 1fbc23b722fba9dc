/*
 * Formats minute-of-day counts as HH:mm.
 */
package com.lorvario.upgold.widget;

import java.util.Locale;

/**
 * Times of the day given in minutes since midnight.
 */
class TimeFormatUtil {

    /** 570 gives "09:30". */
    static String formatMinutes(int minutes) {
        // Hours wrap at 24, so 1500 gives "01:00"; Locale.US keeps ASCII digits.
        return String.format(Locale.US, "%02d:%02d", minutes / 60 % 24, minutes % 60);
    }
}
