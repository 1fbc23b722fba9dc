/*
 * Turns off the long press and the selection menu of an EditText.
 */
package com.lorvario.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Text field without the copy/paste menu.
 */
public class NoMenuEditText extends EditText {

	public NoMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without long-click, a long press does not start text selection.
		setLongClickable(false);
		setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false cancels the action mode, so no copy, cut or paste menu appears.
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
	}
}
