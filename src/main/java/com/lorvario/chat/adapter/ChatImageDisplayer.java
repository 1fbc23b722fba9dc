package com.lorvario.chat.adapter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Shows a loaded picture of a chat row as it is. */
class ChatImageDisplayer implements BitmapDisplayer {
	final ChatRoomListAdapter adapter;

	ChatImageDisplayer(ChatRoomListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
	}
}
