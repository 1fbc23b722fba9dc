/*
 * Grid adapter whose cells all use the same pay_convert_item layout. getView binds no data, so the
 * items only decide how many cells appear. A recycled cell is returned unchanged; otherwise a new
 * one is inflated.
 */
package com.lorvario.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.pay.model.EmptyBeanData;

/**
 * Grid of the bean mall's convert cells; an EmptyBeanData item shows an empty cell.
 */
public class ConvertAdapter extends BaseListAdapter<EmptyBeanData> {

	private final Context context;

	public ConvertAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : View.inflate(context, R.layout.pay_convert_item, null);
	}
}
