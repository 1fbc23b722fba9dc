/*
 * Renders PayBusinessAccountBean items from BaseImageListAdapter as rows with a logo, a name, a
 * brief and one action button. A row is inflated once and then reused, with its child views cached
 * in a holder stored as the view's tag. Each holder owns one click listener. That listener's
 * position is refreshed on every bind, so a click looks up whichever item the row shows at that
 * moment.
 */
package com.lorvario.pay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.pay.model.PayBusinessAccountBean;
import com.lorvario.ui.TJRBaseActionBarActivity;

/**
 * List adapter for business accounts. Each row's button shows add when isAdd is 0 and delete
 * otherwise, and clicks are reported through AccountActionListener.
 */
public class PayBusinessAccountAdapter extends BaseImageListAdapter<PayBusinessAccountBean> {

    /**
     * Context used to inflate rows.
     */
    private TJRBaseActionBarActivity activity;

    /**
     * Receiver of button clicks. It may stay null, and then onClick does nothing.
     */
    private AccountActionListener listener;


    public PayBusinessAccountAdapter(TJRBaseActionBarActivity activity) {
        super();
        this.activity = activity;
    }
    
    
    /**
     * onClick reads this field at click time, so a later call also takes effect for rows that
     * already exist.
     */
    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        AccountViewHolder holder;
        // Only a new row is inflated and has its views looked up; a recycled view already carries
        // its holder as its tag.
        if (view == null) {
            view = View.inflate(activity, R.layout.pay_business_account_item, null);
            holder = new AccountViewHolder();
            holder.avatar = (AddVImageView) view.findViewById(R.id.ivPhone);
            holder.nameText = (TextView) view.findViewById(R.id.tvName);
            holder.descText = (TextView) view.findViewById(R.id.tvDesc);
            // The position passed here is only a starting value; setPosition further down
            // overwrites it on every bind.
            holder.clickListener = new AccountClickListener(position);
            holder.actionButton = (Button) view.findViewById(R.id.btnAdd);
            holder.actionButton.setOnClickListener(holder.clickListener);
            view.setTag(holder);
        } else {
            holder = (AccountViewHolder) view.getTag();
        }
        // If getItemAt returns null, the row is returned unchanged and still shows what it was
        // last bound to.
        PayBusinessAccountBean model = getItemAt(position);
        if (model != null) {
            // Appending "" means a null tradeName is shown as the text "null".
            holder.nameText.setText(model.tradeName+"");
            holder.descText.setText(model.brief);
            displayAvatar(holder.avatar, model.logo, 0, null);
            if(model.isAdd==0) {
                holder.actionButton.setText("添加");
            } else {
                holder.actionButton.setText("删除");
            }
            // This must run on every bind. Otherwise a recycled row's button would act on the item
            // the row was first created for, not on the one it now shows.
            holder.clickListener.setPosition(position);
        }
        return view;
    }

    private class AccountViewHolder {
        /** 头像 */
        AddVImageView avatar;
        /** 姓名 */
        TextView nameText;
        /** 说明文字 */
        TextView descText;
        /** 添加/删除按钮 */
        Button actionButton;
        /** 按钮点击listener */
        AccountClickListener clickListener;
    }

    /**
     * Holds a position instead of an item, so the item is resolved when the click happens.
     */
    private class AccountClickListener implements View.OnClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public AccountClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Resolved at click time: if the list changed after the last bind, this returns
            // whatever item now sits at that position.
            PayBusinessAccountBean model = getItemAt(position);
            if (model != null && listener!=null) {
                // isAdd is passed as type unchanged, so the receiver gets 0 for an add click and
                // any other value for a delete click.
                listener.onAction(model.isAdd, model.tradeId);
            }
        }

    }
    
    /**
     * type is the clicked item's isAdd value, and sellerId is its tradeId.
     */
    public interface AccountActionListener {
        public void onAction(int type, long sellerId);
    }
}
