/*
 * Adapter for the product selection list. getView reuses a row view and its holder through the
 * view tag, and bind fills a logo, name, price and fluctuation line for the WeipanTrade at that
 * position. Several lines scale a per-unit value by the product's count.
 */
package com.lorvario.weipan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.WeipanTrade;

/**
 * 商品选择列表
 */
public class SelectProductAdapter extends BaseImageListAdapter<WeipanTrade> {

    private Context context;

    public SelectProductAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectProductViewHolder holder;
        if (convertView == null) {
            convertView = ViewUtil.inflate(context, R.layout.weipan_select_product_item);
            holder = new SelectProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SelectProductViewHolder)convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    class SelectProductViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView priceView;
        TextView ratioView;

        public SelectProductViewHolder(View convertView) {
            logoView = (ImageView)convertView.findViewById(R.id.ivProductLogo);
            nameView = (TextView)convertView.findViewById(R.id.tvProductName);
            priceView = (TextView)convertView.findViewById(R.id.tvProductPrice);
            ratioView = (TextView)convertView.findViewById(R.id.tvPlRatio);
        }

        public void bind(int position) {
            WeipanTrade product = getItemAt(position);
            // The string handed to loadImage is the product's account field.
            loadImage(product.account, logoView);
            // The name is built from profit times count, followed by type and remark.
            nameView.setText(product.profit * product.count + product.type + product.remark);
            // A count above 1 shows the fee times the count, for example fee 100 and count 3 read
            // "100元*3手"; otherwise it shows a per-unit price such as "100元/手".
            if (product.count > 1) {
                priceView.setText(AppUtils.formatDecimal(0, product.fee) + "元*" + product.count + "手");
            } else {
                priceView.setText(AppUtils.formatDecimal(0, product.fee) + "元/手");
            }

            // The fluctuation line shows amount multiplied by count between "波动盈亏" and "元".
            ratioView.setText("波动盈亏" + product.amount * product.count + "元");
        }
    }
}
