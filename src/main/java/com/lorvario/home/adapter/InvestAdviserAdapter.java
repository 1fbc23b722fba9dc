/*
 * Draws the adviser rows and forwards taps to an optional AdviserClickListener. Items come in
 * through setData, which replaces the base adapter's list.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.home.entity.AdviserEntity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.ViewUtil;

/** The investment advisers, one row each; a tap hands the adviser to the listener. */
public class InvestAdviserAdapter extends BaseImageListAdapter<AdviserEntity> {

	public interface AdviserClickListener {
		void onAdviserSelected(AdviserEntity adviser);
	}

	private final Context context;
	private AdviserClickListener listener;

	public InvestAdviserAdapter(Context context) {
		this.context = context;
	}

	public void setOnAdviserClickListener(AdviserClickListener listener) {
		this.listener = listener;
	}

	public void setData(ResultList<AdviserEntity> advisers) {
		setItems(advisers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.home_adviser_item);
		}
		final AdviserEntity adviser = getItemAt(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(adviser.name);
		loadImageDeferred(adviser.logo, (ImageView) convertView.findViewById(R.id.ivLogo));
		// A new listener is set on every call, so a recycled row always reports its current
		// adviser. The listener field is read at tap time, so it may be set after the rows are
		// drawn, and taps before that are ignored.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdviserSelected(adviser);
				}
			}
		});
		return convertView;
	}
}
