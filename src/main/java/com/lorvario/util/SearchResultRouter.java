/*
 * Routes a chosen search result to a screen by the type code that StockSqlBuilder reports for it.
 * Code 0 opens an index or stock quote page, code 1 opens a plate detail list, and code 2 passes
 * to openSearchCategory. openSearchCategory picks a fixed index, a stock list or a ranking list by
 * the result's market index. Each target screen gets its data in a Bundle through IntentUtil. The
 * calling activity is finished only after the index, stock and plate launches, and only when
 * finishAfter is true.
 */
package com.lorvario.util;

import android.os.Bundle;
import android.view.Gravity;

import com.lorvario.keyboard.database.StockSqlBuilder;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.index.HotRankLauncher;
import com.lorvario.quotation.index.IndexActivity;
import com.lorvario.quotation.index.IndexHotType;
import com.lorvario.quotation.index.PlateDetailsActivity;
import com.lorvario.quotation.stock.StockActivity;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class SearchResultRouter {
	/**
	 * 打开搜索结果对应的页面（个股、指数、板块或分类）
	 */
	public static void openSearchResult(TJRBaseActionBarActivity activity, int requestCode, StockInfo s,
			boolean isFromSearch, boolean finishAfter) {
		if (s == null) {
			AppUtils.showToastWithGravity(activity, "查询股票出错!", Gravity.BOTTOM);
			return;
		}
		// A code of -1 means the result has no recognised type, so the method returns without a
		// toast, unlike the null case. Codes other than 0, 1 and 2 also open nothing.
		int type = StockSqlBuilder.getTypeCode(s);
		if (type == -1) {
			return;
		}
		switch (type) {
		case 0:
			Bundle args = new Bundle();
			args.putInt("backInt", 0);
			// Only the four market codes listed here open the index page. Any other type-0 result
			// is treated as a single stock: it is added to search history and opened in
			// StockActivity.
			if (AppUtils.containsStockCode(s.getMarketCode(), "sh000001,sz399001,sz399005,sz399006")) {
				args.putString("fullcode", s.getMarketCode());
				args.putString("stockName", s.getFdm());
				IntentUtil.startActivity(activity, IndexActivity.class, args);

				if (finishAfter) {
					IntentUtil.finishActivity(activity);
				}
			} else {
				AppUtils.addStockSearchHistory(activity, s.getMarketCode());

				args.putString("stockName", s.getFdm());
				args.putString("fullcode", s.getMarketCode());

				IntentUtil.startActivity(activity, StockActivity.class, args);
				if (finishAfter) {
					IntentUtil.finishActivity(activity);
				}
			}
			break;
		case 1:

			args = new Bundle();
			// Plate pages open with fixed sort settings (the rate field, descending) and plate
			// type 1. The plate name comes from getFdm and the plate id from getMarketCode.
			args.putInt("plateBack", -1);
			args.putString("plateName", s.getFdm());
			args.putString("plateId", s.getMarketCode());
			args.putString("plateField", "rate");
			args.putString("plateSort", "desc");
			args.putInt("plateType", 1);

			IntentUtil.startActivity(activity, PlateDetailsActivity.class, args);
			if (finishAfter) {
				IntentUtil.finishActivity(activity);
			}
			break;
		case 2:
			openSearchCategory(activity, s, isFromSearch, finishAfter);
			break;
		}

	}

	/**
	 * Maps the market index of a category result to its target. An index that is not listed opens
	 * nothing and leaves the activity open. Only cases 3 and 4 honour finishAfter.
	 */
	private static void openSearchCategory(TJRBaseActionBarActivity activity, StockInfo s, boolean isFromSearch,
			boolean finishAfter) {

		int index = StockSqlBuilder.getMarketIndex(s);
		Bundle args = null;
		switch (index) {
		case 3:
			// 打开上证指数

			args = new Bundle();
			args.putString("fullcode", "sh000001");
			args.putString("stockName", "上证指数");
			IntentUtil.startActivity(activity, IndexActivity.class, args);
			if (finishAfter) {
				IntentUtil.finishActivity(activity);
			}
			break;
		case 4:
			// 打开深圳成指
			args = new Bundle();
			args.putString("fullcode", "sz399001");
			args.putString("stockName", "深圳成指");
			IntentUtil.startActivity(activity, IndexActivity.class, args);
			if (finishAfter) {
				IntentUtil.finishActivity(activity);
			}
			break;
		case 6:
			// Opens the stock list of type 0 with both flags false and no extra argument. The
			// calling activity stays open here.
			AppUtils.openStockListByType(activity, 0, false, false, null);
			break;

		case 60:
			// Each of these cases opens one ranking list of the matching IndexHotType. Unlisted
			// values such as 82 fall through and open nothing.
			HotRankLauncher.openRankList(activity, IndexHotType.HZA_RANK);
			break;
		case 61:
			HotRankLauncher.openRankList(activity, IndexHotType.HA_RANK);
			break;
		case 62:
			HotRankLauncher.openRankList(activity, IndexHotType.HB_RANK);
			break;
		case 63:
			HotRankLauncher.openRankList(activity, IndexHotType.ZA_RANK);
			break;
		case 64:
			HotRankLauncher.openRankList(activity, IndexHotType.ZB_RANK);
			break;
		case 80:
			HotRankLauncher.openRankList(activity, IndexHotType.HZA_5MIN_RANK);
			break;
		case 81:
			HotRankLauncher.openRankList(activity, IndexHotType.HA_5MIN_RANK);
			break;
		case 83:
			HotRankLauncher.openRankList(activity, IndexHotType.ZA_5MIN_RANK);
			break;
		case 88:
			HotRankLauncher.openRankList(activity, IndexHotType.BK_RANK);
			break;
		}
	}
}
