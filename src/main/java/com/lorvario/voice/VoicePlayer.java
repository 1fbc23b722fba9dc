/*
 * Callback that takes a voice file and the list position of its row.
 */
package com.lorvario.voice;

import java.io.File;

/**
 * Plays a downloaded voice message of a chat row; the chat list's adapter hands itself to the
 * voice views as this.
 */
public interface VoicePlayer {
	void play(File file, int position);
}
