/*
 * Shows a fixed layout with a message view and one button, and forwards clicks to a listener. The
 * constructor sets the content view, initViews binds the two TextViews and installs the click
 * handler, and the setters write either to fields or straight to the views. The button text is
 * kept in a field so it survives being set before binding.
 */
package com.velrodor.bussiness.gold.account.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;

/**
 * A message with one button. The button's text may be set before initViews, which binds the
 * views; the message and the listener after it.
 */
public class ConfirmDialog extends Dialog {

    public interface DialogClickListener {
        void onClick(View v);
    }

    private TextView messageView;
    private TextView button;
    private String buttonText;
    private DialogClickListener listener;

    /**
     * The content view is set here so that the later findViewById calls in initViews can find both
     * ids.
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.up_gold_dialog_confirm);
    }

    /**
     * Before initViews only the field is set and initViews applies it. After initViews the view is
     * updated at once as well.
     */
    public void setButtonText(String text) {
        buttonText = text;
        if (button != null) {
            button.setText(text);
        }
    }

    public void initViews() {
        messageView = (TextView) findViewById(R.id.up_gold_dialog_message);
        button = (TextView) findViewById(R.id.up_gold_dialog_button);
        if (buttonText != null) {
            button.setText(buttonText);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after initViews, or replaced
                // later, still takes effect. With no listener a click does nothing.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Must follow initViews: before it messageView is null and this throws.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
