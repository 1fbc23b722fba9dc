package com.lorvario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Emoji text parsing: the stock, topic and mention tokens of a message and how they show. */
@RunWith(RobolectricTestRunner.class)
public class EmojiUtil2Test {
	static final String TEXT = "看好$平安银行(SZ000001)$和#新年行情# @(小明)「{\"params\":\"9\",\"type\":1}」";

	@Test
	public void tokensAreFoundInOrder() {
		List<String> links = EmojiUtil2.parse(TEXT);
		assertEquals(Arrays.asList("$平安银行(SZ000001)$", "#新年行情#", "@(小明)「{\"params\":\"9\",\"type\":1}」"), links);
		// A $...$ without a code is no stock.
		assertTrue(EmojiUtil2.parse("赚了$100$").isEmpty());
		assertTrue(EmojiUtil2.parse(null).isEmpty());
	}

	@Test
	public void tokensShowAsClickableNames() {
		CharSequence shown = EmojiUtil.format(TEXT, EmojiUtil2.parse(TEXT), false, RuntimeEnvironment.getApplication());
		assertEquals("看好$平安银行$和#新年行情# @小明", shown.toString());
		assertEquals(3, ((Spanned) shown).getSpans(0, shown.length(), SymbolLinkSpan.class).length);
	}
}
