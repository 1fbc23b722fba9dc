/*
 * Screen that shows the agreement page in a WebView and hands over to TradeClauseChecker when the
 * agree button is tapped. onCreate copies the target and the agreement type from the extras into
 * the checker before the button is wired, so the checker already holds them when loadAgreement
 * runs.
 */
package com.lorvario.pay;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvario.R;
import com.lorvario.pay.util.TradeClauseChecker;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * The service agreement page shown before trade and licai components. It loads the "urls" extra;
 * the agree button sends the consent through TradeClauseChecker, which then opens the target
 * ("pkg", "cls", "params") or the trade home and closes this screen.
 */
public class TradeClauseActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

	private WebView webView;
	private TradeClauseChecker checker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras with a urls entry; without extras the calls below fail.
		Bundle extras = getIntent().getExtras();
		actionBar.setTitle(R.string.x2_trade_clause);
		setContentView(R.layout.trade_clause);
		webView = (WebView) findViewById(R.id.wvClause);
		// With a WebViewClient set, pages and links load inside this WebView and not in an outside
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(extras.getString("urls"));
		checker = new TradeClauseChecker(this);
		// agreementType is overwritten only when the extra is present; otherwise the checker keeps
		// its own value.
		if (extras.containsKey("type")) {
			checker.agreementType = extras.getString("type");
		}
		checker.targetPackage = extras.getString("pkg");
		checker.targetClass = extras.getString("cls");
		checker.targetParams = extras.getString("params");
		findViewById(R.id.btnAgree).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		checker.loadAgreement();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity does its own teardown.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
