/*
 * A list adapter for gold holdings, one row per entry in holdInfos. Latest prices come from a map
 * keyed by product code, and each setter calls notifyDataSetChanged so the rows redraw. A row's
 * quick-close button hands the clicked view to the OnQuickCloseListener, and that view's tag is
 * the row's holding.
 */
package com.lorvario.upgold.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.ViewUtil;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;
import com.velrodor.tradesdk.util.UPGoldTradeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gold holdings of "my assets": product, side, lots (usable), average price, the latest price
 * and the floating profit at it, and a quick-close button whose tag is the holding.
 */
public class HoldInfoAdapter extends BaseAdapter {

    public interface OnQuickCloseListener {
        void onQuickCloseClick(View v);
    }

    private final Context context;
    /**
     * The list is final. setHoldInfos copies the entries into it, so the caller's list object
     * itself is never kept.
     */
    private final List<UPGoldHoldInfo> holdInfos = new ArrayList<UPGoldHoldInfo>();
    /**
     * Keyed by proCode. A product missing from the map shows "--" for both the price and the
     * profit.
     */
    private Map<String, Double> nowPriceMap = new HashMap<String, Double>();
    private Map<String, Double> poundageRatioMap = new HashMap<String, Double>();
    private OnQuickCloseListener quickCloseListener;

    public HoldInfoAdapter(Context context) {
        this.context = context;
    }

    public void setOnQuickCloseListener(OnQuickCloseListener listener) {
        quickCloseListener = listener;
    }

    /**
     * A null list clears the rows.
     */
    public void setHoldInfos(List<UPGoldHoldInfo> list) {
        holdInfos.clear();
        if (list != null) {
            holdInfos.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The map object itself is kept rather than copied, so changes the caller makes later show on
     * the next redraw.
     */
    public void setNowPriceMap(Map<String, Double> map) {
        nowPriceMap = map;
        notifyDataSetChanged();
    }

    public void setPoundageRatioMap(Map<String, Double> map) {
        poundageRatioMap = map;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return holdInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return holdInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is set on each bind; otherwise a recycled row
        // would keep another holding's values.
        if (convertView == null) {
            convertView = ViewUtil.inflate(context, R.layout.upgold_lvitem_hold);
        }
        // Type 1 shows 多 and type 2 shows 空; anything else shows "--". The amount shows the total
        // with the usable part in brackets, for example 5(3).
        UPGoldHoldInfo hold = holdInfos.get(position);
        ((TextView) convertView.findViewById(R.id.tvHoldName)).setText(UpGoldPrefs.getMarketName(context, hold.proCode));
        ((TextView) convertView.findViewById(R.id.tvHoldType)).setText(hold.type == 1 ? "多" : hold.type == 2 ? "空" : "--");
        ((TextView) convertView.findViewById(R.id.tvHoldAmt)).setText(hold.holdAmt + "(" + hold.canUseHold + ")");
        ((TextView) convertView.findViewById(R.id.tvHoldAvgPrice)).setText(QuoteUtils.formatDecimal(2, hold.posiAvePri));
        TextView nowPriceView = (TextView) convertView.findViewById(R.id.tvHoldNowPrice);
        TextView profitView = (TextView) convertView.findViewById(R.id.tvHoldProfit);
        Double nowPrice = nowPriceMap.get(hold.proCode);
        // With no latest price yet, both the price and the profit show "--" and the profit's color
        // is left unchanged.
        if (nowPrice == null) {
            nowPriceView.setText("--");
            profitView.setText("--");
        } else {
            // The floating profit comes from UPGoldTradeUtil for this holding at the latest price.
            // It is shown signed to two decimals and colored by its sign.
            double profit = UPGoldTradeUtil.getFloatingPL(hold, nowPrice);
            nowPriceView.setText(QuoteUtils.formatDecimal(2, nowPrice));
            profitView.setText(QuoteUtils.formatSignedDecimal(2, profit, true));
            profitView.setTextColor(QuoteUtils.colorForSign(profit));
        }
        View closeView = convertView.findViewById(R.id.tvQuickClose);
        // The tag is set on every bind so that a recycled row's button carries the current
        // holding. The listener gets the holding back through v.getTag().
        closeView.setTag(hold);
        // The listener field is read at click time, so a listener set after the rows were drawn
        // still receives clicks.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quickCloseListener != null) {
                    quickCloseListener.onQuickCloseClick(v);
                }
            }
        });
        return convertView;
    }
}
