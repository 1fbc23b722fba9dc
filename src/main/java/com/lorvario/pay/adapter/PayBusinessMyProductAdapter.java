/*
 * Shows ProductRecord items as rows with a name, a rate and a brief. A row is inflated once and
 * reused through a holder kept as the view's tag, and each bind refills every field from the item.
 * No click handling is set up.
 */
package com.lorvario.pay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.pay.model.ProductRecord;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class PayBusinessMyProductAdapter extends BaseImageListAdapter<ProductRecord> {

    private TJRBaseActionBarActivity activity;

    public PayBusinessMyProductAdapter(TJRBaseActionBarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyProductViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.pay_business_myproduct_item, null);
            holder = new MyProductViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            holder.rateText = (TextView) view.findViewById(R.id.tvrate);
            holder.briefText = (TextView) view.findViewById(R.id.tvbrief);
            view.setTag(holder);
        } else {
            holder = (MyProductViewHolder) view.getTag();
        }
        ProductRecord model = getItemAt(position);
        if (model != null) {
            // Every row's rate gets QuoteUtils.colorRise, whatever the rate's value.
            holder.rateText.setTextColor(QuoteUtils.colorRise);
            holder.nameText.setText(model.productName);
            holder.rateText.setText(model.rate);
            holder.briefText.setText(model.brief);

        }
        return view;
    }

    /**
     * Caches the three text views so each inflated row looks them up only once.
     */
    private class MyProductViewHolder {
        /** 名称 */
        TextView nameText;
        TextView rateText;
        TextView briefText;
    }
}
