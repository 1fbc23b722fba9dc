/*
 * Wraps one PopupWindow that the constructor builds from the subclass's content view, full width
 * and as tall as its content. Each show runs the onShow hook first and then places the window at
 * the given gravity and offset. dismiss and isShowing pass straight through to the window.
 */
package com.lorvario.square.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window over the square screens: built once from its content view, shown where the
 * caller asks, dismissed by a touch outside it.
 */
public abstract class BasePopup {

	protected final Context context;
	protected final PopupWindow popupWindow;

	protected BasePopup(Context context) {
		this.context = context;
		// createContentView runs here, before the subclass constructor body, so any subclass field
		// it assigns must have no initialiser, or that initialiser would overwrite it.
		popupWindow = new PopupWindow(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is needed for a touch outside to dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
	}

	/** The view the popup shows. */
	protected abstract View createContentView();

	/** Called each time before the popup shows. */
	protected void onShow() {
	}

	public void show(View parent, int gravity, int x, int y) {
		onShow();
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}
}
