package pinyin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import pinyin.format.JsDispatcher;

/** Runs on a three-character table in the test resources, in the format of the full table. */
public class PinyinConverterTest {

	@Test
	public void convertsEachReadingWithOrWithoutTone() throws Exception {
		assertArrayEquals(new String[] { "zhong1", "zhong4" }, PinyinConverter.convert('中', new JsDispatcher(true)));
		assertArrayEquals(new String[] { "wen" }, PinyinConverter.convert('文', new JsDispatcher(false)));
		assertArrayEquals(new String[] { "lu:", "lu" }, PinyinConverter.convert('绿', new JsDispatcher(false)));
	}

	@Test
	public void characterWithoutPinyinGivesNull() throws Exception {
		assertNull(PinyinConverter.convert('a', new JsDispatcher(true)));
		assertNull(PinyinConverter.convert('国', new JsDispatcher(true)));
	}
}
