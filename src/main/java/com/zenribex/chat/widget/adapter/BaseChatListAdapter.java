/*
 * Chat list adapter that keeps its rows in a ResultList, mirrors that list into the inherited
 * items field, and owns one MediaPlayer for voice rows.
 */
package com.zenribex.chat.widget.adapter;

import android.content.Context;
import android.media.MediaPlayer;

import com.lorvario.chat.adapter.BaseChatAdapter;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.widget.view.AddVImageView;

/**
 * A chat list adapter (BaseChatAdapter) over a ResultList, with one voice player that its rows'
 * voice views share.
 */
public abstract class BaseChatListAdapter<T extends JsonEntity> extends BaseChatAdapter<T> {
	/** The same list as items. */
	protected ResultList<T> itemList;
	protected final MediaPlayer voicePlayer = new MediaPlayer();

	public BaseChatListAdapter(Context context) {
		super(context);
	}

	/** Replaces the rows. */
	public void setData(ResultList<T> data) {
		// Both fields get the same reference, so later changes to data show in the list; null
		// clears both.
		items = itemList = data;
		notifyDataSetChanged();
	}

	/** Appends rows. */
	public void addData(ResultList<T> data) {
		if (itemList == null) {
			// The first append creates the list, so addData works before setData.
			items = itemList = new ResultList<T>();
		}
		itemList.addAll(data);
		notifyDataSetChanged();
	}

	public ResultList<T> getData() {
		return itemList;
	}

	protected void loadHeadImage(AddVImageView view, String url, int isVip, String userId) {
		// Head images go through the inherited bindHead.
		bindHead(view, url, isVip, userId);
	}
}
