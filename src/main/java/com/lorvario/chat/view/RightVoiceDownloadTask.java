package com.lorvario.chat.view;

import com.lorvario.chat.task.BaseDownloadTask;
import com.lorvario.util.ImageFileCache;

import java.io.File;

/** Downloads the bubble's voice message, then plays it; a failed download leaves it idle. */
class RightVoiceDownloadTask extends BaseDownloadTask {
	final ChatRightPlayVoiceView view;

	RightVoiceDownloadTask(ChatRightPlayVoiceView view, String path, ImageFileCache fileCache, String fileName) {
		super(path, fileCache, fileName);
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		view.setState(1);
	}

	@Override
	protected void onDownloaded(File file) {
		if (file != null && view.voiceLoadAndPlay != null) {
			view.voiceLoadAndPlay.play(file, view.position);
			view.setState(1);
		} else {
			view.setState(0);
		}
	}
}
