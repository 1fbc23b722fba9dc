/*
 * Pages through a list of news, announcement or report items passed in the intent, showing one at
 * a time with previous and next buttons. It closes at once unless the list is non-empty, clamps
 * the start position into range, and renders each item's fields into the title, brief and body
 * views, turning web addresses in the body into links.
 */
package com.lorvario.quotation.stock.f10;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.entity.F10PageJump;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

import java.util.ArrayList;

/**
 * 个股资讯详情：新闻(type 0)、公告(type 1)或研报(type 2)列表中的一条。newslist 每项的 code 是标题，name 是新闻正文或公告、
 * 研报的链接，url 是摘要；从 position 那一条开始，上一条、下一条在列表里翻看。
 */
public class F10DetailsActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
	ArrayList<F10PageJump> pages;
	int position;
	private TextView titleView;
	private TextView briefView;
	private TextView contentView;
	private View prevButton;
	private View nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			pages = extras.getParcelableArrayList("newslist");
			position = extras.getInt("position");
			String stockName = extras.getString("stockname");
			if (stockName != null) {
				actionBar.setTitle(stockName);
			}
		}
		if (pages == null || pages.isEmpty()) {
			finish();
			return;
		}
		// Clamp the start index so a bad value still shows an item. In a 3-item list, position 7
		// becomes 2 and -1 becomes 0.
		position = Math.max(0, Math.min(position, pages.size() - 1));
		setContentView(R.layout.f10_details);
		titleView = (TextView) findViewById(R.id.tvTitle);
		briefView = (TextView) findViewById(R.id.tvBrief);
		contentView = (TextView) findViewById(R.id.tvContent);
		prevButton = findViewById(R.id.btnPrev);
		nextButton = findViewById(R.id.btnNext);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		showPage();
	}

	@Override
	public void onClick(View v) {
		// There is no bounds check here. showPage disables the buttons at the ends, which keeps
		// position in range.
		position += v.getId() == R.id.btnNext ? 1 : -1;
		showPage();
	}

	private void showPage() {
		F10PageJump page = pages.get(position);
		titleView.setText(page.code);
		briefView.setText(page.url);
		contentView.setText(page.name);
		// Run again on every page, because setText replaces the old link spans.
		Linkify.addLinks(contentView, Linkify.WEB_URLS);
		// Each button is disabled at its end of the list; with a single item, both are off.
		prevButton.setEnabled(position > 0);
		nextButton.setEnabled(position < pages.size() - 1);
	}
}
