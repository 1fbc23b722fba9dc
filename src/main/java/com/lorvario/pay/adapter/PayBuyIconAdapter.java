/*
 * Shows BeanRecord rows with an avatar, a description, a formatted time and a signed, colored
 * amount. A row is inflated once and reused through a BuyIconViewHolder kept as the view's tag,
 * and each bind refills every field from getItemAt. Rows have no click handling.
 */
package com.lorvario.pay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.pay.model.BeanRecord;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.TimeUtil;

public class PayBuyIconAdapter extends BaseImageListAdapter<BeanRecord> {

    private TJRBaseActionBarActivity activity;


    public PayBuyIconAdapter(TJRBaseActionBarActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BuyIconViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.pay_buy_icon_item, null);
            holder = new BuyIconViewHolder();
            holder.iconView = (AddVImageView) view.findViewById(R.id.ivPhone);
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            holder.descText = (TextView) view.findViewById(R.id.tvDesc);
            holder.sourceText = (TextView) view.findViewById(R.id.tvSource);
            view.setTag(holder);
        } else {
            holder = (BuyIconViewHolder) view.getTag();
        }
        BeanRecord model = getItemAt(position);
        if (model != null) {
            // Appending "" shows a null description as "null".
            holder.nameText.setText(model.description + "");
            // The stored time is parsed by TimeUtil.parse and then re-formatted by
            // TimeUtil.formatTime for display.
            holder.descText.setText(TimeUtil.formatTime(TimeUtil.parse(model.time)));
            displayAvatar(holder.iconView, model.headUrl, model.isVip, model.userId);
            
            // The color is set on every bind, so a recycled row never keeps the previous amount's
            // color.
            holder.sourceText.setTextColor(QuoteUtils.colorForChange(model.amount));
            // Only amounts above zero get an explicit plus sign. For example, 5 shows "+5", -3
            // shows "-3", and 0 falls to the else branch and shows "0".
            if(model.amount>0) {
                holder.sourceText.setText("+"+model.amount);
            } else {
                holder.sourceText.setText(""+model.amount);
            }
            
            
        }
        return view;
    }

    /**
     * Caches the row's four child views so they are looked up once per inflated row.
     */
    private class BuyIconViewHolder {
        /** 头像 */
        AddVImageView iconView;
        /** 姓名 */
        TextView nameText;
        /** 时间 */
        TextView descText;
        /** 数额 */
        TextView sourceText;
    }
}
