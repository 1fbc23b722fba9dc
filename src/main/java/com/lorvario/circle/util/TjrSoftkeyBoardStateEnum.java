/*
 * Names the panel under a chat input; getCurrShow returns the constant's name, e.g. "showFace", so
 * renaming a constant changes that string.
 */
package com.lorvario.circle.util;

/**
 * Which panel sits under a chat input: none (soft keyboard or nothing), faces, voice recorder or
 * the "more" menu.
 */
public enum TjrSoftkeyBoardStateEnum {
	showNothing, showFace, showVoice, showMore;

	public static TjrSoftkeyBoardStateEnum getDefault() {
		return showNothing;
	}

	public String getCurrShow() {
		return name();
	}
}
