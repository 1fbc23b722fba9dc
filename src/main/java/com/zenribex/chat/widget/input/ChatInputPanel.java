/*
 * Builds a comment input bar inside the container it is given and routes its clicks. Send passes
 * the trimmed text to the SendListener, and any other click goes to the ExtraViewListener. The
 * owner wires the listeners and an optional list and sets the length limit. It calls release when
 * the screen ends, which drops those references.
 */
package com.zenribex.chat.widget.input;

import android.content.Context;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

/**
 * Comment input bar: a text box, a send button and an extra (reset) button, placed into the
 * container it is given. Sends text through its SendListener. Recording a voice comment is not
 * written here (guess: the original panel also recorded voice, reported through onSendVoice).
 */
public class ChatInputPanel implements View.OnClickListener {

	public interface SendListener {
		void onSendText(String content);

		void onSendVoice(String content, String name, int time);

		void onReset();
	}

	public interface ExtraViewListener {
		void onViewClick(View view);
	}

	/**
	 * The app's settings for the input (MainApplication.getInputConfig). Guess: the only setting
	 * is the longest text the box takes, 0 for no limit.
	 */
	public static class InputConfig {
		public int maxLength;
	}

	private final EditText input;
	private final View rootView;
	private SendListener sendListener;
	private ExtraViewListener extraViewListener;
	/**
	 * Kept only so release can remove the touch listener it set.
	 */
	private ListView listView;

	public ChatInputPanel(Context context, ViewGroup container) {
		rootView = ViewUtil.inflate(context, R.layout.chat_input_panel);
		container.addView(rootView);
		input = (EditText) rootView.findViewById(R.id.etInput);
		rootView.findViewById(R.id.btnSend).setOnClickListener(this);
		rootView.findViewById(R.id.btnExtra).setOnClickListener(this);
	}

	public void setOnSendListener(SendListener listener) {
		sendListener = listener;
	}

	public void setOnInputListener(ExtraViewListener listener) {
		extraViewListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Blank text, or text of only spaces, is ignored; the box is not cleared after sending, so
		// the owner calls clearInput.
		if (v.getId() == R.id.btnSend) {
			String text = input.getText().toString().trim();
			if (text.length() > 0 && sendListener != null) {
				sendListener.onSendText(text);
			}
		} else if (extraViewListener != null) {
			extraViewListener.onViewClick(v);
		}
	}

	/** A touch on the list hides the keyboard. */
	public void bindListView(ListView list) {
		listView = list;
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					collapse();
				}
				// Returning false lets the list still scroll after the keyboard hides.
				return false;
			}
		});
	}

	public void setInputConfig(InputConfig config) {
		// A null config or a limit of 0 or less leaves the current filters as they are; a positive
		// limit replaces all filters on the box.
		if (config != null && config.maxLength > 0) {
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(config.maxLength) });
		}
	}

	/** Hides the keyboard and lets go of the list and the listeners, once the screen finishes. */
	public void release() {
		collapse();
		if (listView != null) {
			listView.setOnTouchListener(null);
			listView = null;
		}
		sendListener = null;
		extraViewListener = null;
	}

	/** Puts "@name " in front of the input for a reply. */
	public void insertReplyName(String name) {
		// Replaces any text already typed, then puts the cursor at the end.
		input.setText("@" + name + " ");
		input.setSelection(input.length());
		input.requestFocus();
	}

	public void clearInput() {
		input.setText("");
	}

	/** Hides the soft keyboard. */
	public void collapse() {
		InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	/** Clears the input, hides the keyboard and tells the SendListener. */
	public void reset() {
		// Clears the box before notifying, so onReset sees it empty.
		clearInput();
		collapse();
		if (sendListener != null) {
			sendListener.onReset();
		}
	}
}
