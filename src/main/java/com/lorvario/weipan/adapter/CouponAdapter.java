/*
 * Coupon list adapter. getView reuses a row view and its holder through the view tag, and bind
 * fills a logo, a title and an expiry line for each coupon. Image loading is left to the base
 * class's loadImage.
 */
package com.lorvario.weipan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.WeipanCoupon;

public class CouponAdapter extends BaseImageListAdapter<WeipanCoupon> {

    private TJRBaseActionBarActivity activity;

    public CouponAdapter(TJRBaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            convertView = ViewUtil.inflate(activity, R.layout.weipan_coupon_list_item);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder)convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    class CouponViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView timeView;

        public CouponViewHolder(View convertView) {
            logoView = (ImageView)convertView.findViewById(R.id.ivCouponLogo);
            nameView = (TextView)convertView.findViewById(R.id.tvCouponName);
            timeView = (TextView)convertView.findViewById(R.id.tvTime);
        }

        public void bind(int position) {
            // The item is not null-checked, so a missing coupon throws on the next line.
            WeipanCoupon coupon = getItemAt(position);
            // The string handed to loadImage is the coupon's condition field, and the expiry line
            // is "有效期至" followed by description.
            loadImage(coupon.condition, logoView);
            nameView.setText(coupon.title);
            timeView.setText("有效期至" + coupon.description);
        }
    }
}
