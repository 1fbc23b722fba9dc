/*
 * Checks that PinyinConverter.convert gives every reading of a character: with the tone digit when
 * the format is built with true, without it when built with false, and null for characters that
 * have no reading.
 */
package pinyin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import pinyin.format.PinyinOutputFormat;

/** Runs on the full table (pinyin4j 2.5.1's). */
public class PinyinConverterTest {

	@Test
	public void convertsEachReadingWithOrWithoutTone() throws Exception {
		assertArrayEquals(new String[] { "zhong1", "zhong4" }, PinyinConverter.convert('中', new PinyinOutputFormat(true)));
		assertArrayEquals(new String[] { "guo" }, PinyinConverter.convert('国', new PinyinOutputFormat(false)));
		// Without tones, 绿 keeps its two readings, "lu:" and "lu", as separate entries.
		assertArrayEquals(new String[] { "lu:", "lu" }, PinyinConverter.convert('绿', new PinyinOutputFormat(false)));
	}

	@Test
	public void characterWithoutPinyinGivesNull() throws Exception {
		// A Latin letter has no entry in the table.
		assertNull(PinyinConverter.convert('a', new PinyinOutputFormat(true)));
		// A character the table marks (none0).
		assertNull(PinyinConverter.convert('\u4E06', new PinyinOutputFormat(true)));
	}
}
