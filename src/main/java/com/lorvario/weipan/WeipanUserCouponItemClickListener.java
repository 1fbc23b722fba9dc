/*
 * Opens the coupon detail screen for a tapped coupon row, passing the whole WeipanCoupon as a
 * Parcelable under weipan_coupon; rows whose item is null open nothing.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.entity.WeipanCoupon;

class WeipanUserCouponItemClickListener implements AdapterView.OnItemClickListener {
    final WeipanUserCouponListActivity activity;

    WeipanUserCouponItemClickListener(WeipanUserCouponListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        WeipanCoupon coupon = (WeipanCoupon) adapterView.getItemAtPosition(position);
        if(coupon != null) {
            Bundle b = new Bundle();
            // putParcelable only compiles because WeipanCoupon is Parcelable, and the receiving
            // screen must read it with the same key.
            b.putParcelable("weipan_coupon", coupon);
            IntentUtil.startActivity(this.activity, WeipanCouponInfoActivity.class, b);
        }
    }
}
