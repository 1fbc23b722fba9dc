/*
 * Lists the user's stocks, each row with a remove icon. Tapping the icon stores that row as
 * `selectedStock` and opens a reusable confirm dialog, which hands the stock to `OnDeleteListener`
 * on confirm. `buildCodeParam` turns the displayed items into a "code:weight" string that encodes
 * their order. `prepare` copies the displayed items into a separate internal list.
 */
package com.lorvario.quotation.my.setup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.util.ViewUtil;

public class DeleteStockAdapter extends BaseListAdapter<MyStock> {

	public interface OnDeleteListener {
		public void onDelete(MyStock stock);
	}

	/**
	 * Each view holder owns one instance. `bind` updates its position, so the icon always refers
	 * to the row's current item.
	 */
	private class RemoveClickListener implements View.OnClickListener {

		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Only the remove icon's id is handled; clicks from other views do nothing.
			switch (v.getId()) {
			case R.id.click_remove:
				selectedStock = getItemAt(position);
				showDeleteDialog();
				break;
			}
		}

	}

	private class DeleteViewHolder {
		private TextView codeView, nameView;
		private ImageView removeButton;
		private RemoveClickListener removeListener;

		public DeleteViewHolder(View view) {
			codeView = (TextView) view.findViewById(R.id.tvFullcode);
			nameView = (TextView) view.findViewById(R.id.tvStockName);
			removeButton = (ImageView) view.findViewById(R.id.click_remove);

			removeListener = new RemoveClickListener();
			removeButton.setOnClickListener(removeListener);
		}

		public void bind(MyStock stock, int position) {
			if (stock != null) {
				codeView.setText(stock.fullCode);
				nameView.setText(stock.stockName);
				removeListener.setPosition(position);
			}
		}
	}

	private ResultList<MyStock> stockList;

	OnDeleteListener deleteListener;

	BaseDialog confirmDialog;

	private Context context;

	MyStock selectedStock;

	private int layoutRes;

	public DeleteStockAdapter(Context context, OnDeleteListener deleteListener,
			int layoutRes) {
		this.context = context;
		this.deleteListener = deleteListener;
		this.layoutRes = layoutRes;
		// Created empty here, so `clear` and `prepare` find a list to work on.
		stockList = new ResultList<MyStock>();
	}

	/**
	 * Clears the constructor's own list, which is separate from items used for display and
	 * buildCodeParam.
	 */
	public void clear() {
		if (stockList != null) {
			stockList.clear();
		}
	}

	/**
	 * Copies the rows just set into the adapter's own list, after setItems.
	 */
	public void prepare() {
		// `prepare` clears first, so calling it again after new items does not duplicate entries.
		clear();
		if (items != null) {
			stockList.addAll(items);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeleteViewHolder viewHolder;
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, layoutRes);
			viewHolder = new DeleteViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DeleteViewHolder) convertView.getTag();
		}
		viewHolder.bind(getItemAt(position), position);
		return convertView;
	}

	/**
	 * 构建证券参数，如"sz123456:2,sh011234:1"，证券后面的数字从总数开始依次减1
	 */
	public String buildCodeParam() {
		// Sort weights count down from the item count, so the first row gets the highest. With
		// three rows: "a:3,b:2,c:1". An empty or null items list gives null rather than an empty
		// string.
		StringBuffer sb = null;
		if (items != null) {
			// The weight starts at the adapter count and falls by one per item.
			int count = getCount();
			for (MyStock stock : items) {
				if (sb == null) {
					sb = new StringBuffer(stock.fullCode + ":" + count);
				} else {
					sb.append("," + stock.fullCode + ":" + count);
				}
				count--;
			}
			return sb != null ? sb.toString() : null;
		}
		return null;
	}

	public void showDeleteDialog() {
		// There is nothing to confirm until a remove click has set a stock.
		if (selectedStock == null) {
			return;
		}
		if (confirmDialog == null) {
			confirmDialog = new DeleteStockDialog(this, context);
		}
		// `replaceAll` keeps only the digits of the full code, so "sz000001" is shown as "000001".
		confirmDialog.setMessage(String.format(context.getString(R.string.deleteStockHint), 
				                            selectedStock.stockName, selectedStock.fullCode.replaceAll("\\D+", "")));
		confirmDialog
				.setTitleText(context.getString(R.string.deleteStockAndGetServiceHint));
		// This check prevents a second `show` call while the reused dialog is already open.
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

}
