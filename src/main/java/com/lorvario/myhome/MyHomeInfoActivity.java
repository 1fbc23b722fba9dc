/*
 * Lets the signed-in user edit their profile and sends it to the server only when they choose to
 * on leaving. onCreate fills each field from the signed-in User and attaches helper listener
 * classes that receive this activity. investorInfo is the working copy; submitInfo fills it from
 * the views and posts it in the background. On success, submitInfo copies the values back into the
 * signed-in User and closes the page. The modified flag, set through updateInfo, decides whether
 * onBackPressed leaves at once or first shows the save dialog.
 */
package com.lorvario.myhome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.myhome.adapter.StringArrayAdapter;
import com.lorvario.stockschedule.util.NumericWheelAdapter;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Edits my profile: name, sex, birthday, stock age and investment style; my tags ("tags") are
 * shown. Leaving after a change asks whether to save it to the server.
 */
public class MyHomeInfoActivity extends TJRBaseActionBarSwipeBackActivity {
	/**
	 * First year on the birthday wheel: wheel item i stands for year baseYear + i, so item 0 is
	 * 1900.
	 */
	static final int baseYear = 1900;
	User userInfo;
	/**
	 * Working copy that gets sent. It starts with only the id, name, stock age and investment
	 * style; submitInfo fills in the other fields from the views just before sending.
	 */
	User investorInfo;
	TextView nameText, dateText, stockAgeText, investmentStyleText;
	EditText nameEditText;
	AlertDialog.Builder nameDialogBuilder;
	Dialog dateDialog;
	DialogCallback dialog;
	String[] stockAgeLabels, investmentStyleLabels;
	/**
	 * -1 means no valid label is chosen. Otherwise each is a 0-based index into its label array.
	 */
	int stockAgeIndex = -1, investmentStyleIndex = -1;
	private Spinner sexSpinner;
	Dialog wheelDialog;
	TextView wheelValueText;
	String[][] cityListsByProvince;
	private TextView addressText;
	private Spinner purviewSpinner;
	private boolean modified;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhome_info);
		userInfo = getApp().getCurrentUser();
		// A separate object, so edits don't reach the signed-in user unless the server accepts
		// them.
		investorInfo = new User(userInfo.getUserId(), userInfo.getName());
		investorInfo.setStockAge(userInfo.getStockAge());
		investorInfo.setInvestmentStyle(userInfo.getInvestmentStyle());
		stockAgeLabels = getResources().getStringArray(R.array.myhome_stock_age);
		investmentStyleLabels = getResources().getStringArray(R.array.myhome_investment_style);
		nameText = (TextView) findViewById(R.id.tvName);
		nameText.setText(userInfo.getName());
		nameText.setOnClickListener(new NameEditClickListener(this));
		sexSpinner = (Spinner) findViewById(R.id.spSex);
		sexSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.myhome_sex)));
		if (!TextUtils.isEmpty(userInfo.getSex())) {
			// Sex is stored as the spinner position as a string ("0" selects the first item), the
			// same form that submitInfo writes back.
			sexSpinner.setSelection(Integer.valueOf(userInfo.getSex()));
		}
		sexSpinner.setOnItemSelectedListener(new SexSelectedListener(this));
		dateText = (TextView) findViewById(R.id.tvBirthday);
		dateText.setText(userInfo.getBirthday());
		dateText.setOnClickListener(new PickerClickListener(this));
		stockAgeText = (TextView) findViewById(R.id.tvStockAge);
		// Stock age is stored 1-based. A value of 1 shows stockAgeLabels[0]. Values outside
		// 1..length leave the text empty and the index at -1.
		if (userInfo.getStockAge() >= 1 && userInfo.getStockAge() <= stockAgeLabels.length) {
			stockAgeIndex = userInfo.getStockAge() - 1;
			stockAgeText.setText(stockAgeLabels[stockAgeIndex]);
		}
		stockAgeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v, stockAgeLabels, new StockAgeMenuListener(MyHomeInfoActivity.this));
			}
		});
		investmentStyleText = (TextView) findViewById(R.id.tvInvestmentStyle);
		try {
			// "3" becomes index 2. A null or non-numeric value throws in parseInt. "0" gives -1,
			// and the array read then throws. Both are caught and reset the index to -1, leaving
			// the text empty.
			investmentStyleIndex = Integer.parseInt(userInfo.getInvestmentStyle()) - 1;
			investmentStyleText.setText(investmentStyleLabels[investmentStyleIndex]);
		} catch (Exception e) {
			investmentStyleIndex = -1;
		}
		investmentStyleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v, investmentStyleLabels, new InvestmentStyleMenuListener(MyHomeInfoActivity.this));
			}
		});
		addressText = (TextView) findViewById(R.id.tvAddress);
		addressText.setText(userInfo.getAddress());
		addressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCityPicker();
			}
		});
		purviewSpinner = (Spinner) findViewById(R.id.spPurview);
		purviewSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.myhome_purview)));
		if (!TextUtils.isEmpty(userInfo.getPurview())) {
			// Purview is stored 1-based and the spinner is 0-based: "1" selects the first item,
			// and submitInfo adds the 1 back.
			purviewSpinner.setSelection(Integer.valueOf(userInfo.getPurview()) - 1);
		}
		purviewSpinner.setOnItemSelectedListener(new PurviewSelectedListener(this));
		// The tags are display-only. They come from the launching intent, and with no extras the
		// text is set to null.
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tvTags)).setText(extras == null ? null : extras.getString("tags"));
	}

	private void showMenu(View anchor, String[] labels, PopupMenu.OnMenuItemClickListener listener) {
		// Items get ids in label order, so the listener can map action_i back to label i. This
		// array has room for four labels.
		int[] ids = {R.id.action_0, R.id.action_1, R.id.action_2, R.id.action_3};
		PopupMenu menu = new PopupMenu(this, anchor);
		for (int i = 0; i < labels.length; i++) {
			menu.getMenu().add(0, ids[i], i, labels[i]);
		}
		menu.setOnMenuItemClickListener(listener);
		menu.show();
	}

	/** Marks the profile as changed. */
	void updateInfo() {
		// Nothing resets this flag. After a failed save the page stays open and the next back
		// press asks again.
		modified = true;
	}

	void showDatePicker() {
		View view = View.inflate(this, R.layout.myhome_date_picker, null);
		WheelView yearWheel = (WheelView) view.findViewById(R.id.wvYear);
		WheelView monthWheel = (WheelView) view.findViewById(R.id.wvMonth);
		WheelView dayWheel = (WheelView) view.findViewById(R.id.wvDay);
		// Kept as strings for the wheel listeners, which use them to fit the day wheel to 31- or
		// 30-day months. February is in neither list.
		List<String> longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
		List<String> shortMonths = Arrays.asList("4", "6", "9", "11");
		Calendar now = Calendar.getInstance();
		// The last item is the current year; the day wheel starts at the full 1..31.
		yearWheel.setAdapter(new NumericWheelAdapter(baseYear, now.get(Calendar.YEAR)));
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		yearWheel.addChangingListener(new YearWheelListener(this, dayWheel, longMonths, monthWheel, shortMonths));
		monthWheel.addChangingListener(new MonthWheelListener(this, dayWheel, longMonths, shortMonths, yearWheel));
		// Item index current year − baseYear is the current year, the last item on the wheel.
		yearWheel.setCurrentItem(now.get(Calendar.YEAR) - baseYear);
		view.findViewById(R.id.btnConfirm).setOnClickListener(
				new DatePickConfirmListener(this, yearWheel, monthWheel, dayWheel));
		view.findViewById(R.id.btnCancel).setOnClickListener(new DatePickCancelListener(this));
		// A new dialog each time. The field lets the confirm and cancel listeners dismiss the one
		// showing.
		dateDialog = new Dialog(this);
		dateDialog.setContentView(view);
		dateDialog.show();
	}

	/** A province wheel and its cities; the chosen city becomes the address. */
	void showCityPicker() {
		String[] provinces = getResources().getStringArray(R.array.myhome_provinces);
		String[] cities = getResources().getStringArray(R.array.myhome_cities);
		// Entry i of the cities array is the comma-separated city list of province i. The split
		// lists are kept in the field for the province listener to swap into the city wheel.
		cityListsByProvince = new String[cities.length][];
		for (int i = 0; i < cities.length; i++) {
			cityListsByProvince[i] = cities[i].split(",");
		}
		View view = View.inflate(this, R.layout.myhome_city_picker, null);
		WheelView provinceWheel = (WheelView) view.findViewById(R.id.wvProvince);
		WheelView cityWheel = (WheelView) view.findViewById(R.id.wvCity);
		provinceWheel.setAdapter(new StringArrayAdapter(provinces));
		// The city wheel opens on the first province's cities, matching the province wheel's first
		// item.
		cityWheel.setAdapter(new StringArrayAdapter(cityListsByProvince[0]));
		provinceWheel.addChangingListener(new ProvinceWheelListener(this, cityWheel));
		// Points the shared wheel-value field at the address view before the dialog opens.
		wheelValueText = addressText;
		view.findViewById(R.id.btnConfirm).setOnClickListener(new WheelConfirmClickListener(this, cityWheel));
		view.findViewById(R.id.btnCancel).setOnClickListener(new DismissClickListener(this));
		wheelDialog = new Dialog(this);
		wheelDialog.setContentView(view);
		wheelDialog.show();
	}

	@Override
	public void onBackPressed() {
		// With no edits, back leaves normally without asking.
		if (!modified) {
			super.onBackPressed();
			return;
		}
		// The save dialog is built on the first back press after an edit and reused on later ones.
		if (dialog == null) {
			dialog = new DialogCallback(this, this);
			dialog.setMessageText(getString(R.string.myhome_save_confirm));
		}
		dialog.show();
	}

	/** Leaves without saving. */
	void cancelModify() {
		// Closes without touching userInfo, so all edits on this page are dropped.
		finish();
	}

	/** Sends the edited profile; on success the signed-in user takes it and the page closes. */
	void submitInfo() {
		// Name, sex, birthday, address and purview are read from the views here. Stock age and
		// investment style are sent from investorInfo as they stand.
		investorInfo.setName(nameText.getText().toString());
		investorInfo.setSex(String.valueOf(sexSpinner.getSelectedItemPosition()));
		investorInfo.setBirthday(dateText.getText().toString());
		investorInfo.setAddress(addressText.getText().toString());
		investorInfo.setPurview(String.valueOf(purviewSpinner.getSelectedItemPosition() + 1));
		new BaseAsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Profession and self-description are passed through unchanged from the
					// signed-in user, so this full update keeps them.
					String result = UserCenterApi.getInstance().updateAllUser(userInfo.getUserId(),
							investorInfo.getName(), investorInfo.getSex(), investorInfo.getPurview(),
							investorInfo.getBirthday(), investorInfo.getAddress(), investorInfo.getStockAge(),
							investorInfo.getInvestmentStyle(), userInfo.getProfession(),
							userInfo.getSelfDescription(), 0, null, null);
					// Only an explicit "success": true counts. A missing key or a non-JSON reply
					// gives false, the latter through the catch below.
					return new JSONObject(result).optBoolean("success");
				} catch (Exception e) {
					// Network and parse errors are reported as a failed save rather than thrown.
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean success) {
				// The signed-in user changes only after the server accepts the update.
				if (success) {
					userInfo.setName(investorInfo.getName());
					userInfo.setSex(investorInfo.getSex());
					userInfo.setBirthday(investorInfo.getBirthday());
					userInfo.setAddress(investorInfo.getAddress());
					userInfo.setPurview(investorInfo.getPurview());
					userInfo.setStockAge(investorInfo.getStockAge());
					userInfo.setInvestmentStyle(investorInfo.getInvestmentStyle());
					// The page closes only on success; on failure it stays open with the edits
					// intact.
					finish();
				} else {
					AppUtils.showShortToast(getString(R.string.myhome_save_failed), MyHomeInfoActivity.this);
				}
			}
		}.executeTask();
	}
}
