/*
 * Holds one flag that is fixed at construction and never changed; PinyinFormatter reads it to
 * decide whether tone digits stay in the output.
 */
package pinyin.format;

/**
 * How pinyin is written out: with the tone as a trailing number (zhong1) or without it (zhong).
 */
public class PinyinOutputFormat {
	private final boolean withToneNumber;

	public PinyinOutputFormat(boolean withToneNumber) {
		this.withToneNumber = withToneNumber;
	}

	public boolean isWithToneNumber() {
		return withToneNumber;
	}
}
