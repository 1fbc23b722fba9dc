/*
 * Classifies a chat say by the tag it starts with, and strips that tag for display. getEnum scans
 * the constants in declaration order and returns the first one whose tag is a prefix of the say;
 * the is* helpers and gettValue all go through it.
 */
package com.lorvario.circle.util;

/**
 * Kinds of circle chat messages. A message's say text starts with its kind's tag; a say with no
 * known tag is plain text.
 */
public enum CircleChatTypeEnum {
	SAY_TEXT("[text]", 0),
	SAY_VOICE("[voice]", 1),
	SAY_IMG("[img]", 2),
	SAY_FDM("[fdm]", 3),
	SAY_KLINE_BOX("[klinebox]", 4),
	SAY_BEAN_BOX("[beanbox]", 5),
	SAY_JSON("[json]", 6),
	SAY_TIP("[tip]", 7),
	SAY_UNREAD_MESSAGE("[unread]", 8);

	public final String type;
	public final int value;

	CircleChatTypeEnum(String type, int value) {
		this.type = type;
		this.value = value;
	}

	public static CircleChatTypeEnum getEnum(String say) {
		if (say != null) {
			for (CircleChatTypeEnum e : values()) {
				if (say.startsWith(e.type))
					return e;
			}
		}
		// A null say also ends here, as SAY_TEXT.
		return SAY_TEXT;
	}

	public static int gettValue(String say) {
		return getEnum(say).value;
	}

	public static boolean isText(String say) {
		return getEnum(say) == SAY_TEXT;
	}

	public static boolean isVoice(String say) {
		return getEnum(say) == SAY_VOICE;
	}

	public static boolean isKlineBox(String say) {
		return getEnum(say) == SAY_KLINE_BOX;
	}

	public static boolean isBeanBox(String say) {
		return getEnum(say) == SAY_BEAN_BOX;
	}

	public static boolean isDefaultJson(String say) {
		return getEnum(say) == SAY_JSON;
	}

	public static boolean isTip(String say) {
		return getEnum(say) == SAY_TIP;
	}

	/** The say text without its tag. */
	public static String getContent(String say) {
		CircleChatTypeEnum e = getEnum(say);
		// Only a say that really starts with the tag loses it: "[img]a.png" gives "a.png", an
		// untagged "hello" comes back unchanged, and null stays null.
		return say != null && say.startsWith(e.type) ? say.substring(e.type.length()) : say;
	}
}
