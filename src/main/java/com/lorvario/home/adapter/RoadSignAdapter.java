/*
 * Lists subscribed road-sign cards with a logo, title, content and type icon, and lets the user
 * remove a card by tapping its subscribe area. Rows are read through getCard from dataList, which
 * setList, setDataList and appendList keep pointed at the list given to the base adapter. A tap
 * calls removeRoadSign on the hosting SubscribeRoadSignsActivity with the row's position.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.home.SubscribeRoadSignsActivity;
import com.lorvario.home.entity.HomeCardMsg;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.ViewUtil;

import java.util.List;

public class RoadSignAdapter extends BaseImageListAdapter {
	private Context context;

	public RoadSignAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Positions past the end are ignored: with three rows, pos 3 does nothing while pos 2 removes
	 * the last row.
	 */
	public void removeItem(int pos) {
		if (dataList != null && (dataList.size() - 1 >= pos)) {
			dataList.remove(pos);
			notifyDataSetChanged();
		}
	}

	/** The rows: the same list the base adapter counts. */
	ResultList dataList;

	public void setList(ResultList<HomeCardMsg> list) {
		setItems(list);
		dataList = list;
	}

	/**
	 * Copies the rows into a new ResultList, so a null list leaves the adapter empty rather than
	 * without a list.
	 */
	public void setDataList(List<HomeCardMsg> list) {
		ResultList<HomeCardMsg> rows = new ResultList<HomeCardMsg>();
		if (list != null) {
			rows.addAll(list);
		}
		setList(rows);
	}

	public void appendList(ResultList<HomeCardMsg> list) {
		addAll(list);
		// Reads the list back from the base adapter, so dataList follows whatever list the base
		// adapter holds after addAll.
		dataList = getItems();
	}

	public ResultList getDataList() {
		return dataList;
	}

	public HomeCardMsg getRoadSign(int index) {
		return getCard(index);
	}

	void displayImage(String url, ImageView view) {
		loadImageDeferred(url, view);
	}

	public HomeCardMsg getCard(int index) {

		return (HomeCardMsg) dataList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubcribeViewHolder viewHolder = null;
		
		// A row whose translationX is negative has been moved left, so it is not reused and a new
		// row is inflated instead.
		float curX =  convertView != null ? ViewCompat.getTranslationX(convertView):0;
		if (convertView == null || (curX < 0)) {
			convertView = ViewUtil.inflate(context, R.layout.subcribe_road_sign_item);
			viewHolder = new SubcribeViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SubcribeViewHolder) convertView.getTag();

		}
		viewHolder.bind(position);
		return convertView;
	}

	class SubcribeViewHolder {
		ImageView logoView;
		ImageView microLogoView;
		TextView titleView;
		TextView contentView;

		ImageView typeIconView;

		LinearLayout subscribeLayout;
		/**
		 * There is one listener per holder, and bind updates its position each time, so a recycled
		 * row reports the position it currently shows.
		 */
		SubscribeClickListener clickListener = new SubscribeClickListener(0);

		public SubcribeViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tvTitle);
			contentView = (TextView) view.findViewById(R.id.tvContent);
			logoView = (ImageView) view.findViewById(R.id.ivLogo);
			microLogoView = (ImageView) view.findViewById(R.id.ivMicroLogo);
			typeIconView = (ImageView) view.findViewById(R.id.ivSubscribeType);

			subscribeLayout = (LinearLayout) view
					.findViewById(R.id.llSubscribe);
		}

		public void bind(int position) {
			HomeCardMsg msg = getCard(position);
			clickListener.setPosition(position);

			titleView.setText(msg.title);
			contentView.setText(msg.content);

			// Cards with subType 3 show their logo in the small view and hide the large one; all
			// other cards do the reverse. Both views are set every time, so recycled rows stay
			// consistent.
			if (msg.subType == 3) {
				microLogoView.setVisibility(View.VISIBLE);
				logoView.setVisibility(View.GONE);
				displayImage(msg.logo, microLogoView);
			} else {
				microLogoView.setVisibility(View.GONE);
				logoView.setVisibility(View.VISIBLE);
				displayImage(msg.logo, logoView);
			}

			displayImage(msg.small, typeIconView);

			subscribeLayout.setOnClickListener(clickListener);
		}

	}

	public class SubscribeClickListener implements View.OnClickListener {
		private int position;

		public SubscribeClickListener(int position) {
			super();
			this.position = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The context must be a SubscribeRoadSignsActivity, or this cast fails.
			case R.id.llSubscribe:
				((SubscribeRoadSignsActivity) context)
						.removeRoadSign(position);
				break;
			}
		}

	}

	@Override
	public JsonEntity getItemData(int index) {
		return getCard(index);
	}

	@Override
	public Object getItem(int position) {
		return getCard(position);
	}

}
