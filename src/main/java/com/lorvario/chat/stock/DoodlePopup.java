/*
 * Hosts a full-width popup window at the bottom of the screen that shows either the sticker panel
 * or the color picker panel for a doodle layout inside a horizontal scroller. initPopup must run
 * before showAt, because showAt and showPanel use the window and scroller it creates. showAt
 * records the anchor view for the touch interceptor and swaps in the requested panel. release
 * clears both panels and drops every reference, so the object cannot be shown again afterwards.
 */
package com.lorvario.chat.stock;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorvario.chat.doodle.ColorPickerPanel;
import com.lorvario.chat.doodle.StickerPanel;
import com.lorvario.R;

/**
 * the holder which can be used for showing other view in popup windows
 */
public class DoodlePopup extends RelativeLayout {

	View anchorView;

	PopupWindow popup;
	HorizontalScrollView scrollView;

	private StickerPanel doodlePanel;
	public ColorPickerPanel colorPanel;

	private Activity activity;

	public DoodlePopup(Activity activity, DoodleLayout drawLayout) {
		super(activity);
		this.activity = activity;
		doodlePanel = new StickerPanel(activity, drawLayout);
		colorPanel = new ColorPickerPanel(activity, drawLayout);

	}

	public int getScreenWidth() {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public PopupWindow getPop() {
		return popup;
	}

	public void setPop(PopupWindow background) {
		this.popup = background;
	}

	public void initPopup() {
		scrollView = new HorizontalScrollView(activity);
		scrollView
				.setScrollBarStyle(HorizontalScrollView.SCROLLBARS_INSIDE_INSET);
		scrollView.setHorizontalScrollBarEnabled(false);

		popup = new PopupWindow(scrollView, getScreenWidth(),
				LayoutParams.WRAP_CONTENT);
		scrollView.setBackgroundResource(R.drawable.ic_chat_pop_bg);

		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.leftPopupAnimation);
		// Touches go to PopupTouchListener, which dismisses the window on a touch down whose view
		// id matches the anchor's.
		popup.setTouchInterceptor(new PopupTouchListener(this));

	}

	public boolean showAt(View v, int item) {

		popup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		this.anchorView = v;
		showPanel(item);
		return false;
	}

	public void release() {
		doodlePanel.clear();
		colorPanel.clear();
		popup = null;
		anchorView = null;
		colorPanel = null;
		doodlePanel = null;
		scrollView = null;
		removeAllViews();
	}

	public void showPanel(int item) {
		scrollView.removeAllViews();
		// Any item other than 0 selects the color panel, such as 1 from the text-color button.
		if (item == 0) {
			scrollView.addView(doodlePanel);
			doodlePanel.populate();
		} else {
			scrollView.addView(colorPanel);
			colorPanel.populate();
		}
	}

}
