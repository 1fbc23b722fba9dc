/*
 * Tracks the soft keyboard's height in softKeyboardHeight: onCreate loads it from private
 * preferences, or 250dp when none is stored, and the global layout listener added by
 * initSoftKeyboard remeasures it on every layout of the root. New heights go through
 * onSoftKeyboardHeightChanged, which subclasses may extend; showKeyboard and hideKeyboard act on
 * the edit box passed to initSoftKeyboard.
 */
package com.lorvario.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen with an input box whose bottom panels take the soft keyboard's height; the height is
 * measured from the root layout each time the keyboard opens and kept for the next visit.
 */
public class TjrBaseSoftKeyBoardActivity extends TJRBaseActionBarSwipeBackObserverActivity {

	private static final String PREFS = "soft_keyboard";
	private static final String KEY_HEIGHT = "height";

	public final Handler handler = new Handler();
	/** Last measured keyboard height in pixels. */
	protected int softKeyboardHeight;
	private EditText inputEdit;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		int defaultHeight = (int) (250 * getResources().getDisplayMetrics().density);
		softKeyboardHeight = getSharedPreferences(PREFS, MODE_PRIVATE).getInt(KEY_HEIGHT, defaultHeight);
	}

	protected void initSoftKeyboard(final ViewGroup rootLayout, View bottomContainer, EditText edit) {
		inputEdit = edit;
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect visible = new Rect();
						rootLayout.getWindowVisibleDisplayFrame(visible);
						// The keyboard covers the window's bottom, so the root height minus the
						// visible frame's bottom is its height; for example 1920 - 1100 = 820.
						int height = rootLayout.getRootView().getHeight() - visible.bottom;
						// Less than a tenth of the screen is a navigation bar, not a keyboard.
						if (height > rootLayout.getRootView().getHeight() / 10
								&& height != softKeyboardHeight) {
							// Only a changed height is stored, so repeated layouts with the
							// keyboard open leave the preference alone.
							onSoftKeyboardHeightChanged(height);
						}
					}
				});
	}

	protected void onSoftKeyboardHeightChanged(int softKeyBoardHeight) {
		softKeyboardHeight = softKeyBoardHeight;
		SharedPreferences.Editor editor = getSharedPreferences(PREFS, MODE_PRIVATE).edit();
		editor.putInt(KEY_HEIGHT, softKeyBoardHeight);
		// commit writes before returning, here on the UI thread.
		editor.commit();
	}

	protected void showKeyboard() {
		if (inputEdit != null) {
			inputEdit.requestFocus();
			inputMethodManager.showSoftInput(inputEdit, 0);
		}
	}

	protected void hideKeyboard() {
		// Without initSoftKeyboard it falls back to the focused view; with neither, nothing is
		// hidden.
		View focus = inputEdit != null ? inputEdit : getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
