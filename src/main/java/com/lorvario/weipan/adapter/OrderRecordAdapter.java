/*
 * Shows one row per WeipanQuoteDetail order. getView reuses or inflates weipan_order_record_item
 * and passes the position to OrderRecordViewHolder.bind, which reads the order through getOrder.
 * The order's count and type fields choose the direction text, the price lines and the colours.
 * Rows with type 0 show a follow area whose FollowClickListener copies the order's fields into a
 * WeipanFollowInfo and starts WeipanHomeActivity with it. The account from setAccount is read when
 * the click happens, so a value set after binding still applies.
 */
package com.lorvario.weipan.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.WeipanHomeActivity;
import com.lorvario.weipan.WeipanOrderRecordActivity;
import com.lorvario.weipan.entity.WeipanFollowInfo;
import com.lorvario.weipan.entity.WeipanQuoteDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单记录适配器
 */
public class OrderRecordAdapter extends BaseImageListAdapter {
    /**
     * Serves both as the inflate context for rows and as the starting point for the follow screen.
     */
    private WeipanOrderRecordActivity activity;
    /**
     * Copied into WeipanFollowInfo.name on each follow click; it stays null until setAccount is
     * called.
     */
    private String account;

    public OrderRecordAdapter(WeipanOrderRecordActivity activity) {
        this.activity = activity;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Casts an entry of the base class's raw item list, so every entry must be a WeipanQuoteDetail
     * or a ClassCastException is thrown.
     */
    public WeipanQuoteDetail getOrder(int position) {
        return (WeipanQuoteDetail) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public JsonEntity getItemAt(int position) {
        // Both accessors go through getOrder, so callers always get the typed order for the
        // position.
        return getOrder(position);
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderRecordViewHolder holder;
        if (convertView == null) {
            convertView = ViewUtil.inflate(activity, R.layout.weipan_order_record_item);
            holder = new OrderRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderRecordViewHolder) convertView.getTag();
        }
        holder.bind(position);

        return convertView;
    }

    class FollowClickListener implements View.OnClickListener {

        private WeipanQuoteDetail order;

        public FollowClickListener(WeipanQuoteDetail order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            if (order != null) {
                Bundle bundle = new Bundle();
                WeipanFollowInfo followInfo = new WeipanFollowInfo();
                followInfo.board = order.code;
                followInfo.positionId = order.endTime;
                followInfo.direction = order.count;
                followInfo.category = order.level;
                followInfo.code = order.extra;
                followInfo.name = account;
                followInfo.rate = order.low;
                // This is the same per-lot value that bind shows; with high 1000 and level 5 the
                // income is 200.
                followInfo.income = order.high / order.level;
                followInfo.topPrice = order.ask;
                followInfo.bottomPrice = order.open;
                followInfo.time = order.symbol;
                followInfo.userId = order.startTime;
                followInfo.userName = order.userName;
                followInfo.userHead = order.userHead;
                // The key weipanFollow is the name the started screen has to use to read the
                // parcel from its extras.
                bundle.putParcelable("weipanFollow", followInfo);
                IntentUtil.startActivity(activity, WeipanHomeActivity.class, bundle);
            }
        }
    }

    class OrderRecordViewHolder {
        LinearLayout background;
        LinearLayout priceLayout;
        LinearLayout followLayout;
        TextView transactionView;
        TextView timeView;
        TextView directorView;
        TextView priceView;
        TextView topPriceView;
        TextView topPriceLabelView;
        TextView bottomPriceView;
        TextView productNameView;

        public OrderRecordViewHolder(View convertView) {
            background = (LinearLayout) convertView.findViewById(R.id.llBg);
            priceLayout = (LinearLayout) convertView.findViewById(R.id.llTopAndBottomPrice);
            followLayout = (LinearLayout) convertView.findViewById(R.id.llFollow);
            transactionView = (TextView) convertView.findViewById(R.id.tvOrderTransaction);
            timeView = (TextView) convertView.findViewById(R.id.tvTime);
            directorView = (TextView) convertView.findViewById(R.id.tvDirector);
            priceView = (TextView) convertView.findViewById(R.id.tvPrice);
            topPriceView = (TextView) convertView.findViewById(R.id.tvTopPrice);
            topPriceLabelView = (TextView) convertView.findViewById(R.id.tvTopPricePre);
            bottomPriceView = (TextView) convertView.findViewById(R.id.tvBottomPrice);
            productNameView = (TextView) convertView.findViewById(R.id.tvProductName);
        }

        public void bind(int position) {
            final WeipanQuoteDetail order = getOrder(position);
            // The int cast truncates: high 1050 with level 4 gives 262.5, shown as 262, so the
            // label reads 262元 * 4手.
            int lotPrice = (int) (order.high / order.level);// 每手价
            productNameView.setText(lotPrice + "元 * " + order.level + "手");
            // count 1 means a fall and 2 a rise; any other value leaves the direction text of the
            // recycled row unchanged.
            if (order.count == 1) {
                directorView.setText("方向：跌");
            } else if (order.count == 2) {
                directorView.setText("方向：涨");
            }
            // type 0 rows are labelled 建仓 and type 1 rows 平仓; any other type leaves the
            // type-dependent texts and colours from the recycled row in place.
            if (order.type == 0) {
                topPriceLabelView.setText("止盈价：");
                // The follow area has to be made visible again here, because a recycled row may
                // come from a type 1 order that hid it.
                followLayout.setVisibility(View.VISIBLE);
                transactionView.setText("建仓" + (TextUtils.isEmpty(order.remark) ? "" : "-" + order.remark));
                priceView.setText("建仓价：" + QuoteUtils.formatSignedDecimal(2, order.low, false));
                if (order.count == 1) {
                    // Green marks a fall and red a rise, the same pair used below for the loss and
                    // profit colour of closed orders.
                    transactionView.setTextColor(Color.parseColor("#4fb951"));
                    productNameView.setTextColor(Color.parseColor("#4fb951"));
                } else if (order.count == 2) {
                    transactionView.setTextColor(Color.parseColor("#eb6146"));
                    productNameView.setTextColor(Color.parseColor("#eb6146"));
                }
                // ask of 0 shows 未设置 (not set); otherwise volume is shown as the price, followed
                // by ask as a percentage with no decimal digits.
                if (order.ask == 0) {
                    topPriceView.setText("未设置");
                } else {
                    topPriceView.setText(QuoteUtils.formatSignedDecimal(2, order.volume, false) + "(+" + AppUtils.formatPercentWithDigits(0, order.ask) + ")");
                }
                // Stop loss follows the same rule: open of 0 means not set, otherwise close is the
                // price and open the percentage.
                if (order.open == 0) {
                    bottomPriceView.setText("止损价：未设置");
                } else {
                    bottomPriceView.setText("止损价：" + QuoteUtils.formatSignedDecimal(2, order.close, false) + "(-" + AppUtils.formatPercentWithDigits(0, order.open) + ")");
                }
                // Reset to black because a recycled type 1 row may have left this view red, green
                // or gray.
                topPriceView.setTextColor(Color.BLACK);
            } else if (order.type == 1) {
                topPriceLabelView.setText("盈亏：");
                followLayout.setVisibility(View.GONE);
                transactionView.setText("平仓" + (TextUtils.isEmpty(order.remark) ? "" : "-" + order.remark));
                transactionView.setTextColor(Color.GRAY);
                productNameView.setTextColor(Color.GRAY);
                priceView.setText("建仓价：" + QuoteUtils.formatSignedDecimal(2, order.low, false));
                // For closed orders the same top view shows rate with its sign prefix and two
                // decimals.
                topPriceView.setText(AppUtils.getSignPrefix(order.rate) + AppUtils.formatDecimal(2, order.rate));
                bottomPriceView.setText("平仓价：" + QuoteUtils.formatSignedDecimal(2, order.bid, false));
                // A positive rate is red, a negative one green, and zero gray.
                if (order.rate > 0) {
                    topPriceView.setTextColor(Color.parseColor("#eb6146"));
                } else if (order.rate < 0) {
                    topPriceView.setTextColor(Color.parseColor("#4fb951"));
                } else {
                    topPriceView.setTextColor(Color.GRAY);
                }
            }
            // symbol holds the time text; it is parsed again below as yyyy-MM-dd HH:mm:ss. Text in
            // another form keeps the recycled row's colour, because the exception only prints a
            // trace.
            timeView.setText(TimeUtil.formatTime(order.symbol));

            // A new listener on each bind ties the click to the current order rather than to
            // whichever order the recycled row first showed.
            followLayout.setOnClickListener(new FollowClickListener(order));

            // 今天的时间突出显示，以前的灰显
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date time = formatter.parse(order.symbol);
                // The comparison uses the device clock at bind time, so a row changes colour after
                // midnight only when it is rebound.
                boolean isOrderToday = TimeUtil.isSameDay(time, new Date(System.currentTimeMillis()));
                if (isOrderToday) {
                    timeView.setTextColor(Color.parseColor("#00a1f2"));
                } else {
                    timeView.setTextColor(Color.GRAY);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
