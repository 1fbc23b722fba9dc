/*
 * Binds PayBusinessAccountBean items to read-only rows that show a logo and a trade name, with no
 * click handling. A row is inflated once and reused, with its two child views cached in a
 * MyAccountViewHolder kept as the view's tag.
 */
package com.lorvario.pay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.pay.model.PayBusinessAccountBean;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class PayBusinessMyAccountAdapter extends BaseImageListAdapter<PayBusinessAccountBean> {

    private TJRBaseActionBarActivity activity;


    public PayBusinessMyAccountAdapter(TJRBaseActionBarActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyAccountViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.pay_business_myaccount_item, null);
            holder = new MyAccountViewHolder();
            holder.avatar = (AddVImageView) view.findViewById(R.id.ivPhone);
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            view.setTag(holder);
        } else {
            holder = (MyAccountViewHolder) view.getTag();
        }
        // A null item leaves a recycled row showing its previous content.
        PayBusinessAccountBean model = getItemAt(position);
        if (model != null) {
            // Appending "" shows a null tradeName as the text "null".
            holder.nameText.setText(model.tradeName+"");
            displayAvatar(holder.avatar, model.logo, 0, null);
        }
        return view;
    }

    /**
     * Caches the child views so findViewById runs only once per inflated row.
     */
    private class MyAccountViewHolder {
        /** 头像 */
        AddVImageView avatar;
        /** 姓名 */
        TextView nameText;
    }
}
