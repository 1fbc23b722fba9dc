/*
 * Builds the shared empty-list placeholder: inflates pubic_empty_view, writes the given text into
 * its tvEmptyView label and returns the inflated view.
 */
package com.lorvario.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.util.ViewUtil;

public class EmptyViewFactory {
    public static View createEmptyView(String text, Context context){
        View view = ViewUtil.inflate(context, R.layout.pubic_empty_view);

        TextView textView= (TextView) view.findViewById(R.id.tvEmptyView);

        textView.setText(text);

        return view;
    }
}
