/*
 * Lists BeanPayInfo payment options, each showing its pay value. Selection is kept in each item's
 * flag field: clearSelection resets it, hasSelected scans it, and getView reads it to show or hide
 * the check icon and switch the text color. The helpers change only the items, so a change appears
 * on screen only after getView runs again for the affected rows.
 */
package com.lorvario.pay.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.pay.model.BeanPayInfo;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class PayBuyTypeAdapter extends BaseImageListAdapter<BeanPayInfo> {

    private TJRBaseActionBarActivity activity;


    public PayBuyTypeAdapter(TJRBaseActionBarActivity activity) {
        super();
        this.activity = activity;
    }
    
    
    /**
     * 
     * 清除所有选中的
     * 
     */
    public void clearSelection() {
        // With a null or empty list there is nothing to clear.
        if (getItems() == null || getCount() < 1)
            return;
        // Clears every flag but does not redraw anything.
        for (BeanPayInfo beanPayInfo : getItems()) {
            beanPayInfo.flag = false;
        }
    }
    
    /**
     * 
     * 判断是否有选中元素
     * 
     */
    public boolean hasSelected() {
        // A null or empty list counts as having no selection.
        if (getItems() == null || getCount() < 1)
            return false;
        for (BeanPayInfo beanPayInfo : getItems()) {
            // Returns at the first flagged item. Nothing here limits the list to a single flagged
            // item.
            if(beanPayInfo.flag) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BuyTypeViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.pay_buy_type_item, null);
            holder = new BuyTypeViewHolder();
            holder.countText = (TextView) view.findViewById(R.id.tvCount);
            holder.showIcon = (ImageView) view.findViewById(R.id.ivShow);
            view.setTag(holder);
        } else {
            holder = (BuyTypeViewHolder) view.getTag();
        }
        BeanPayInfo model = getItemAt(position);
        if (model != null) {
            holder.countText.setText("" + model.pay);
            // Both branches set the icon visibility and the text color, so a recycled row never
            // keeps the previous item's selected look.
            if(model.flag) {
                holder.showIcon.setVisibility(View.VISIBLE);
                holder.countText.setTextColor(activity.getResources().getColor(R.color.c00a1f2));
            } else {
                holder.countText.setTextColor(Color.BLACK);
                holder.showIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Caches the price text and check icon for each inflated row.
     */
    private class BuyTypeViewHolder {
        /** 价格 */
        TextView countText;
        /** 选中图标 */
        ImageView showIcon;
    }
}
