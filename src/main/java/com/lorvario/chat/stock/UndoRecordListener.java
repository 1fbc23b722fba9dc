/*
 * Pushes the current doodleType onto the layout's undo list each time the canvas commits a stroke.
 */
package com.lorvario.chat.stock;

class UndoRecordListener implements DoodleCanvas.StrokeCallback {

	final DoodleLayout layout;

	UndoRecordListener(DoodleLayout textlayout) {
		layout = textlayout;
	}

	@Override
	public void onStrokeCommitted() {
		layout.deleteList.add(Integer.valueOf(layout.doodleType));
	}
}
