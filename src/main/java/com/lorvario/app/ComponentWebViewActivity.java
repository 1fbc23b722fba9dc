/*
 * Extends ComponentWebViewV1Activity with a list of financial products shown above its page.
 * onCreate reads componentId from the "params" extra and starts LoadProductsTask, whose result
 * fills ProductAdapter. The list is made visible only when at least one product comes back. The
 * task is cancelled when the activity is destroyed.
 */
package com.lorvario.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.FinancialApi;
import com.lorvario.pay.model.FinancialProduct;
import com.lorvario.pay.model.FinancialProductParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

/**
 * The old web-component container. Callers launch it exactly as ComponentWebViewV1Activity ("params"
 * JSON holding componentId), and it shows the page the server returns for that component the same way.
 * Above the page it lists the financial products (FinancialApi.fetchJhjrList) of the component; a
 * product opens its detail screen or its web page (WebViewItemClickListener).
 */
public class ComponentWebViewActivity extends ComponentWebViewV1Activity {
	BaseListAdapter<FinancialProduct> adapter;
	private ListView productList;
	private LoadProductsTask productsTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// lvLicai has to be in the content view that super.onCreate set up, since this class sets
		// no layout of its own.
		productList = (ListView) findViewById(R.id.lvLicai);
		adapter = new ProductAdapter();
		productList.setAdapter(adapter);
		productList.setOnItemClickListener(new WebViewItemClickListener(this));
		String componentId = null;
		try {
			String params = getIntent().getStringExtra("params");
			if (!TextUtils.isEmpty(params)) {
				// optString with a null fallback leaves componentId null when the key is absent.
				componentId = new JSONObject(params).optString("componentId", null);
			}
		} catch (Exception e) {
			// No component: the list asks for every product.
		}
		// The task sends a null id as an empty string.
		productsTask = (LoadProductsTask) new LoadProductsTask().start(componentId);
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super tears the activity down, so a late result does not fill a dead
		// list.
		AppUtils.cancelTask(productsTask);
		super.onDestroy();
	}

	/**
	 * Guess: the list answers {"success":true,"data":[product...]}, as the detail does with one
	 * product, and the component's id is the query code.
	 */
	class LoadProductsTask extends BaseAsyncTask<String, Void, ResultList<FinancialProduct>> {
		@Override
		protected ResultList<FinancialProduct> doInBackground(String... params) {
			try {
				String result = FinancialApi.getInstance().fetchJhjrList(getCurrentUserId(),
						params[0] == null ? "" : params[0]);
				if (!TextUtils.isEmpty(result)) {
					JSONObject json = new JSONObject(result);
					// Both keys are checked before they are read, so a false success or missing
					// data returns null without an exception.
					if (JsonParamUtil.hasNonEmptyString(json, "success") && json.getBoolean("success")
							&& JsonParamUtil.hasNonEmptyString(json, "data")) {
						return new FinancialProductParser().parseArray(json.getJSONArray("data"));
					}
				}
			} catch (Exception e) {
				// No list: the page alone.
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<FinancialProduct> result) {
			// A failed or empty load leaves the list as the layout declares it, and only the page
			// shows.
			if (result != null && !result.isEmpty()) {
				adapter.setItems(result);
				productList.setVisibility(View.VISIBLE);
			}
		}
	}

	/** A product's name, and its yield and term. */
	private class ProductAdapter extends BaseListAdapter<FinancialProduct> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row view is inflated only when there is none to recycle.
				convertView = ViewUtil.inflate(ComponentWebViewActivity.this, android.R.layout.simple_list_item_2);
			}
			FinancialProduct item = getItemAt(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(item.proName);
			((TextView) convertView.findViewById(android.R.id.text2)).setText(item.profit + "%  " + item.term + "天");
			return convertView;
		}
	}
}
