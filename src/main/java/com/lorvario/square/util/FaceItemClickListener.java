/*
 * Inserts the tapped emoji, converted by the chat helper's parseFaces, into the comment box at the
 * cursor.
 */
package com.lorvario.square.util;

import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
	final CommentInputView commentView;

	FaceItemClickListener(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String faceTag=(String) parent.getAdapter().getItem(position);
		CharSequence faceText =this.commentView.emojiParser.parseFaces(faceTag,0.5);
		int curIndex =this.commentView.inputEditText.getSelectionStart();
		// A cursor of -1, or one at the end, appends. For example, with 5 characters, cursor 5
		// appends and cursor 2 inserts at index 2.
		if(curIndex<0||curIndex>=this.commentView.inputEditText.length()) {
			this.commentView.inputEditText.append(faceText);
		}else{
			this.commentView.inputEditText.getText().insert(curIndex, faceText);
		}
	}
}
