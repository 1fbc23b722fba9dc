/*
 * A list adapter for ReferenceInfo rows: setData replaces the rows and appendData adds to the end.
 * Each row shows the title, the category name and a reformatted time.
 */
package com.lorvario.upgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.upgold.entity.ReferenceInfo;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

/**
 * Rows of gold references or recommendations: title, category and time.
 */
public class UPGoldListAdapter extends BaseListAdapter<ReferenceInfo> {
    private final Context context;

    public UPGoldListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ResultList<ReferenceInfo> items) {
        setItems(items);
    }

    public void appendData(ResultList<ReferenceInfo> items) {
        addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.inflate(context, R.layout.upgold_lvitem_info);
        }
        // A null time shows as blank. Otherwise TimeUtil parses the string and formats it again
        // for display.
        ReferenceInfo info = getItemAt(position);
        ((TextView) convertView.findViewById(R.id.tvInfoTitle)).setText(info.title);
        ((TextView) convertView.findViewById(R.id.tvInfoCategory)).setText(info.categoryName);
        ((TextView) convertView.findViewById(R.id.tvInfoTime)).setText(info.time == null ? "" : TimeUtil.formatTime(TimeUtil.parse(info.time)));
        return convertView;
    }
}
