/*
 * Shows a grid of chat menu items, each an icon with a title, and passes taps to a listener
 * supplied by the caller. setItems must be called before the view is created, because onCreateView
 * binds the listener once and the adapter reads items each time it needs a count or a cell. The
 * adapter builds every cell from a fresh inflate.
 */
package com.lorvario.circle.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.ChatMenuItem;
import com.lorvario.util.ViewUtil;

import java.util.List;

public class MoreFragment extends Fragment {

	private List<ChatMenuItem> items;
	private AdapterView.OnItemClickListener itemClickListener;

	public MoreFragment() {
	}

	public static MoreFragment newInstance() {
		return new MoreFragment();
	}

	/**
	 * Only references are stored. The list is read on demand, so later changes show on the next
	 * grid refresh, while a listener given after onCreateView never reaches the grid.
	 */
	public void setItems(List<ChatMenuItem> items, AdapterView.OnItemClickListener itemClickListener) {
		this.items = items;
		this.itemClickListener = itemClickListener;

	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View more = inflater.inflate(R.layout.circle_more_gv, container, false);
		GridView gridMore = (GridView) more.findViewById(R.id.gvMore);
		gridMore.setAdapter(new MoreCircleAdapter(getActivity()));
		gridMore.setOnItemClickListener(itemClickListener);

		return more;
	}

	class MoreCircleAdapter extends BaseAdapter {

		private Context context;

		public MoreCircleAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			// A null list reports zero cells, so getView and getEntityAt are not reached.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getEntityAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// convertView is ignored, so every call inflates a new cell.
			view = ViewUtil.inflate(getActivity(), R.layout.circle_more_item);

			ImageView img = (ImageView) view.findViewById(R.id.iv_pic);
			TextView tvTit = (TextView) view.findViewById(R.id.tvTitle);


			ChatMenuItem item = getEntityAt(position);

			// A null entry leaves the cell with its inflated defaults.
			if (item != null) {
				img.setImageResource(item.iconRes);
				tvTit.setText(item.title);
			}

			return view;
		}


		public ChatMenuItem getEntityAt(int index) {
			// When no items have been set, the host activity is told to finish before the list is
			// read.
			if (items == null) {
				getActivity().finish();
			}
			return items.get(index);
		}
	}

}
