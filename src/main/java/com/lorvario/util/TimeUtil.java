/*
 * Parses server times of 8 to 14 digits into Dates and formats Dates for display, including a
 * relative form (刚刚, minutes ago, today, yesterday) built on calendar-day arithmetic in the
 * device's default time zone. Every pattern gets a fresh SimpleDateFormat in Locale.CHINA.
 * Failures return null, 0, "" or the input instead of throwing, except in intradayDate.
 */
package com.lorvario.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server sends them (yyyyMMddHHmmss, with or without separators) and as the app
 * shows them.
 */
public class TimeUtil {
	static final String SERVER_FORMAT = "yyyyMMddHHmmss";

	/** Messages closer together than this are shown under one time label. */
	static final long NEAR_MILLIS = 5 * 60 * 1000L;

	public static Date now() {
		return new Date();
	}

	/** Parses a server time; separators are ignored. Returns null when the text is no time. */
	public static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// Separators are dropped first, so any spacing of yyyy-MM-dd HH:mm:ss reduces to plain
		// digits.
		String digits = time.replaceAll("[^0-9]", "");
		if (digits.length() < 8 || digits.length() > 14) {
			return null;
		}
		try {
			// The pattern is cut to the digit count: 12 digits are read as yyyyMMddHHmm and 8 as
			// yyyyMMdd.
			return pattern(SERVER_FORMAT.substring(0, digits.length())).parse(digits);
		} catch (Exception e) {
			return null;
		}
	}

	/** Milliseconds of a server time, or 0 when it cannot be parsed. */
	public static long toMillis(String time) {
		Date date = parse(time);
		return date == null ? 0 : date.getTime();
	}

	/** The server form yyyyMMddHHmmss. */
	public static String format(Date date) {
		return date == null ? "" : pattern(SERVER_FORMAT).format(date);
	}

	/** yyyyMMdd, the day a kline image is drawn for. */
	public static String formatDay(Date date) {
		return date == null ? "" : pattern("yyyyMMdd").format(date);
	}

	public static String formatDate(Date date) {
		return date == null ? "" : pattern("yyyy-MM-dd").format(date);
	}

	public static String formatHourMinute(Date date) {
		return date == null ? "" : pattern("HH:mm").format(date);
	}

	/**
	 * A time for display, relative to now: 刚刚, N分钟前, today HH:mm, 昨天 HH:mm, MM-dd HH:mm this
	 * year, else yyyy-MM-dd.
	 */
	public static String formatTime(Date date) {
		if (date == null) {
			return "";
		}
		Date now = now();
		long diff = now.getTime() - date.getTime();
		// Future times (negative diff) skip the seconds and minutes cases. Example: 125000 ms ago
		// gives 2分钟前.
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		// This counts calendar days, not 24-hour spans: a time from 23:00 yesterday read at 08:00
		// today is 昨天, though only nine hours have passed.
		int days = daysBetween(now, date);
		if (days == 0) {
			return pattern("HH:mm").format(date);
		}
		if (days == 1) {
			return "昨天 " + pattern("HH:mm").format(date);
		}
		Calendar a = Calendar.getInstance();
		a.setTime(now);
		Calendar b = Calendar.getInstance();
		b.setTime(date);
		if (a.get(Calendar.YEAR) == b.get(Calendar.YEAR)) {
			return pattern("MM-dd HH:mm").format(date);
		}
		return pattern("yyyy-MM-dd").format(date);
	}

	public static String formatTime(long millis) {
		return formatTime(new Date(millis));
	}

	public static String formatTime(String time) {
		return formatTime(parse(time));
	}

	/** A server time in the given pattern; "" when it cannot be parsed. */
	public static String formatTime(String time, String toPattern) {
		Date date = parse(time);
		return date == null ? "" : pattern(toPattern).format(date);
	}

	/** Rewrites a time from one pattern to another; unparsable text comes back as it is. */
	public static String formatTime(String time, String fromPattern, String toPattern) {
		if (time == null) {
			return "";
		}
		try {
			// A bad pattern and text that does not parse both land in the catch and return the
			// input.
			return pattern(toPattern).format(pattern(fromPattern).parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/** Picks the hour, minute and second parts of HH:mm:ss (or HHmmss), joined by ':'. */
	public static String formatTime(String time, boolean hour, boolean minute, boolean second) {
		if (time == null) {
			return "";
		}
		// Example: "09:30:15" with hour and minute set gives "09:30"; anything that is not six
		// digits once colons are removed comes back as given.
		String digits = time.replace(":", "");
		if (digits.length() != 6) {
			return time;
		}
		StringBuilder sb = new StringBuilder();
		boolean[] parts = { hour, minute, second };
		for (int i = 0; i < 3; i++) {
			if (parts[i]) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				sb.append(digits, i * 2, i * 2 + 2);
			}
		}
		return sb.toString();
	}

	/** HH:mm:ss (or HHmmss) as the number HHmmss; -1 when it is no time. */
	public static int parseTimeToInt(String time) {
		if (time == null) {
			return -1;
		}
		String digits = time.replace(":", "");
		if (digits.length() != 6) {
			return -1;
		}
		try {
			// Leading zeros vanish: "09:30:00" gives 93000.
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * An intraday time yyyyMMddHHmm as the ten-digit int the charts keep: the last eight digits are
	 * MMddHHmm, which the screens read from the third digit on; the year keeps only its last digit
	 * behind a 1, so the value fits in an int: "202401021530" gives 1401021530.
	 */
	public static int intradayDate(String time) {
		// Needs at least 12 characters, with digits at positions 3 to 11, or it throws; the
		// largest result, 1912312359, stays below Integer.MAX_VALUE.
		return Integer.parseInt("1" + time.substring(3, 12));
	}

	/** Calendar days from 'from' to 'to' (positive when 'to' is later). */
	public static int daysBetween(Date to, Date from) {
		// Rounding absorbs days an hour short or long at daylight-saving changes.
		return (int) Math.round((dayStart(to) - dayStart(from)) / (24 * 60 * 60 * 1000.0));
	}

	public static boolean isSameDay(Date a, Date b) {
		return a != null && b != null && dayStart(a) == dayStart(b);
	}

	/** Whether two message times are close enough to share one time label. */
	public static boolean isNear(Date a, Date b) {
		return a != null && b != null && Math.abs(a.getTime() - b.getTime()) < NEAR_MILLIS;
	}

	/** Whole seconds from now until a server time (negative once it has passed). */
	public static long secondsUntil(String time) {
		// A time that cannot be parsed counts as 0 ms, which gives a large negative value.
		return (toMillis(time) - System.currentTimeMillis()) / 1000L;
	}

	/** The prefix followed by the remaining time, e.g. "倒计时:1天02:03:04" or "倒计时:02:03:04". */
	public static String formatCountdown(String prefix, long seconds) {
		// Example: 3661 seconds gives 01:01:01 with no day part; negative input shows as 00:00:00.
		if (seconds < 0) {
			seconds = 0;
		}
		long days = seconds / 86400;
		String clock = String.format(Locale.US, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
		return prefix + (days > 0 ? days + "天" : "") + clock;
	}

	private static long dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * SimpleDateFormat keeps mutable state and is not thread-safe, so no instance is shared.
	 */
	private static SimpleDateFormat pattern(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}
}
