/*
 * Shows a party's pictures in a grid where the role field of each CircleMemberSnapshot serves as a
 * per-picture edit flag: role 1 shows a delete button. A tap goes through DeleteImageListener,
 * which stores the choice in selectedPosition and selectedPicId and shows the dialog kept in
 * dialogBuilder and dialog. The confirm listener then passes that choice to the activity.
 */
package com.lorvario.circle.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvario.R;
import com.lorvario.circle.PartyDetailActivity;
import com.lorvario.circle.entity.CircleMemberSnapshot;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.ViewUtil;

public class PartyImageAdapter extends BaseImageListAdapter<CircleMemberSnapshot> {

	final PartyDetailActivity activity;
	AlertDialog.Builder dialogBuilder;
	Dialog dialog;
	/**
	 * -1 means no picture has been tapped yet.
	 */
	int selectedPosition = -1;
	long selectedPicId;
	
	public PartyImageAdapter(PartyDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PartyImageHolder holder = null;
		if(convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.circle_party_detail_gridview_item);
			holder = new PartyImageHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PartyImageHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}
	
	public void setItemState(int state) {
		ResultList<CircleMemberSnapshot> items = getItems();
		// Writes the same state into every item without refreshing the list, so the delete buttons
		// change only when rows are bound again.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).role = state;
		}
	}

	class PartyImageHolder {
		private ImageView image;
		private ImageView deleteButton;
		
		public PartyImageHolder(View root) {
			image = (ImageView) root.findViewById(R.id.ivPicItem);
			deleteButton = (ImageView) root.findViewById(R.id.ivDelete);
		}
		
		public void bind(int position) {
			final CircleMemberSnapshot item = getItemAt(position);
			loadImageDeferred(item.name, image);
			if(item.role == 1) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setOnClickListener(new DeleteImageListener(PartyImageAdapter.this, item, position));
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		}
	}
}
