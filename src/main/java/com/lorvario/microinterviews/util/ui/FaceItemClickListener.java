/*
 * Inserts the clicked face, parsed by ChatHelper with 0.5 as its second argument, into the panel's
 * text field.
 */
package com.lorvario.microinterviews.util.ui;

import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
	final FaceInputPanel panel;

	FaceItemClickListener(FaceInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		int offset;
		String face = (String) adapterView.getAdapter().getItem(position);
		CharSequence token = panel.faceManager.parseFaces(face, 0.5D);
		offset = panel.inputText.getSelectionStart();
		// A negative cursor or one at the end appends; otherwise offset 3 in abcdef inserts before
		// d.
		if ((offset < 0) || (offset >= panel.inputText.length())) {
			panel.inputText.append(token);
		} else {
			panel.inputText.getText().insert(offset, token);
		}
	}
}
