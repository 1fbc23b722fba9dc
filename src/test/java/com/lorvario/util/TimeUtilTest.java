package com.lorvario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtilTest {

	@Test
	public void serverTimesParseWithOrWithoutSeparators() {
		Date date = TimeUtil.parse("2016-03-05 09:07:02");
		assertEquals("20160305090702", TimeUtil.format(date));
		assertEquals(date, TimeUtil.parse("20160305090702"));
		assertEquals("2016-03-05", TimeUtil.formatDate(TimeUtil.parse("20160305")));
		assertNull(TimeUtil.parse("yesterday"));
		assertEquals(0, TimeUtil.toMillis(null));
		assertEquals("03月05日", TimeUtil.formatTime("20160305", "yyyyMMdd", "MM月dd日"));
		// Text that is no time in the given pattern comes back unchanged.
		assertEquals("soon", TimeUtil.formatTime("soon", "yyyyMMdd", "MM月dd日"));
	}

	@Test
	public void displayTimeIsRelativeToNow() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", TimeUtil.formatTime(now - 20 * 1000L));
		assertEquals("5分钟前", TimeUtil.formatTime(now - 5 * 60 * 1000L - 1000L));
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 10);
		yesterday.set(Calendar.MINUTE, 30);
		assertEquals("昨天 10:30", TimeUtil.formatTime(yesterday.getTime()));
		Calendar longAgo = Calendar.getInstance();
		longAgo.add(Calendar.YEAR, -2);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(longAgo.getTime()),
				TimeUtil.formatTime(longAgo.getTime()));
		assertEquals("", TimeUtil.formatTime((Date) null));
	}

	@Test
	public void clockPartsCountdownAndNearness() {
		assertEquals("09:30", TimeUtil.formatTime("09:30:15", true, true, false));
		assertEquals(93015, TimeUtil.parseTimeToInt("093015"));
		assertEquals(-1, TimeUtil.parseTimeToInt("9:30"));
		assertEquals("倒计时:1天01:01:01", TimeUtil.formatCountdown("倒计时:", 86400 + 3661));
		assertEquals("倒计时:00:00:00", TimeUtil.formatCountdown("倒计时:", -5));
		Date a = TimeUtil.parse("20160305090000");
		assertTrue(TimeUtil.isNear(a, TimeUtil.parse("20160305090400")));
		assertFalse(TimeUtil.isNear(a, TimeUtil.parse("20160305091000")));
	}
}
