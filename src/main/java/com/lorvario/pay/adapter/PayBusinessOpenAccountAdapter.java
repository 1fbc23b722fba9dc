/*
 * Lists PayBusinessAccountBean items as account-opening rows, each with a logo, a name, a brief, a
 * tag cloud built from tradeLabel and a button. A row is inflated once and reused through a holder
 * kept as the view's tag. Each holder owns one OpenAccountClickListener whose position is
 * refreshed on every bind. A button click records a StatHelper event for the item and then starts
 * CommonWebViewActivity with the item's regUrl and tradeName in a Bundle.
 */
package com.lorvario.pay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.pay.model.PayBusinessAccountBean;
import com.lorvario.social.StatHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.ui.TagCloudView;
import com.lorvario.util.IntentUtil;
import com.lorvario.web.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PayBusinessOpenAccountAdapter extends BaseImageListAdapter<PayBusinessAccountBean> {

    /**
     * Used to inflate rows, as the context for the statistics event, and to start the web view.
     */
    private TJRBaseActionBarActivity activity;


    public PayBusinessOpenAccountAdapter(TJRBaseActionBarActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        OpenAccountViewHolder holder;
        if (view == null) {
            view = View.inflate(activity, R.layout.pay_business_open_account_item, null);
            holder = new OpenAccountViewHolder();
            holder.avatar = (AddVImageView) view.findViewById(R.id.ivPhone);
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            holder.descText = (TextView) view.findViewById(R.id.tvDesc);
            // This position is only the initial value; setPosition further down replaces it on
            // each bind.
            holder.clickListener = new OpenAccountClickListener(position);
            holder.tagCloud = (TagCloudView) view.findViewById(R.id.tag_cloud_view);
            holder.actionButton = (Button) view.findViewById(R.id.btnAdd);
            holder.actionButton.setOnClickListener(holder.clickListener);
            view.setTag(holder);
        } else {
            holder = (OpenAccountViewHolder) view.getTag();
        }
        PayBusinessAccountBean model = getItemAt(position);
        if (model != null) {
            holder.nameText.setText(model.tradeName + "");
            holder.descText.setText(model.brief);
            displayAvatar(holder.avatar, model.logo, 0, null);
            holder.actionButton.setText("开户");
            // Needed on each bind so that a recycled row's button opens the item the row currently
            // shows.
            holder.clickListener.setPosition(position);
            // Tags are split on commas, so "a,b" gives two tags. With empty or null tags the cloud
            // is set to an empty list, so a recycled row does not keep its previous item's tags.
            if (!TextUtils.isEmpty(model.tradeLabel)) {
                // String.split drops trailing empty pieces, so "a,b," still gives two tags, while
                // ",a" gives an empty first tag. Arrays.asList wraps the array in a fixed-size
                // list.
                List<String> data = Arrays.asList(model.tradeLabel.split(","));
                holder.tagCloud.setTags(data);
            } else {
                holder.tagCloud.setTags(new ArrayList<String>());
            }

        }
        return view;
    }

    private class OpenAccountViewHolder {
        /** 头像 */
        AddVImageView avatar;
        /** 姓名 */
        TextView nameText;
        /** 说明文字 */
        TextView descText;
        /** 开户按钮 */
        Button actionButton;
        /** 按钮点击listener */
        OpenAccountClickListener clickListener;
        /** 标签 */
        TagCloudView tagCloud;

    }

    /**
     * Holds a position instead of an item, so the item is looked up when the click happens.
     */
    private class OpenAccountClickListener implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public OpenAccountClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // If no item is found at the stored position, the click does nothing.
            PayBusinessAccountBean model = getItemAt(position);
            if (model != null) {
                // The click is recorded before the new activity is started.
                StatHelper.trackEvent(activity, model.tradeName, "MTAOnClickSecurityReg");
                Bundle bundle = new Bundle();
                // "urls" and "title" are fixed key strings; whatever reads this Bundle has to use
                // the same names.
                bundle.putString("urls", model.regUrl);
                bundle.putString("title", model.tradeName);
                IntentUtil.startActivity((Context) activity, CommonWebViewActivity.class, bundle);
            }
        }

    }
}
