package com.lorvario.app.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.ViewUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows the user's components with a remove button and confirms each removal in a reusable dialog.
 * A tap stores the row's item in the shared selected field and opens the dialog titled with its
 * name. The positive button passes that item to OnRemoveListener, which does the removal itself.
 * Rows whose componentId is in hiddenIds get an invisible remove button, so they cannot be removed
 * from here.
 */
public class ComponentManageAdapter extends BaseImageListAdapter<MyComponents> {

	private ResultList<MyComponents> items;

	public static interface OnRemoveListener {
		public void onRemoveConfirmed(MyComponents target);
	}

	private AlertDialog dialog;
	private Context context;
	private int layoutId;
	private OnRemoveListener listener;
	/**
	 * Filled by the constructor; bind checks each item's componentId against it.
	 */
	private Set<Long> hiddenIds = new HashSet<Long>();

	// when the positive button click
	private class ConfirmDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				// cancelled
				selected = null;
				dialog.cancel();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				// confirmed
				if (listener != null) {
					// selected is not cleared after confirming; it stays set until the next remove
					// tap replaces it.
					listener.onRemoveConfirmed(selected);
				}
				break;
			default:
				// won't happen
				break;
			}
		}

	}

	private class ComponentViewHolder {
		ImageView icon;
		TextView nameView;
		RemoveClickListener clickListener;
		ImageView removeButton;

		public ComponentViewHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.photo);
			nameView = (TextView) view.findViewById(R.id.name);
			removeButton = (ImageView) view.findViewById(R.id.click_remove);
			clickListener = new RemoveClickListener();
			removeButton.setOnClickListener(clickListener);
		}

		public void bind(MyComponents item, int position) {
			if (item != null) {
				if (hiddenIds.contains(item.componentId)) {
					// INVISIBLE rather than GONE keeps the row layout the same width as removable
					// rows.
					removeButton.setVisibility(View.INVISIBLE);
				} else {
					removeButton.setVisibility(View.VISIBLE);
				}
				loadImage(item.componentLogo, icon);
				nameView.setText(item.componentName != null && !"".equals(item.componentName) ? item.componentName : item.jc);
				// The reused listener's position is refreshed here; a null item skips the whole
				// bind, leaving whatever the recycled view showed.
				clickListener.setPosition(position);
			}
		}
	}

	/**
	 * Written by RemoveClickListener, then read by showDeleteDialog and ConfirmDialogListener, so
	 * it must be set before the dialog opens.
	 */
	private MyComponents selected;

	private class RemoveClickListener implements View.OnClickListener {
		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.click_remove:
				// Must come before showDeleteDialog, which does nothing when selected is null.
				selected = getItemAt(position);
				showDeleteDialog();
				break;
			}
		}
	}

	public ComponentManageAdapter(Context context, OnRemoveListener listener, int layoutId) {
		super(R.drawable.ic_compents_default_logo);
		this.context = context;
		this.listener = listener;
		this.layoutId = layoutId;
		this.items = new ResultList<MyComponents>();
		// componentId values 2, 11 and 13 start hidden from removal.
		this.hiddenIds.add(2L);
		this.hiddenIds.add(11L);
		this.hiddenIds.add(13L);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComponentViewHolder viewHolder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, layoutId);
			viewHolder = new ComponentViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ComponentViewHolder) convertView.getTag();
		}
		viewHolder.bind(getItemAt(position), position);
		return convertView;
	}

	public void showDeleteDialog() {
		if (selected != null) {

			// The dialog is built on first use and reused; only the title and icon change between
			// shows.
			if (dialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setPositiveButton("删除", new ConfirmDialogListener());
				builder.setNegativeButton("取消", null);
				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
			}
			// A null or empty componentName falls back to jc in the title.
			dialog.setTitle("删除组件 '" + (selected.componentName != null && !"".equals(selected.componentName) ? selected.componentName : selected.jc) + "' ?");
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.show();
		}

	}
}
