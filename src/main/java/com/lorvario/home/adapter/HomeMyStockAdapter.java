/*
 * Backs the home screen's row of four watchlist slots. The constructor fills the slots from the
 * user's stocks in the local database and caches that list. refreshMyStocks later replaces the
 * slots with live quotes and rebinds every view already created. Tapping an empty slot opens the
 * stock keyboard popup; its pick goes through onStockSelected, a duplicate check against the
 * cached list, and a shared AddStockDialog that starts the add task. Tapping a filled slot opens
 * that stock's detail page.
 */
package com.lorvario.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.bean.HomeStockItem;
import com.lorvario.cache.CacheManager;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.database.StockSqlBuilder;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.my.MyStockListActivity;
import com.lorvario.quotation.popup.KeyboardPopupHelper;
import com.lorvario.quotation.watchlist.AddStockTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页自选股适配器
 * 
 */
public class HomeMyStockAdapter extends BaseListAdapter<HomeStockItem> implements
		StockKeyboard.KeyboardListener {

	TJRBaseActionBarActivity activity;
	private final LayoutInflater inflater;
	private final int viewType = 1;

	/**
	 * These fields are shared with AddStockDialog, which reads the pending code and name and
	 * stores the running task here.
	 */
	AddStockTask addStockRequest;
	String stockCode, stockName;

	/**
	 * Number of slots; stock lists are padded with empty entries or cut to this size.
	 */
	private final int columnCount = 4;
	/**
	 * One animation instance is reused for every rate flash; its duration is set before each
	 * start.
	 */
	private final Animation flashAnimation = new AlphaAnimation(0.55f, 1f);
	/**
	 * A previous rate text equal to this placeholder does not trigger a flash.
	 */
	private final String emptyPlaceholder = "----";
	private final String stateLabel = "停牌";
	private int itemLayoutId;

	/**
	 * Views in creation order, kept so refreshMyStocks can rebind them in place.
	 */
	private List<View> itemViews;

	private long userId;
	BaseDialog addStockDialog;

	private KeyboardPopupHelper quoteLoader; // 键盘辅助工具类
	private View anchorView; // 键盘的锚点视图对象

	public HomeMyStockAdapter(TJRBaseActionBarActivity activity, View anchor,
			long uId) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.itemLayoutId = R.layout.home_main_head_mystock_item;
		items = new ResultList<HomeStockItem>();
		itemViews = new ArrayList<View>(); // 已创建的条目视图
		quoteLoader = new KeyboardPopupHelper();
		this.anchorView = anchor;

		this.userId = uId;
		// 如果没有自选股，则展示默认的选项
		loadMyStocks(activity, userId);
	}

	/**
	 * 
	 * 读取自选股并处理显示，没有则显示默认的
	 * 
	 * @param context
	 */
	private void loadMyStocks(Context context, long userId) {
		// Any exception is swallowed, leaving whichever slots were added before it.
		try {

			ResultList<MyStock> stocks = DatabaseManager
					.getInstance(context).queryMyStocks(userId);

			// A missing or empty list gives four add slots.
			if (stocks == null || stocks.size() == 0) {

				for (int i = 0; i < columnCount; i++) {
					addStockEntry(null);
				}

			} else {

				// Cases 1 to 3 pad with empty entries up to four; 4 or more keep only the first
				// four, so 6 stocks fill the slots with stocks 1 to 4.
				switch (stocks.size()) {
				case 1:
					addStockEntry(stocks.get(0));
					addStockEntry(null);
					addStockEntry(null);
					addStockEntry(null);
					break;
				case 2:
					addStockEntry(stocks.get(0));
					addStockEntry(stocks.get(1));
					addStockEntry(null);
					addStockEntry(null);
					break;
				case 3:
					addStockEntry(stocks.get(0));
					addStockEntry(stocks.get(1));
					addStockEntry(stocks.get(2));
					addStockEntry(null);
					break;
				case 4:
					addStockEntry(stocks.get(0));
					addStockEntry(stocks.get(1));
					addStockEntry(stocks.get(2));
					addStockEntry(stocks.get(3));
					break;

				default:
					addStockEntry(stocks.get(0));
					addStockEntry(stocks.get(1));
					addStockEntry(stocks.get(2));
					addStockEntry(stocks.get(3));
					break;
				}
				// The full list, not just the first four, is cached for isInMyStocks; nothing is
				// cached when the list is empty.
				CacheManager.getInstance().put(
						"my_stock_list", stocks);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Database entries carry only code and name; the price fields stay zero until a quote refresh.
	 * Only non-null stocks get hasStock set to true.
	 */
	private void addStockEntry(MyStock quote) {
		if (quote == null) {
			items.add(new HomeStockItem(0, false,
					"", "", 0.0, 0.0, 0.0, ""));
		} else {
			items.add(new HomeStockItem(0, true,
					quote.fullCode, quote.stockName, 0.0, 0.0, 0.0,
					""));
		}

	}

	/**
	 * Same padding rule as addStockEntry, but the values come from a live quote, which holds the
	 * latest price in low and the change rate (%) in price.
	 */
	private void addQuoteEntry(StockInfo quote) {
		if (quote == null) {
			items.add(new HomeStockItem(0, false,
					"", "", 0.0, 0.0, 0.0, ""));
		} else {
			items.add(new HomeStockItem(0, true,
					quote.code, quote.name, quote.low, quote.price,
					quote.turnover, quote.remark));
		}

	}

	@Override
	public int getItemViewType(int position) {
		// A single view type, so createItemView's case 0 is the only branch taken.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return viewType;
	}

	public void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		StockViewHolder holder = null;
		final int itemViewType = getItemViewType(position);

		if (convertView == null) {
			holder = new StockViewHolder();
			convertView = createItemView(position, holder, itemViewType);
			itemViews.add(convertView);
		} else {
			holder = (StockViewHolder) convertView.getTag();
		}
		holder.bind(getItemAt(position));

		return convertView;
	}

	public void refreshMyStocks(ResultList<StockInfo> stocks) {

		clearItems();
		if (stocks == null || stocks.size() == 0) {

			for (int i = 0; i < columnCount; i++) {
				addStockEntry(null);
			}

		} else {

			switch (stocks.size()) {
			case 1:
				addQuoteEntry(stocks.get(0));
				addQuoteEntry(null);
				addQuoteEntry(null);
				addQuoteEntry(null);
				break;
			case 2:
				addQuoteEntry(stocks.get(0));
				addQuoteEntry(stocks.get(1));
				addQuoteEntry(null);
				addQuoteEntry(null);
				break;
			case 3:
				addQuoteEntry(stocks.get(0));
				addQuoteEntry(stocks.get(1));
				addQuoteEntry(stocks.get(2));
				addQuoteEntry(null);
				break;
			case 4:
				addQuoteEntry(stocks.get(0));
				addQuoteEntry(stocks.get(1));
				addQuoteEntry(stocks.get(2));
				addQuoteEntry(stocks.get(3));
				break;

			default:
				addQuoteEntry(stocks.get(0));
				addQuoteEntry(stocks.get(1));
				addQuoteEntry(stocks.get(2));
				addQuoteEntry(stocks.get(3));
				break;
			}
		}

		// The i-th created view is rebound with item i through the convertView path; no data-set
		// change is signalled.
		final int end = itemViews.size();
		for (int i = 0; i < end; i++) {
			View itemView = itemViews.get(i);
			getView(i, itemView, null);
		}
	}

	@Override
	public void onStockSelected(com.lorvario.keyboard.model.StockInfo data) {
		// The duplicate check uses the list cached by loadMyStocks.
		if (data != null) {
			if (isInMyStocks(data.getMarketCode())) {
				HttpLogger.showToast(activity, "已经是自选股,不需要再次添加",
						Gravity.CENTER);
			} else {
				// 只有类型 0 和 1 可以添加
				switch (StockSqlBuilder.getTypeCode(data)) {
				case 0:
				case 1:
					showAddStockDialog(data, userId);

					break;
				// Other type codes are ignored without any feedback.
				default:

					break;
				}

			}

		}
	}

	private class StockViewHolder {
		private LinearLayout myStockLayout;
		private LinearLayout addStockLayout;
		private TextView nameView;
		private TextView priceView;
		private TextView rateView;

		/**
		 * Null data leaves the view untouched; an empty slot shows the add area and greys the rate
		 * background.
		 */
		private void bind(HomeStockItem data) {

			if (data != null) {
				if (data.hasStock) {
					addStockLayout.setVisibility(View.GONE);
					myStockLayout.setVisibility(View.VISIBLE);
					nameView.setText(data.name);
					priceView.setTextColor(
							AppUtils.getColorForChange(data.changeRate));
					rateView.setBackgroundColor(AppUtils
							.getColorForChange(data.changeRate));
					String rate = QuoteUtils
							.formatSignedDecimal(2, data.changeRate,
									true) + "%";
					// Must run before setText, because it compares against the text still on
					// screen.
					flashIfChanged(rateView, rate);
					rateView.setText(rate);
					priceView.setText(QuoteUtils.formatPriceByCode(data.code,
							data.price));
				} else {
					myStockLayout.setVisibility(View.GONE);
					addStockLayout.setVisibility(View.VISIBLE);
					rateView.setBackgroundResource(R.color.c999999);
				}
			}

		}
	}

	/**
	 * The listeners capture the position this view was created for, not the position it is later
	 * bound to.
	 */
	private View createItemView(final int position, StockViewHolder holder,
			int viewType) {
		View itemView = null;
		switch (viewType) {
		case 0:

			itemView = inflater.inflate(itemLayoutId, null);
			holder.myStockLayout = (LinearLayout) itemView
					.findViewById(R.id.llMyStock);
			holder.addStockLayout = (LinearLayout) itemView
					.findViewById(R.id.llAddStock);
			holder.nameView = (TextView) itemView.findViewById(R.id.tvJc);
			holder.priceView = (TextView) itemView.findViewById(R.id.tvZjcj);

			holder.rateView = (TextView) itemView.findViewById(R.id.tvRate);
			itemView.setTag(holder);

			break;
		default:
			break;
		}

		if (holder.myStockLayout != null) {
			holder.myStockLayout
					.setOnClickListener(new MyStockItemClickListener(this, position));
		}

		if (holder.addStockLayout != null) {
			holder.addStockLayout
					.setOnClickListener(new AddStockClickListener(this, position));
		}

		return itemView;
	}

	public void onItemClick(int position) {
		// Positions past the last slot (4 or more) open the watchlist management screen.
		if (position > columnCount -1) {
			//打开自选股管理页面
			IntentUtil.startActivity(activity, MyStockListActivity.class,
					(Bundle)null);
		} else {

			HomeStockItem item = getItemAt(position);
			// A slot counts as filled only when both code and name are non-empty. Otherwise the
			// keyboard popup opens at anchorView with this adapter as listener, so the pick comes
			// back to onStockSelected.
			if (item != null && item.code != null && item.name != null
					&& !"".equals(item.code) && !"".equals(item.name)) {
				AppUtils.openStockDetail(
						activity,
						item.code, item.name);
			} else if (activity != null
					&& activity instanceof TJRBaseActionBarActivity) {
				quoteLoader.showPopup(activity, HomeMyStockAdapter.this,
						anchorView);
			} 
		}
	}

	/**
	 * Flashes only when the old text is non-empty, differs from the new one, and is not the
	 * placeholder. For example, "+1.20%" to "+1.35%" flashes, but a first bind over empty text
	 * does not.
	 */
	private void flashIfChanged(TextView view, String text) {
		if (view != null && view.getText() != null) {
			String curText = view.getText().toString();
			if (text != null && curText != null && curText.length() > 0) {
				if (!(curText.equals(text))) {
					if (!emptyPlaceholder.equals(curText)) {
						flashAnimation.setDuration(1500);
						view.startAnimation(flashAnimation);
					}
				}
			}
		}
	}

	/**
	 * Needs a positive account id. Code and name are stored for AddStockDialog.onConfirm. The
	 * dialog is built once and reused, so it keeps the account id it was first created with.
	 */
	public synchronized void showAddStockDialog(
			com.lorvario.keyboard.model.StockInfo data, long accountId) {
		if (data != null && accountId > 0) {
			stockCode = data.getMarketCode();
			stockName = data.getFdm();

			if (addStockDialog == null) {
				addStockDialog = new AddStockDialog(this, activity, accountId);
			}
			addStockDialog.setMessage(String.format(
					activity.getResources().getString(R.string.addStockHint),
					data.getFdm(), data.getMarketCode()));
			addStockDialog.setConfirmText(activity.getString(R.string.addStockAndGetService));
			addStockDialog.show();

		}
	}

	/**
	 * Linear scan of the cached list by full code; returns false when nothing is cached.
	 */
	private boolean isInMyStocks(String code) {
		boolean found = false;
		ResultList<MyStock> tempStocks = (ResultList<MyStock>) CacheManager
				.getInstance().get("my_stock_list");
		if (tempStocks != null && tempStocks.size() > 0) {
			int j = 0;
			for (MyStock stock : tempStocks) {
				if (stock.fullCode.equals(code)) {
					return true;
				}
				j++;
			}
			return found;
		}

		return found;
	}
}
