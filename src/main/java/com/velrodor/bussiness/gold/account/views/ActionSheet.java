/*
 * A DialogFragment whose dialog is built in code: one centred text row per item, then a cancel
 * row, in a bottom-anchored window without a title. Builder writes the fields straight into a new
 * sheet before show, and the listener hears which row was chosen and, on every dismissal, whether
 * it was a cancel. The cancelled flag starts true and is cleared only by an item row.
 */
package com.velrodor.bussiness.gold.account.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Choices sliding up from the bottom, with a cancel row under them. Made through create(...):
 * its Builder sets the rows and the listener, then shows it.
 */
public class ActionSheet extends DialogFragment {

    public interface OnActionSheetListener {
        void onItemSelected(ActionSheet actionSheet, int index);

        void onDismissed(ActionSheet actionSheet, boolean isCancel);
    }

    /**
     * Empty by default, so a sheet without items shows only the cancel row.
     */
    private String[] items = new String[0];
    private String cancelText;
    private OnActionSheetListener listener;
    /**
     * Stays true for the cancel row, back press or outside touch, so onDismissed reports those as
     * cancels.
     */
    private boolean cancelled = true;

    public static Builder create(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelText(String text) {
            sheet.cancelText = text;
            return this;
        }

        public Builder addItems(String... items) {
            // Each call replaces the whole list; it does not append.
            sheet.items = items;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            sheet.setCancelable(cancelable);
            return this;
        }

        public Builder setOnItemSelectedListener(OnActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // Shown under the fragment tag actionSheet.
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            rows.addView(row(items[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismissing, so onDismissed reports this as no cancel.
                    cancelled = false;
                    dismiss();
                    if (listener != null) {
                        // The index is the item's position in the array given to addItems.
                        listener.onItemSelected(ActionSheet.this, index);
                    }
                }
            }));
        }
        rows.addView(row(cancelText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing leaves cancelled true, so the listener sees a cancel.
                dismiss();
            }
        }));
        dialog.setContentView(rows);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private TextView row(String text, View.OnClickListener click) {
        TextView row = new TextView(getActivity());
        // 14 dp in pixels: at density 2.0 the padding is 28 px on every side.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setOnClickListener(click);
        return row;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Runs for every dismissal, after an item pick as well as a cancel.
            listener.onDismissed(this, cancelled);
        }
    }
}
