/*
 * Shows a list of stocks as one prefixed line of underlined, coloured names, each of which opens
 * that stock's detail screen when tapped. The view hides itself when there is nothing to show.
 * Each name carries a span that wraps a click listener bound to its stock.
 */
package com.lorvario.hotnews.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.hotnews.entity.HotNewsDescriptor;
import com.lorvario.util.AppUtils;

import java.util.ArrayList;

/**
 * 相关股票
 */
public class RelevantStockTextView extends TextView {
	public void setStocks(ArrayList<HotNewsDescriptor> stocks) {
		if (stocks == null || stocks.size() == 0) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);

		// setText clears any earlier content, so calling this again replaces the names instead of
		// adding to them. For two stocks the text is the prefix, a space, the first name, a space,
		// then the second name.
		setText("相关股票:");
		for (int i = 0; i < stocks.size(); i++) {
			HotNewsDescriptor stock = stocks.get(i);
			SpannableString stockStr = new SpannableString(stock.getJc());
			// The span covers the whole name, from 0 to its length.
			stockStr.setSpan(new StockSpan(new StockClickListener(stock)), 0,
					stockStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			append(" ");
			append(stockStr);
		}
		requestFocus();
		// A ClickableSpan receives taps only when a link movement method is set.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	private class StockClickListener implements View.OnClickListener {
		private HotNewsDescriptor stock;

		public StockClickListener(HotNewsDescriptor stock) {
			this.stock = stock;
		}

		@Override
		public void onClick(View v) {
			if (stock != null) {
				// Opens the detail screen using getFdm and getJc of the bound stock.
				AppUtils.openStockDetail(getContext(), stock.getFdm(),
						stock.getJc());
			}
		}

	}

	private class StockSpan extends ClickableSpan {
		private final View.OnClickListener clickListener;

		public StockSpan(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(true);
			ds.setColor(getResources().getColor(R.color.c24afff));
		}

		@Override
		public void onClick(View widget) {
			if (clickListener != null) {
				clickListener.onClick(widget);
			}
		}

	}

	public RelevantStockTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public RelevantStockTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelevantStockTextView(Context context) {
		super(context);
	}

}
