/*
 * Turns the input method's single-character delete into a delete key press so the field behaves
 * the same for every keyboard. The editor wraps its input connection in DelKeyInputConnection.
 * That wrapper turns a one-character backward delete into a key down and key up pair. A key down
 * can go to the DelKeyListener set through setDelKeyEventListener.
 */
package com.lorvario.pay.password.widget.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 
 * 输入法删除键的兼容处理：删除事件统一转为 KEYCODE_DEL 按键事件，
 * 并在设置了监听器时交给监听器处理。
 * 
 */
public class ImeDelBugFixedEditText extends EditText {

	public ImeDelBugFixedEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImeDelBugFixedEditText(Context context) {
		super(context);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// The wrapper is created with mutable true around whatever connection the base EditText
		// builds, so all other calls still reach that connection unchanged.
		return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
	}

	private class DelKeyInputConnection extends InputConnectionWrapper {

		public DelKeyInputConnection(InputConnection target, boolean mutable) {
			super(target, mutable);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			boolean ret = false;
			// Only the key down is taken by the listener, and it returns true without reaching the
			// editor. The key up, and every delete when no listener is set, go to the wrapped
			// connection.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_DEL
					&& delKeyListener != null) {
				delKeyListener.onDelKey();
				ret = true;
			} else {
				ret = super.sendKeyEvent(event);
			}
			return ret;
		}

		@Override
		public boolean deleteSurroundingText(int beforeLength, int afterLength) {
			boolean ret = false;
			// Only the exact case of one character before and none after is turned into key
			// events. Any other length pair, such as (2, 0) or (0, 1), is passed on as a text
			// deletion.
			if (beforeLength == 1 && afterLength == 0) {
				// The && short-circuits, so the key up is sent only if the key down reported true.
				// With a listener set, the key down always returns true and the key up goes on to
				// the wrapped connection.
				ret = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL))
						&& sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_DEL));
			} else {
				ret = super.deleteSurroundingText(beforeLength,
						afterLength);
			}
			return ret;
		}
	}

	/**
	 * Null means delete keys go through to the editor unchanged. It is read on each key event, so
	 * a listener can be set or cleared at any time.
	 */
	private DelKeyListener delKeyListener;

	public void setDelKeyEventListener(DelKeyListener listener) {
		this.delKeyListener = listener;
	}

	public interface DelKeyListener {
		public void onDelKey();
	}
}
