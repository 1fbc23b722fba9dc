/*
 * Adds stickers to a StickerLayout the way the doodle panel does, then sends raw touch events
 * straight to onTouchEvent. The test checks which sticker a touch picks, how a drag moves it, how
 * a picked sticker is brought to the front, and which ids the selection listener receives. The
 * stickers overlap at the origin, so the order in which they were added decides which one is on
 * top.
 */
package com.lorvario.h.sticker.view;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Stickers on a doodle layer, added as the chat's doodle panel adds them (IconAddListener). */
@RunWith(RobolectricTestRunner.class)
public class StickerLayoutTest {

	private static StickerImageView sticker(StickerLayout layout, int index) {
		// Each sticker is a 100×100 bitmap placed at the origin, so at first its mapped rectangle
		// spans 0 to 100 on both axes.
		StickerImageView image = new StickerImageView(RuntimeEnvironment.getApplication());
		image.setParam(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		image.setIndex(index);
		layout.addView(image);
		return image;
	}

	private static void touch(StickerLayout layout, int action, float x, float y) {
		// The down time and the event time are the same, and the meta state is 0. The event skips
		// dispatch and goes straight to onTouchEvent.
		long now = SystemClock.uptimeMillis();
		layout.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void touchPicksTheStickerUnderTheFingerAndDragMovesIt() {
		StickerLayout layout = new StickerLayout(RuntimeEnvironment.getApplication());
		final List<Integer> selected = new ArrayList<Integer>();
		layout.setLayoutInterface(new StickerLayout.OnStickerSelectedListener() {
			@Override
			public void onStickerSelected(int stickerId) {
				selected.add(stickerId);
			}
		});
		StickerImageView first = sticker(layout, 1);
		StickerImageView second = sticker(layout, 2);

		// Both lie at the origin: the topmost is picked, then dragged 150 px to the right.
		touch(layout, MotionEvent.ACTION_DOWN, 50, 50);
		touch(layout, MotionEvent.ACTION_MOVE, 200, 50);
		// The drag from x 50 to x 200 moves the picked sticker by 150. The sticker underneath
		// keeps its place.
		assertEquals(150, second.mappedRect.left, 0.01);
		assertEquals(0, first.mappedRect.left, 0.01);

		// The second sticker now covers 150 to 250, so the same point only hits the first sticker,
		// which is then moved to the last child slot.
		touch(layout, MotionEvent.ACTION_DOWN, 50, 50);
		assertSame(first, layout.getChildAt(layout.getChildCount() - 1)); // brought to the front
		touch(layout, MotionEvent.ACTION_DOWN, 400, 400); // empty space: nothing is picked
		// The touch on empty space does not call the listener, so only the two picks were
		// recorded, in order.
		assertEquals(2, selected.size());
		assertEquals(Integer.valueOf(2), selected.get(0));
		assertEquals(Integer.valueOf(1), selected.get(1));
	}
}
