/*
 * Centers a DrawCenterButton's left icon plus its text inside the button, once the button has been
 * measured.
 */
package com.lorvario.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class IconPaddingRunnable implements Runnable {

	final int padding ;
	final DrawCenterButton button;
	
	IconPaddingRunnable(DrawCenterButton button, int padding)
	{
		this.button = button ;
		this.padding = padding ;
	}
	
	@Override
	public void run() {
		// Until layout has given the button a width, this re-posts the button's centerRunnable on
		// its handler and exits, so centering waits for measurement.
		if (this.button.getMeasuredWidth() == 0) {
			this.button.handler
					.postDelayed(button.centerRunnable, 0);
			return;
		}
		
		Drawable icon = this.button.getResources().getDrawable(
				this.button.iconResId);
		final int btnWidth = this.button.getMeasuredWidth();
		Rect rect = new Rect();
		this.button.getPaint().getTextBounds(button.getText().toString(), 0,
				button.getText().length(), rect);
		int textLength = rect.width();
		int iconLength = icon.getIntrinsicWidth();
		int paddingTotal = padding + textLength + iconLength; //要居中，按钮宽减去文字加上图片宽之差的一半得到padding（当然按钮要足够宽）
		int left = 0;
		if (btnWidth >= paddingTotal) {
			// Example: width 300, padding 10, text 100 and icon 40 give a total of 150 and left =
			// 150 - 75 = 75; a button narrower than the total gets left 0.
			left = (int) (btnWidth / 2 - paddingTotal / 2); //居中
		}
		this.button.setCompoundDrawablesWithIntrinsicBounds(icon, null,
				null, null);
		this.button.setPadding(left, this.button.getPaddingTop(), 0,
				this.button.getPaddingBottom());
		this.button.setCompoundDrawablePadding(-left);
		
	}
	

}
