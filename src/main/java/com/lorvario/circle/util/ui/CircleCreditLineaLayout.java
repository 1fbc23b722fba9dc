/*
 * Turns a JSON array of integer credit levels into a horizontal row of icons, one ImageView per
 * element, each 17 dp square with a 4 dp right margin. initView sets the orientation and size
 * params once, and setCredit rebuilds the whole row on each non-empty call.
 */
package com.lorvario.circle.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.util.AppUtils;

import org.json.JSONArray;

/**
 * 圈子信用列表
 */
public class CircleCreditLineaLayout extends LinearLayout {

	private LayoutParams layoutParams;

	public CircleCreditLineaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CircleCreditLineaLayout(Context context) {
		super(context);
		initView();

	}

	private void initView() {
		setOrientation(HORIZONTAL);
		layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(
				getResources(), 17), AppUtils.dpToPx(getResources(), 17));
	}

	/**
	 * 设置信用列表
	 */
	public void setCredit(String creditStr) {

		Log.d("setCredit", "credit==" + creditStr);
		// A null or empty string returns before removeAllViews, so the icons from the previous
		// call stay on screen.
		if (TextUtils.isEmpty(creditStr)) {
			return;
		}
		removeAllViews();
		try {
			JSONArray jsonArray = new JSONArray(creditStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				ImageView imageView = new ImageView(getContext());

				switch (jsonArray.getInt(i)) {
				case 1:
					imageView
							.setImageResource(R.drawable.ic_circle_credit_logo_11);
					break;
				case 2:
					imageView
							.setImageResource(R.drawable.ic_circle_credit_logo_22);
					break;
				case 3:
					imageView
							.setImageResource(R.drawable.ic_circle_credit_logo_33);
					break;
				case 4:
					imageView
							.setImageResource(R.drawable.ic_circle_credit_logo_44);
					break;

				// Values other than 1 to 4 still add an ImageView, but with no image set.
				default:
					break;
				}

				layoutParams.setMargins(0, 0, AppUtils.dpToPx(getResources(),
						4), 0);
				addView(imageView, layoutParams);
			}
		} catch (Exception e) {
			// A parse error or a non-integer element ends the loop here; the old icons are already
			// removed, and those added before the error stay.
			return;
		}

	}

}
