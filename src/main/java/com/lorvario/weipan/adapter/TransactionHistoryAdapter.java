/*
 * Shows one row per WeipanOrderInfo in the trade history. getView inflates
 * weipan_transaction_history_item only for new rows and keeps its views in a
 * TransactionViewHolder. bind sets a direction arrow, a product line, the day of the month and a
 * signed, coloured profit for the order at that position.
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
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.entity.WeipanOrderInfo;

/**
 * 交易历史记录适配器
 */
public class TransactionHistoryAdapter extends BaseImageListAdapter<WeipanOrderInfo> {

    /**
     * Used to inflate rows and to pick the profit colour through getChangeTextColor.
     */
    private Context context;

    public TransactionHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransactionViewHolder holder;
        if (convertView == null) {
            convertView = ViewUtil.inflate(context, R.layout.weipan_transaction_history_item);
            holder = new TransactionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TransactionViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    class TransactionViewHolder {
        ImageView directionView;
        TextView productNameView;
        TextView dateView;
        TextView incomeView;

        public TransactionViewHolder(View convertView) {
            directionView = (ImageView) convertView.findViewById(R.id.ivBuyDirection);
            productNameView = (TextView) convertView.findViewById(R.id.tvProductName);
            dateView = (TextView) convertView.findViewById(R.id.ivDate);
            incomeView = (TextView) convertView.findViewById(R.id.tvIncome);
        }

        public void bind(int position) {
            WeipanOrderInfo transaction = TransactionHistoryAdapter.this.getItemAt(position);
            // direction 1 shows the down arrow; any other value, 0 included, shows the up arrow.
            directionView.setImageResource(transaction.direction == 1 ? R.drawable.ic_weipan_buy_direction_down : R.drawable.ic_weipan_buy_direction_up);
            // Weight, spec and description are joined, as WeipanTransactionInfoActivity shows the
            // product, with no separator, then a slash and the lot count,
            // e.g. a 5-lot order ends in "/5手".
            productNameView.setText(transaction.price + transaction.time + transaction.remark + "/" + transaction.count + "手");
            try {
                // Only the day of the month is kept, and parseInt drops its leading zero, so a day
                // of 07 is shown as 7.
                String dateStr = TimeUtil.formatTime(transaction.createTime, "yyyy-MM-dd HH:mm:ss", "dd");
                // If formatTime returns text that is not a number, the NumberFormatException is
                // caught and the view keeps the day the recycled row showed.
                dateView.setText(String.valueOf(Integer.parseInt(dateStr)));
            } catch (NumberFormatException e) {
                // 日期无法解析时不更新
            }


            // getSignPrefix supplies the sign and formatDecimal the two decimals. The colour below
            // is taken from the same profit value, so the text and its colour always agree.
            incomeView.setText(AppUtils.getSignPrefix(transaction.profit) + AppUtils.formatDecimal(2, transaction.profit));
            incomeView.setTextColor(AppUtils.getChangeTextColor(context, transaction.profit));
        }
    }
}
