/*
 * Builds a chat-list preview; for example, prefix "Tom: " with "[voice]x" gives "Tom: [voice]",
 * with "[text]hi" gives "Tom: hi", and with "hello" gives "Tom: hello".
 */
package com.lorvario.circle.util;

/**
 * One-line preview of a chat message for chat lists.
 */
public class CircleTextUtil {

	/**
	 * The prefix, then the text of a text message, or the tag of any other kind ("[voice]",
	 * "[img]"...); a null say gives the prefix alone.
	 */
	public static String formatPreview(String prefix, String say) {
		if (say == null) {
			return prefix;
		}
		CircleChatTypeEnum kind = CircleChatTypeEnum.getEnum(say);
		return prefix + (kind == CircleChatTypeEnum.SAY_TEXT ? CircleChatTypeEnum.getContent(say) : kind.type);
	}
}
