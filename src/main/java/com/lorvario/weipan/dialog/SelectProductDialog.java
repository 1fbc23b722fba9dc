/*
 * Lists WeipanTrade products in a dialog and hands the tapped one to the subclass's
 * onProductSelected. setProducts loads the adapter and records an index. ProductItemClickListener
 * reads that index from the package-private field, passes it along with the product and dismisses
 * the dialog. The close button only dismisses.
 */
package com.lorvario.weipan.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.weipan.adapter.SelectProductAdapter;
import com.lorvario.weipan.entity.WeipanTrade;

public abstract class SelectProductDialog extends BaseDialog {
	private ImageView closeButton;
	private ListView productList;
	private SelectProductAdapter adapter;
	
	/**
	 * Package-private so ProductItemClickListener can read it; it stays 0 until setProducts is
	 * called.
	 */
	int selectedIndex;

	public SelectProductDialog(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		CloseClickListener listener = new CloseClickListener();
		setContentView(R.layout.weipan_selected_product);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(listener);
		productList = (ListView) findViewById(R.id.productList);
		adapter = new SelectProductAdapter(context);
		productList.setAdapter(adapter);
		productList.setOnItemClickListener(new ProductItemClickListener(this));
	}

	/**
	 * Call this before the user taps a row, so the index forwarded with the selection is the one
	 * given here.
	 */
	public void setProducts(ResultList<WeipanTrade> products, int index) {
		adapter.setItems(products);
		Log.d("SelectProductDialog", "adapter==" + adapter.getCount());
		selectedIndex = index;
	}

	private class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnClose:
				dismiss();
				break;

			default:
				break;
			}
		}

	}

	public abstract void onProductSelected(WeipanTrade product, int selectedIndex);
}
