/*
 * Shows one page of face tags in a grid. It reads its slice of the shared list by offset without
 * copying it, and it draws each face's image from ChatHelper.
 */
package com.zenribex.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenribex.chat.R;
import com.zenribex.chat.util.ChatHelper;

import java.util.List;

/**
 * One page of the face picker: the faces page * pageSize up to the next page. Items are the
 * face tags.
 */
public class FaceGridAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> faces;
	private final int start;
	private final int count;
	private final ChatHelper chatHelper;

	public FaceGridAdapter(Context context, List<String> faces, int page, int pageSize, ChatHelper chatHelper) {
		this.inflater = LayoutInflater.from(context);
		this.faces = faces;
		this.start = page * pageSize;
		// Example: 50 faces with pageSize 20 give 20, 20 and then 10 items on pages 0 to 2; page 3
		// starts at 60, and the clamp makes its count 0.
		this.count = Math.max(0, Math.min(pageSize, faces.size() - start));
		this.chatHelper = chatHelper;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public String getItem(int position) {
		return faces.get(start + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the face's index in the whole list, so ids do not repeat across pages.
		return start + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its image is set again.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.tjrchat_face_item, parent, false);
		((ImageView) convertView.findViewById(R.id.ivFace)).setImageResource(chatHelper.getFaceResId(getItem(position)));
		return convertView;
	}
}
