/*
 * Static helpers that open quote screens and format stock tags. openStock and openIndex each build
 * an explicit ACTION_VIEW intent to a quotation activity in the com.lorvario package, put the
 * stock name and full code in the extras, start it from the given activity, and then apply a slide
 * transition. formatTag builds the dollar-delimited text form of a stock reference.
 */
package com.lorvario.social;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorvario.R;
import com.lorvario.social.constants.Constants;

public class QuoteLauncher {

    public static void openStock(Activity activity, String stockCode, String fullcode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The stockCode argument is stored under the stock-name key and fullcode under its own
        // key, the same key pair that openIndex fills.
        bundle.putString(Constants.stockNameKey, stockCode);
        bundle.putString("fullcode", fullcode);
        ComponentName component = new ComponentName("com.lorvario", "com.lorvario.quotation.stock.StockActivity");
        intent.putExtras(bundle);
        intent.setComponent(component);
        intent.setAction(Intent.ACTION_VIEW);
        // The activity is started first because a transition override set after startActivity
        // applies to that launch.
        activity.startActivity(intent);
        // 动画
        activity.overridePendingTransition(R.anim.in_left_to_right, R.anim.in_right_to_left);
    }

    /**
     * 打开大盘
     * 
     * @param context
     *            上下文
     * @param stockName
     *            股票名称,可以指定,也可以不需要
     * @param stockCode
     *            股票Code,可以指定,也可以不需要
     */
    public static void openIndex(Activity context, String stockName, String stockCode) {
        // Unlike openStock, any exception here, such as ActivityNotFoundException, is caught and
        // discarded, so the caller gets no failure signal.
        try {
            Intent intent = new Intent();

            Bundle bundle = new Bundle();

            // Each extra is added only when non-empty, so callers may pass null for either one and
            // the index screen receives whichever keys were given.
            if (!TextUtils.isEmpty(stockName)) {
                bundle.putString(Constants.stockNameKey, stockName);
            }

            if (!TextUtils.isEmpty(stockCode)) {
                bundle.putString("fullcode", stockCode);
            }
            intent.putExtras(bundle);
            intent.setComponent(new ComponentName("com.lorvario", "com.lorvario.quotation.index.IndexActivity"));
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
            // 动画
            context.overridePendingTransition(R.anim.in_left_to_right, R.anim.in_right_to_left);
        } catch (Exception e) {
        }
    }
    
	/**
	 * Example: name "Foo" and fullCode "ab12" give "$Foo(AB12)$". If either argument is null, the
	 * code is not upper-cased, and string concatenation turns the null into the text "null", as in
	 * "$null(ab12)$".
	 */
	public static String formatTag(String name, String fullCode) {
		String result = "";
		if(fullCode != null && name != null)
			result = "$" + name + "(" + fullCode.toUpperCase() + ")$";
		else
			result = "$" + name + "(" + fullCode + ")$";
		return result;
	}

}
