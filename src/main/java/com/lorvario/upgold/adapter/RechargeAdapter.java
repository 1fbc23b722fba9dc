/*
 * A grid adapter for the VIP renewal choices, showing each item's name and its price in 金豆. The
 * cell at selectedPosition gets the selected state and the red background, and every other cell
 * gets the grey one.
 */
package com.lorvario.upgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.upgold.entity.RechargeItem;
import com.lorvario.util.ViewUtil;

/**
 * The VIP renewal choices in a grid; the selected one is marked.
 */
public class RechargeAdapter extends BaseListAdapter<RechargeItem> {
    private final Context context;
    /**
     * Defaults to 0, so the first cell shows as selected until it is changed. setSelectedPosition
     * does not notify, so the caller must refresh the grid itself.
     */
    private int selectedPosition;

    public RechargeAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtil.inflate(context, R.layout.upgold_gvitem_recharge);
        }
        RechargeItem item = getItemAt(position);
        ((TextView) convertView.findViewById(R.id.tvRechargeName)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tvRechargePrice)).setText(item.price + "金豆");
        // Both the state and the background are set on every bind, so a recycled cell does not
        // keep an old selection.
        convertView.setSelected(position == selectedPosition);
        convertView.setBackgroundResource(position == selectedPosition ? R.drawable.xml_bg_circle_rect_red : R.drawable.xml_bg_circle_rect_grey);
        return convertView;
    }
}
