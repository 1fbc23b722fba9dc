/*
 * Fills each danmaku list row from the DanMuMessage at its position with the sender name, the text
 * and the creation time, inflating a row only when the list offers no view to reuse.
 */
package com.lorvario.quotation.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.danmaku.entity.DanMuMessage;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.util.ViewUtil;

/**
 * 弹幕回放页的弹幕列表：发送人、内容、时间。
 */
public class IndexDanMuAdapter extends BaseListAdapter<DanMuMessage> {
	private final Context context;

	public IndexDanMuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their views, so only a new row needs inflating.
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.index_danmu_item);
		}
		DanMuMessage message = getItemAt(position);
		// If there is no message at the position, the row is returned as it is, without new text.
		if (message != null) {
			((TextView) convertView.findViewById(R.id.tvName)).setText(message.name);
			((TextView) convertView.findViewById(R.id.tvContent)).setText(message.say);
			((TextView) convertView.findViewById(R.id.tvTime)).setText(message.createTime);
		}
		return convertView;
	}
}
