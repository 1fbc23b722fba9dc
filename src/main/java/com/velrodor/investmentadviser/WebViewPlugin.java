/*
 * Handles JavaScript bridge calls, chosen by action name, from the page in the hosting web view:
 * opening a URL in a new page, closing the activity, adding a title-bar action button, and setting
 * the title and its colors. An action button either hands a URL to the web view, runs a named page
 * function on click, or, for the openDate event with a query callback, shows a date picker and
 * passes the picked date to that page function. The event and callback fields are set by each
 * showAction call but read only when a button is clicked, so a click uses the values from the
 * latest call.
 */
package com.velrodor.investmentadviser;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.common.android.util.text.StringUtils;
import com.velrodor.android.uphybrid.JsCallback;
import com.velrodor.android.uphybrid.PluginBase;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPlugin extends PluginBase {
	public static final String SERVICE_NAME = "WebView";
	private JsCallback mCallbackContext;

	/**
	 * Hold the last "event" and "query" values from showAction; a call without one of these keys
	 * keeps the earlier value instead of clearing it.
	 */
	String event;
	String callback;
	/**
	 * Month is zero-based, as in Calendar and DatePicker; these fields hold the date last picked
	 * or the dialog's starting date.
	 */
	int year;
	int month;
	int day;
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			WebViewPlugin.this.year = year;
			WebViewPlugin.this.month = monthOfYear;
			WebViewPlugin.this.day = dayOfMonth;
			callJsWithDate();
		}

		// Passes the picked date as yyyy-MM-dd to the page's callback function
		private void callJsWithDate() {
			// Month is zero-based, so month 2 with day 5 becomes "-03-05"; single-digit months and
			// days get a leading zero.
			String resultDate = "" + year + "-"
					+ ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-"
					+ (day < 10 ? "0" + day : day);
			String url = "javascript:" + callback + "('" + resultDate + "')";
			loadJSFunc(url);
		}
	};
	/**
	 * Posts the call to the WebView's message queue so loadUrl runs on its UI thread, whichever
	 * thread the caller is on.
	 */
	final void loadJSFunc(String url){
		this.getWebView().post(new Runnable() {
			@Override
			public void run() {
				getWebView().loadUrl(url);
			}
		});
	}
	private static final String OPENDATE="openDate";
	private DatePickerDialog dpd;
	/**
	 * The dialog is built only once, starting on the current date; later calls reuse the same
	 * dialog.
	 */
	final void showDateDialog(String callback) {
		if (dpd == null) {
			Calendar calendar = Calendar.getInstance();
			this.year = calendar.get(Calendar.YEAR);
			this.month = calendar.get(Calendar.MONTH);
			this.day = calendar.get(Calendar.DAY_OF_MONTH);
			dpd = new DatePickerDialog(this.getContext(), Datelistener, year,
					month, day);
		}
		dpd.show();
		
	}


	@Override
	public boolean execute(String action, JSONObject args,
			JsCallback callbackContext) throws JSONException {
		mCallbackContext = callbackContext;
		if (TextUtils.equals(action, "open")) {
			String url = null;
			if (args.has("url"))
				url = args.getString("url");
			if (!TextUtils.isEmpty(url)) {
				((UpWebViewActivity) getContext()).openUrl(getContext(),
						url, true);
			}
			return true;
		} else if (TextUtils.equals(action, "close")) {
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
			return true;
		} else if (TextUtils.equals(action, "showAction")) {
			String text = null;
			if (args.has("action"))
				text = args.getString("action");
			String url = null;
			if (args.has("url"))
				url = args.getString("url");
			if (args.has("event")) {
				event = args.getString("event");
			}
			if (args.has("query")) {
				callback = args.getString("query");
			}
			// A url takes priority, and the web view handles that button itself; otherwise an
			// event makes the activity add a button whose action is chosen only when it is
			// clicked.
			if (getWebView()!=null&&!StringUtils.isEmpty(url)) {
				getWebView().showAction(text, url);
			} else if (getWebView()!=null&&!StringUtils.isEmpty(event)) {
				((UpWebViewActivity) getContext()).showAction(text,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (OPENDATE.equals(event)&&!TextUtils.isEmpty(callback)) {
									showDateDialog(callback);
								}else{
									String url = "javascript:" + event + "()";
									loadJSFunc(url);
								}
							}
						});
			}
			return true;
		} else if (TextUtils.equals(action, "setTitle")) {
			if (args.has("title")) {
				String title = args.getString("title");
				if (getWebView() != null)
					getWebView().setTitle(title);
			}
			if (args.has("bgColor")) {
				String bgColorStr = args.getString("bgColor");
				// A six-digit #RRGGBB value gets a fully opaque alpha, so #1a2b3c becomes
				// #ff1a2b3c; strings without a leading # are ignored.
				if (bgColorStr.startsWith("#")) {
					if (bgColorStr.length() == 7) {
						bgColorStr = bgColorStr.replace("#", "#ff");
					}
					int bgColor = Color.parseColor(bgColorStr);
					((UpWebViewActivity) getContext()).setTitleBarColor(bgColor);
				}
			}
			if (args.has("textColor")) {
				String textColorStr = args.getString("textColor");
				if (textColorStr.startsWith("#")) {
					if (textColorStr.length() == 7) {
						textColorStr = textColorStr.replace("#", "#ff");
					}
					int textColor = Color.parseColor(textColorStr);
					((UpWebViewActivity) getContext()).setTitleTextColor(textColor);
				}
			}
		}else if (TextUtils.equals(action, "showActions")) {
			((UpWebViewActivity) getContext()).showActions(args);
		}

		return false;
	}
}
