/*
 * Takes all input through a 1×1 pixel edit field, with six equal-width text cells beside it
 * showing its length as dots. Typing, the delete key and clear() all change that field's text. Its
 * one text watcher then repaints the cells and calls the listener, so the field's text is the
 * single value getPassWord reads.
 */
package com.lorvario.pay.password.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.pay.password.widget.imebugfixer.ImeDelBugFixedEditText;

/**
 * 六格密码输入框：一个隐藏的输入框收数字，每格显示一个圆点；输满六位回调 onPasswordFinished。
 */
public class GridPasswordView extends LinearLayout {

	private static final int LENGTH = 6;

	private ImeDelBugFixedEditText inputView;
	private TextView[] cells = new TextView[LENGTH];
	private OnPasswordChangedListener listener;

	public interface OnPasswordChangedListener {
		void onPasswordChanged(String psw);

		void onPasswordFinished(String psw);
	}

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		inputView = new ImeDelBugFixedEditText(context);
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		// Removes the last character whenever the edit field reports a delete key, so backspace
		// still shortens the password when the key does not edit the text itself.
		inputView.setDelKeyEventListener(new ImeDelBugFixedEditText.DelKeyListener() {
			public void onDelKey() {
				Editable text = inputView.getText();
				if (text.length() > 0) {
					text.delete(text.length() - 1, text.length());
				}
			}
		});
		// At 1×1 pixels the field stays in the layout and can take focus while hardly taking any
		// space.
		addView(inputView, new LayoutParams(1, 1));
		for (int i = 0; i < LENGTH; i++) {
			cells[i] = new TextView(context);
			cells[i].setGravity(Gravity.CENTER);
			addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		inputView.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				for (int i = 0; i < LENGTH; i++) {
					// Cell i shows a dot only while the text has more than i characters; for
					// example, length 3 fills cells 0 to 2 and blanks cells 3 to 5.
					cells[i].setText(i < s.length() ? "\u25CF" : "");
				}
				if (listener != null) {
					listener.onPasswordChanged(s.toString());
					// The length filter caps the text at LENGTH, so this fires each time the text
					// reaches six characters, and again after a delete and retype.
					if (s.length() == LENGTH) {
						listener.onPasswordFinished(s.toString());
					}
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				inputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	public String getPassWord() {
		return inputView.getText().toString();
	}

	/**
	 * Goes through the watcher like any other edit, so the cells blank and the listener gets
	 * onPasswordChanged with an empty string.
	 */
	public void clear() {
		inputView.setText("");
	}
}
