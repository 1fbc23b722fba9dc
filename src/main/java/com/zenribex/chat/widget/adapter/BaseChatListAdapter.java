package com.zenribex.chat.widget.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;

import com.lorvario.R;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.AddVImageView;

/**
 * List adapter over a ResultList, with head images and one voice player shared by its rows.
 */
public abstract class BaseChatListAdapter<T extends JsonEntity> extends BaseAdapter {
	protected ResultList<T> itemList;
	protected final MediaPlayer voicePlayer = new MediaPlayer();
	private final HeadImageLoader headLoader = new HeadImageLoader(R.drawable.ic_head_default_photo);

	public BaseChatListAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return getChatItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public T getChatItem(int position) {
		return position >= 0 && position < getCount() ? itemList.get(position) : null;
	}

	/** Replaces the rows. */
	public void setData(ResultList<T> data) {
		itemList = data;
		notifyDataSetChanged();
	}

	/** Appends rows. */
	public void addData(ResultList<T> data) {
		if (itemList == null) {
			itemList = new ResultList<T>();
		}
		itemList.addAll(data);
		notifyDataSetChanged();
	}

	public ResultList<T> getData() {
		return itemList;
	}

	protected void loadHeadImage(AddVImageView view, String url, int isVip, String userId) {
		headLoader.displayVImage(view, url, isVip, userId);
	}
}
