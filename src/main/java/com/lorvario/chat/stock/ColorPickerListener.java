/*
 * Connects the color palette to the drawing canvas: picking a palette position sets the canvas
 * paint color and marks that position on the palette, and the current paint color is reported back
 * to the palette.
 */
package com.lorvario.chat.stock;

import com.lorvario.chat.doodle.ColorPalette;

class ColorPickerListener implements ColorPalette.ColorCallback {

	final DoodleLayout layout;

	ColorPickerListener(DoodleLayout reexianimation) {
		layout = reexianimation;
	}

	@Override
	public void onColorSelected(int postion) {
		layout.getDoodle().paint.setColor(layout.colorPalette.getColor(postion));
		layout.colorPalette.setcanvascolor(postion);
	}

	@Override
	public int getSelectedColor() {
		return layout.getDoodle().paint.getColor();
	}
}
