/*
 * Fills the coupon detail screen from the parcelable the caller put in the intent; without it the
 * screen closes at once.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.weipan.entity.WeipanCoupon;

/**
 * One coupon passed in "weipan_coupon". CouponParser keeps the image in condition, the end time
 * in description and the channel name in status.
 */
public class WeipanCouponInfoActivity extends TJRBaseActionBarSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeipanCoupon coupon = getIntent().getParcelableExtra("weipan_coupon");
		// Returning here skips setContentView, so no view lookups run against a missing layout and
		// nothing is shown before finish.
		if (coupon == null) {
			finish();
			return;
		}
		setContentView(R.layout.weipan_coupon_info);
		new HeadImageLoader().displayPlain(coupon.condition, (ImageView) findViewById(R.id.ivCouponLogo));
		((TextView) findViewById(R.id.tvCouponName)).setText(coupon.title);
		((TextView) findViewById(R.id.tvTime)).setText("有效期至" + coupon.description);
		((TextView) findViewById(R.id.tvChannel)).setText(coupon.status);
	}
}
