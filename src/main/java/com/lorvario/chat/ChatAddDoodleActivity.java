/*
 * Decodes the image bytes it was passed, shows them in a full-screen DoodleLayout, and closes
 * itself when there is nothing to show.
 */
package com.lorvario.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lorvario.chat.stock.DoodleLayout;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * Doodle on the picture passed as PNG bytes in "bitmap"; AddDoodleCallback sends the result on to
 * ChatShareActivity.
 */
public class ChatAddDoodleActivity extends TJRBaseActionBarSwipeBackActivity {
	DoodleLayout doodleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar is hidden so the doodle view fills the whole screen.
		this.actionBar.hide();
		Bundle extras = getIntent().getExtras();
		byte[] bytes = extras == null ? null : extras.getByteArray("bitmap");
		Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// Missing extras, missing bytes and bytes BitmapFactory cannot decode all end here,
		// leaving doodleView null.
		if (bitmap == null) {
			finish();
			return;
		}
		doodleView = new DoodleLayout(this, bitmap, true);
		doodleView.initView();
		setContentView(doodleView);
		doodleView.setCallback(new AddDoodleCallback(this));
	}

	void cancelDoodle() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// doodleView is null when onCreate closed early, so recycle runs only on a view that was
		// built.
		if (doodleView != null) {
			doodleView.recycle();
		}
	}
}
