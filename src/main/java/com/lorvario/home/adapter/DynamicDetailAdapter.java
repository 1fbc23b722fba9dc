/*
 * Renders component events as rows with a date and one of two description views, turning stock
 * names in the text into links. getView reads an optional name from each event's extra JSON, picks
 * the text and the view by event type, and passes the text to highlightStocks. highlightStocks
 * looks up the names in the stock database and hands the text and a name-to-code map to
 * SymbolLinkFormatter. The map lives in nameCache and grows across rows, so codes found for
 * earlier rows still apply later.
 */
package com.lorvario.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.entity.ComponentEvent;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.keyboard.database.StockDatabase;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.SymbolLinkFormatter;
import com.lorvario.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DynamicDetailAdapter extends BaseListAdapter<ComponentEvent> {

	private class DynamicViewHolder {
		public TextView dateView;
		public TextView descView1;
		public TextView descView2;
	}

	private LayoutInflater inflater;
	private int layoutRes;
	private TJRBaseActionBarActivity activity;
	private StockDatabase keyboardHelper;

	public DynamicDetailAdapter(TJRBaseActionBarActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		layoutRes = R.layout.msg_friend_dynamic_detail_item;
		keyboardHelper = StockDatabase.getInstance(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new DynamicViewHolder();

			convertView = inflater.inflate(layoutRes, null);
			viewHolder.dateView = (TextView) convertView
					.findViewById(R.id.tvDate);
			viewHolder.descView1 = (TextView) convertView
					.findViewById(R.id.tvDesc1);
			viewHolder.descView2 = (TextView) convertView
					.findViewById(R.id.tvDesc2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DynamicViewHolder) convertView.getTag();
		}

		ComponentEvent item = getItemData(position);
		// source stays empty when extraJson is missing, is not valid JSON, or has no non-null
		// name, because the parse exception is swallowed.
		String source = "";
		try {
			JSONObject theObject = new JSONObject( item.extraJson);
			if (theObject.has("name")
					&& !theObject.isNull("name")) {
				source = theObject.getString("name");
			}
		} catch (Exception e) {
		}

		// Events with no time show the current time instead.
		if (item.time != null) {
			viewHolder.dateView.setText(TimeUtil.formatTime(
					TimeUtil.parse(item.time)));
		} else {
			viewHolder.dateView.setText(TimeUtil.formatTime(
					TimeUtil.now()));
		}
		// Each branch hides the view it does not use and shows the one it uses, so a recycled
		// row shows the right view.
		if ("ss".equals(item.type)) {
			viewHolder.descView1.setVisibility(View.GONE);
			viewHolder.descView2.setVisibility(View.VISIBLE);
			String str = item.stockContent == null ? "" : item.stockContent;
			highlightStocks(viewHolder.descView2, str);
		} else if ("as".equals(item.type) || "ds".equals(item.type)) {
			String str = item.content == null ? "" : item.content;
			str = str.replace(source, "").replace("自选股", "");
			highlightStocks(viewHolder.descView1, str);
			viewHolder.descView1.setVisibility(View.VISIBLE);
			viewHolder.descView2.setVisibility(View.GONE);
		}

		return convertView;
	}

	private Map<String, String> nameCache = new HashMap<String, String>();

	public void highlightStocks(TextView textView, String str) {
		if (str != null) {
			try {
				// Removes parentheses and digits, turns each comma into a quoted separator, and
				// wraps the whole in quotes to build a quoted name list. For "A(123),B(456)" this
				// gives "A,B", then "A','B", then "'A','B'".
				String code = str.replaceAll("[(\\d)]", "");
				code = code.replace(",", "','");
				if (!code.startsWith("'")) {
					code = "'" + code;
				}
				if (!code.endsWith("'")) {
					code = code + "'";
				}
				// A lookup failure is swallowed and the text is still shown, linked only with the
				// names already in nameCache.
				ResultList<StockInfo> stocks = keyboardHelper
						.searchByNameOnce(code, false,true,20,null,new String[]{"sh000001"});
				if (stocks != null && stocks.size() > 0) {
					for (StockInfo stock : stocks) {
						if (stock.getName() != null && stock.getCode() != null) {
							nameCache.put(stock.getName(), stock.getCode());
						}
					}
				}
			} catch (Exception e) {
			}
			SymbolLinkFormatter.showText(textView, str, nameCache, activity);
		}
	}
}
