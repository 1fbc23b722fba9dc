/*
 * A dialog with a fixed layout whose buttons start chains of hooks. OK runs onConfirm, then
 * onPositiveClick, which is empty. Cancel runs onCancel, then onNegativeClick, then onCancelClick,
 * which dismisses. Overriding any link cuts off the links after it. show and dismiss call onShown
 * and onHidden after the platform call, and the setters write straight to the views found in the
 * constructor, with several aliases forwarding to one setter.
 */
package com.lorvario.http.widget.dialog.base;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvario.http.R;

/**
 * The app's dialog: a title, a message and an OK and a cancel button (base_abstract_dialog).
 * Subclasses may set their own content view. OK calls onConfirm, cancel calls onCancel; the
 * other hook names that subclasses override are reached through those two.
 * Cancel dismisses the dialog unless a subclass overrides the cancel hooks.
 */
public abstract class BaseDialog extends android.app.Dialog {
	private final TextView titleView;
	private final TextView messageView;
	private final TextView okButton;
	private final TextView cancelButton;
	private final View buttonLayout;

	public BaseDialog(Context context) {
		super(context, R.style.ProgressHUD);
		// Must come before setContentView; Android rejects requestWindowFeature once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_abstract_dialog);
		getWindow().setWindowAnimations(R.style.Animation_CustomDialog);
		// Each view is looked up once; the layout must contain all five ids, or the setters and
		// button wiring throw NullPointerException.
		titleView = (TextView) findViewById(R.id.tvTitle);
		messageView = (TextView) findViewById(R.id.tvMessage);
		okButton = (TextView) findViewById(R.id.btnOk);
		cancelButton = (TextView) findViewById(R.id.btnClose);
		buttonLayout = findViewById(R.id.llBtn);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onConfirm();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onCancel();
			}
		});
	}

	public void onConfirm() {
		onPositiveClick();
	}

	public void onPositiveClick() {
	}

	/**
	 * Only the cancel button enters this chain. Back-key cancelling goes through Dialog.cancel,
	 * which ends in dismiss and so reaches onHidden but not these hooks.
	 */
	public void onCancel() {
		onNegativeClick();
	}

	public void onNegativeClick() {
		onCancelClick();
	}

	public void onCancelClick() {
		dismiss();
	}

	/** Called after show. */
	public void onShown() {
	}

	/** Called after dismiss. */
	public void onHidden() {
	}

	@Override
	public void show() {
		super.show();
		onShown();
	}

	@Override
	public void dismiss() {
		// onHidden runs on every call, even when the dialog was already hidden.
		super.dismiss();
		onHidden();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes to the layout's tvTitle, because the window's own title bar was removed in the
		// constructor.
		titleView.setText(title);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessageText(String message) {
		setMessage(message);
	}

	public void setMessageGravity(int gravity) {
		messageView.setGravity(gravity);
	}

	public void setPositiveText(String text) {
		okButton.setText(text);
	}

	public void setConfirmText(String text) {
		setPositiveText(text);
	}

	public void setPositiveButton(String text) {
		setPositiveText(text);
	}

	public void setNegativeText(String text) {
		cancelButton.setText(text);
	}

	public void setCancelText(String text) {
		setNegativeText(text);
	}

	public void setNegativeButton(String text) {
		setNegativeText(text);
	}

	/** View.VISIBLE / View.GONE for the cancel button. */
	public void setCancelVisibility(int visibility) {
		cancelButton.setVisibility(visibility);
	}

	/** View.VISIBLE / View.GONE for the whole button row. */
	public void setButtonVisibility(int visibility) {
		// Hides or shows both buttons at once, unlike setCancelVisibility.
		buttonLayout.setVisibility(visibility);
	}
}
