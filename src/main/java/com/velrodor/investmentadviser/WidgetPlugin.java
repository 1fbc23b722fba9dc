/*
 * Handles JavaScript bridge calls for widgets: a date picker whose result goes back through the
 * JsCallback, option picking, toasts, the activity's progress dialog, and a full-screen popup that
 * shows a URL in its own web view. Each execute call replaces mCallbackContext, so the date
 * dialog's listeners resolve whichever callback arrived last. The popup comes from an app layout
 * resource when one exists and is otherwise built in code; in both versions only the OK button
 * closes it.
 */
package com.velrodor.investmentadviser;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrodor.android.uphybrid.JsCallback;
import com.velrodor.android.uphybrid.PluginBase;
import com.velrodor.android.uphybrid.UPWebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetPlugin extends PluginBase {

	private Toast mToast;
	public String START_DATE = "2015-12-01";
	/**
	 * Parses START_DATE in the device's default time zone, which gives local midnight of that day.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

	public static final String SERVICE_NAME = "Widget";

	JsCallback mCallbackContext;

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 5 dp gives 7.5 + 0.5 =
	 * 8 px.
	 */
	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * All three dates are epoch milliseconds. The lower bound defaults to START_DATE, and both the
	 * starting date and the upper bound default to the current time. Cancelling the dialog
	 * resolves {"ret": -1}.
	 */
	private void pickDate(JSONObject args) throws JSONException {
		Date now = new Date();
		long startDate;
		if (args.has("startDate")) {
			startDate = args.getLong("startDate");
		} else {
			try {
				// If parsing fails, the lower bound falls back to 0, the epoch.
				startDate = this.sdf1.parse(this.START_DATE).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				startDate = 0L;
			}
		}
		long defaultDate = now.getTime();
		if (args.has("defaultDate")) {
			defaultDate = args.getLong("defaultDate");
		}
		long endDate = now.getTime();
		if (args.has("endDate")) {
			endDate = args.getLong("endDate");
		}
		Calendar cale = Calendar.getInstance();
		// Splits the starting instant into local year, zero-based month and day for the dialog's
		// constructor.
		cale.setTime(new Date(defaultDate));
		UpDatePickerDialog dialog = new UpDatePickerDialog(getContext(),
				Datelistener, cale.get(Calendar.YEAR), cale.get(Calendar.MONTH),
				cale.get(Calendar.DAY_OF_MONTH));
		DatePicker dp = dialog.getDatePicker();
		
		dp.setMinDate(startDate);
		dp.setMaxDate(endDate);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				try {
					JSONObject result=new JSONObject();
					result.put("ret", -1);
					mCallbackContext.resolve(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		dialog.show();
	}

	/**
	 * Resolves {"ret": 0, "value": millis}. Because cale starts from now and set changes only the
	 * date fields, the value carries the current local time of day rather than midnight.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			try {
				Calendar cale = Calendar.getInstance();
				cale.set(year, monthOfYear, dayOfMonth);
				Log.e("dateChoice", "" + cale.getTime().getTime());
				JSONObject result = new JSONObject();
				result.put("ret", 0);
				result.put("value", cale.getTime().getTime());
				mCallbackContext.resolve(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private void showPickDialog(final List<String> labels,
			final List<String> values) {
	}
	/**
	 * Builds a full-screen layer dimmed with translucent black (alpha 0x99). It holds a panel
	 * inset 15 dp at the sides and 60 dp at top and bottom, which is 3 and 12 times the 5 dp
	 * padding. Inside the panel, the web view takes all the height left over through its weight of
	 * 1, above a 1 px divider and a 50 dp OK button.
	 */
	private void showPopupWindow(String path) {
		LinearLayout mLinearLayout = new LinearLayout(getContext());
		mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setBackgroundColor(0x99000000);
		LinearLayout linearInner = new LinearLayout(getContext());
		linearInner.setOrientation(LinearLayout.VERTICAL);
		// Uses the app's up_popupwindow_bg drawable when that resource exists; getIdentifier
		// returns 0 when it does not.
		int bg_id = getContext().getResources().getIdentifier("up_popupwindow_bg", "drawable", getContext().getPackageName());
		if (bg_id>0) {
			linearInner.setBackgroundResource(bg_id);
		}else{
			linearInner.setBackgroundColor(Color.WHITE);
		}
		int padding=dip2px(getContext(), 5);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutParams.setMargins(3*padding, 12*padding, 3*padding, 12*padding);
		mLinearLayout.addView(linearInner, linearLayoutParams);
		UPWebView webView = new UPWebView(getContext());
		linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0,1f); 
		linearLayoutParams.setMargins(padding, padding, padding, padding);
		linearInner.addView(webView, linearLayoutParams);
		View lineView=new View(getContext());
		lineView.setBackgroundColor(0xffdedfe1);
		linearInner.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
		//button 确定 
		Button btnOk = new Button(getContext());
		btnOk.setText("确定");
		btnOk.setTextColor(0xff4fa2ff);
		btnOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btnOk.setBackgroundDrawable(null);
		linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(getContext(), 50));
		linearInner.addView(btnOk, linearLayoutParams);
		final PopupWindow window = new PopupWindow(mLinearLayout,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		webView.loadUrl(path);
		// The popup is focusable so it takes input, and outside touches do not dismiss it, which
		// leaves the OK button to close it.
		window.setOutsideTouchable(false);
		window.setFocusable(true);
		window.showAtLocation(getWebView(), Gravity.CENTER, 0, 0);
	}
	private void showUpPopupWindow(String path) {
		// If present, this layout resource must contain a WebView tagged up_webview and a Button
		// tagged up_btn_ok; JavaScript is turned on for that web view here.
		int pop_id = getContext().getResources().getIdentifier("up_popupwindow_layout", "layout", getContext().getPackageName());
		if(pop_id>0){
			LayoutInflater mLi = LayoutInflater.from(getContext());  
			View view = mLi.inflate(pop_id, null);
			WebView webView=(WebView)view.findViewWithTag("up_webview");
			WebSettings webSettings=webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webView.loadUrl(path);
			Button btnOk=(Button)view.findViewWithTag("up_btn_ok");
			final PopupWindow window = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			
			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					window.dismiss();
					
				}
			});
			window.setOutsideTouchable(false);
			window.setFocusable(true);
			window.showAtLocation(getWebView(), Gravity.CENTER, 0, 0);
		}else{
			// No popup layout in the app's resources: build the popup in code
			showPopupWindow(path);
		}
	}
	@Override
	public boolean execute(String action, JSONObject args,
			JsCallback callbackContext) throws JSONException {
		mCallbackContext = callbackContext;
		if (TextUtils.equals(action, "pick")) {
			String optionJson = null;
			if (args.has("options"))
				optionJson = args.getString("options");
			if (!TextUtils.isEmpty(optionJson)) {
				// options is a string holding a JSON array whose elements are themselves JSON
				// object strings, e.g. ["{\"label\":\"A\",\"value\":\"1\"}"].
				JSONArray optionArr = new JSONArray(optionJson);
				if (optionArr != null && optionArr.length() > 0) {
					List<String> labels = new ArrayList<String>(optionArr.length());
					List<String> values = new ArrayList<String>(optionArr.length());
					JSONObject option;
					for (int i = 0; i < optionArr.length(); i++) {
						optionJson = optionArr.getString(i);
						option=new JSONObject(optionJson);
						// Entries without both label and value are left out of both lists, so the
						// two lists stay the same length and index-aligned.
						if(option.has("label")&&option.has("value")){
							labels.add(option.getString("label"));
							values.add(option.getString("value"));
						}
					}
					showPickDialog(labels,values);
				}
			}
			return true;
		}else if (TextUtils.equals(action, "datePick")) {
			pickDate(args);
			return true;
		}else if (TextUtils.equals(action, "showToast")) {
			if (args.has("content")) {
				String content = args.getString("content");
				if (!TextUtils.isEmpty(content)) {
					this.showToast(content);
				}
			}
			return true;
		}else if (TextUtils.equals(action, "showProgressDialog")) {
			if (args.has("status")) {
				String status = args.getString("status");
				// Status "1" shows and "2" dismisses the activity's progress dialog; any other
				// value does nothing.
				if ("1".equals(status)) {
					((UpWebViewActivity) getContext()).showProgressDialog();
				}else if ("2".equals(status)) {
					((UpWebViewActivity) getContext()).dismissProgressDialog();
				}
			}
			return true;
		}else if (TextUtils.equals(action, "popupWindow")) {
			if (args.has("url")) {
				String url = args.getString("url");
				this.showUpPopupWindow(url);
			}
			return true;
		}
		return false;
	}

	/**
	 * Reuses one Toast, so repeated calls replace the text of the current message instead of
	 * queueing new ones.
	 */
	public void showToast(String toastStr) {
		if (!TextUtils.isEmpty(toastStr)) {
			if (this.mToast != null)
				this.mToast.setText(toastStr);
			else {
				this.mToast = Toast.makeText(getContext(), toastStr,
						Toast.LENGTH_SHORT);
			}
			this.mToast.show();
		}
	}
}
