/*
 * Binds the rows of the user's stock list: name, digits-only code, price, and one chosen market
 * metric on a background colored by the change rate. item.parameter decides which format the
 * metric gets, through formatPercent or formatAmount, and an unavailable quote shows placeholders.
 * When a row's metric changes from an earlier real value, the cell briefly fades in. A tap on the
 * metric area reaches the Callback through HolderClickListener.
 */
package com.lorvario.quotation.my.stocklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.SectorItem;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

import java.util.Formatter;

/**
 * @category 自选股适配器
 */
public class MyStockAdapter extends BaseListAdapter<SectorItem> {
	private final String placeholderText = "----";
	/**
	 * Overwritten on every getView call; it only holds the holder of the row most recently bound.
	 */
	private StockViewHolder holder;
	private Context context;
	Callback callback;
	/**
	 * One animation instance is shared and reused for every flash.
	 */
	private final Animation fadeAnimation = new AlphaAnimation(0.65f, 1f);

	public interface Callback {
		public void onItemClick();
	}

	class StockViewHolder {
		private TextView nameView;
		private TextView codeView;
		private TextView priceView;
		private TextView changeView;
		private LinearLayout valueLayout;

		public StockViewHolder(View container) {
			nameView = (TextView) container.findViewById(R.id.tvJc);
			codeView = (TextView) container.findViewById(R.id.tvFdm);
			priceView = (TextView) container.findViewById(R.id.tvZjcj);
			changeView = (TextView) container.findViewById(R.id.tvVal);
			valueLayout = (LinearLayout) container.findViewById(R.id.llVal);
			valueLayout.setOnClickListener(new HolderClickListener(this, MyStockAdapter.this));
		}

		/**
		 * Synchronized on the holder instance.
		 */
		public synchronized void bind(SectorItem item, int position) {
			if (item != null) {
				nameView.setText(item.shortName);
				// Strips every run of non-digits, e.g. "SH600000" becomes "600000".
				codeView.setText(item.sectorCode.replaceAll("\\D+", ""));

				String valueText = placeholderText;
				// A change rate of -100 or lower, or a price of zero or less, marks the quote as
				// unavailable. The row gets a gray background and placeholders, and no flash.
				if (item.changeRate <= -100 || item.lastPrice <= 0) {
					changeView.setBackgroundColor(QuoteUtils.colorWarmGray);
					priceView.setText(placeholderText);
					changeView.setText(valueText);
				} else {
					priceView.setText(QuoteUtils.formatPriceByCode(item.sectorCode, item.lastPrice));
					if (item.changeRate == 0)
						changeView.setBackgroundColor(QuoteUtils.colorWarmGray);
					else if (item.changeRate > 0)
						changeView.setBackgroundColor(QuoteUtils.colorRise);
					else
						changeView.setBackgroundColor(QuoteUtils.colorFall);

					// A parameter not listed below keeps the placeholder text.
					if (item.value != -99999) {// 市场指标为-99999.0时，表示没有对应的数据
						if ("rate".equals(item.parameter))// 涨跌幅
							valueText = formatPercent(2, item.value, true) + "%";
						else if ("amt".equals(item.parameter))// 涨跌额
							valueText = formatPercent(2, item.value, true);
						else if ("turn".equals(item.parameter))// 换手率
							valueText = formatPercent(2, item.value, false);
						else if ("peratio".equals(item.parameter))// 市盈率
							valueText = formatPercent(0, item.value, true) + "倍";
						else if ("market".equals(item.parameter))// 总市值
							valueText = formatAmount(item.value);
					}

					// Must run before setText, because flashChange compares the view's current
					// text with the new value.
					flashChange(changeView, valueText);

					changeView.setText(valueText);
				}
			}
		}
	}

	/**
	 * 总市值格式化为带万亿、亿或万单位的文本
	 */
	private String formatAmount(double total) {
		String text;
		// Examples: 300000000 gives "3万亿"; 2500000 gives 250 and "250亿"; 25000 gives 2.5 with one
		// decimal and "亿"; 5000 gives "5000万".
		if (total >= 100000000) {
			text = AppUtils.formatDecimal(0, total / 100000000);
			text += "万亿";
		} else if (total >= 1000000) {
			text = AppUtils.formatDecimal(0, total / 10000);
			text += "亿";
		} else if (total >= 10000) {
			text = AppUtils.formatDecimal(1, total / 10000);
			text += "亿";
		} else {
			text = AppUtils.formatDecimal(0, total);
			text += "万";
		}

		return text;
	}

	/**
	 * 按指定小数位数格式化数值，sign为true时带正负号，出错时返回占位文本
	 */
	private String formatPercent(int digitCou, double value, boolean sign) {
		Formatter formatter = null;
		try {
			formatter = new Formatter();
			// Example: formatPercent(2, 1.234, true) gives "+1.23". With sign false, only negative
			// values get a sign.
			if (sign)
				return formatter.format("%+1." + digitCou + "f", value).toString().trim();
			else
				return formatter.format("%1." + digitCou + "f", value).toString().trim();
		} catch (Exception e) {
			// Any formatting failure shows the placeholder.
			return placeholderText;
		} finally {
			if (formatter != null)
				formatter.close();
		}
	}

	private void flashChange(TextView view, String valueText) {
		if (view != null && view.getText() != null) {
			String text = view.getText().toString();
			// A flash happens only when the view already showed real text (not empty, not the
			// placeholder) and the new text differs, so the first bind and a recovery from
			// placeholders do not flash.
			if (valueText != null && text != null && text.length() > 0 // 非初次
					&& !text.equals(valueText) && !placeholderText.equals(text)) {
				// A 1500 ms fade from 0.65 to full opacity.
				fadeAnimation.setDuration(1500);
				view.startAnimation(fadeAnimation);
			}
		}
	}

	public MyStockAdapter(Context context, Callback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewUtil.inflate(context, R.layout.stock_mystocklist_item);
			holder = new StockViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (StockViewHolder) convertView.getTag();

		holder.bind(getItemAt(position), position);

		return convertView;
	}

}
