package pinyin.format.exception;

/**
 * Raised when pinyin cannot be written in the format asked for.
 */
public class PinyinFormatException extends Exception {
}
