/*
 * Lists BeanPayInfo options, each row pairing a tjrCoin amount with a tjrBean amount. A row also
 * shows a level icon chosen from tjrBean and, when the item's flag is set, a check icon with blue
 * text. A row is inflated once and reused through an IconViewHolder kept as the view's tag.
 * clearSelection only resets the items' flags, so rows show the change only after they are bound
 * again.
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
import com.lorvario.util.AppUtils;

public class PayIconToBeanAdapter extends BaseImageListAdapter<BeanPayInfo> {

    private TJRBaseActionBarActivity activity;


    public PayIconToBeanAdapter(TJRBaseActionBarActivity activity) {
        super();
        this.activity = activity;
    }

    
    /**
     * 
     * 清除所有选中的
     * 
     */
    public void clearSelection() {
        // A null or empty list is left alone; otherwise every flag is cleared without any redraw.
        if (getItems() == null || getCount() < 1)
            return;
        for (BeanPayInfo beanPayInfo : getItems()) {
            beanPayInfo.flag = false;
        }
    }
    
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        IconViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.pay_icontobean_item, null);
            holder = new IconViewHolder();
            holder.countText = (TextView) view.findViewById(R.id.tvCount);
            holder.showIcon = (ImageView) view.findViewById(R.id.ivShow);
            holder.srcIcon = (ImageView) view.findViewById(R.id.ivSrc);
            holder.descText = (TextView) view.findViewById(R.id.tvDesc);
            view.setTag(holder);
        } else {
            holder = (IconViewHolder) view.getTag();
        }
        BeanPayInfo model = getItemAt(position);
        if (model != null) {
            // The icon resource comes from AppUtils.getLevelIconRes for this item's tjrBean, so
            // the image follows the bean amount.
            holder.srcIcon.setImageResource(AppUtils.getLevelIconRes(model.tjrBean));
            holder.descText.setText(model.tjrBean+"淘金豆");
            // Both branches set visibility and color, so a recycled row never keeps the previous
            // item's selection state.
            if(model.flag) {
                holder.showIcon.setVisibility(View.VISIBLE);
                holder.countText.setTextColor(activity.getResources().getColor(R.color.c00a1f2));
            } else {
                holder.countText.setTextColor(Color.BLACK);
                holder.showIcon.setVisibility(View.GONE);
            }
            // Concatenation prints the number followed by a fixed unit suffix; for example,
            // tjrCoin 100 is shown as 100 followed by that suffix.
            holder.countText.setText(model.tjrCoin+"路币");
        }
        return view;
    }

    /**
     * Caches the four child views so each inflated row looks them up only once.
     */
    private class IconViewHolder {
        /** 价格 */
        TextView countText;
        /** 选中图标 */
        ImageView showIcon;
        /** 原图标 */
        ImageView srcIcon;
        /** 说明文字 */
        TextView descText;
    }
}
