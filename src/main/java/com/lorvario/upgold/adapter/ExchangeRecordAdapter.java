/*
 * Shows trade execution records: product name and code, direction badge, matched quantity, matched
 * price and match time. Whenever a field is empty or the time cannot be parsed, the row shows the
 * novalue string instead. setData replaces the list and appendData extends it. getView inflates
 * rows against the parent without attaching them and caches a holder in the view tag. The two date
 * formats are built once per adapter and shared by every row bind.
 */
package com.lorvario.upgold.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.tradesdk.moudle.UPGoldExchInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<UPGoldExchInfo> exchangeList;
    /**
     * Parses date and time joined as yyyyMMddHHmmss; displayFormat writes them as yyyy-MM-dd
     * HH:mm, so seconds are dropped.
     */
    private SimpleDateFormat parseFormat;
    private SimpleDateFormat displayFormat;

    public ExchangeRecordAdapter(Context context) {
        this.context = context;
        parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ExchangeRecordHolder holder = null;

        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without adding the
            // view; the list adds the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.upgold_lvitem_deal_record, parent, false);
            holder = new ExchangeRecordHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeRecordHolder) convertView.getTag();
        }

        if (null != holder) {
            UPGoldExchInfo entity = (UPGoldExchInfo) getItem(position);
            holder.bind(entity);
        }

        return convertView;
    }

    class ExchangeRecordHolder {

        private TextView proNameView;
        private TextView proCodeView;
        private TextView exchTypeView;
        private TextView matchAmtView;
        private TextView matchPriceView;
        private TextView exchTimeView;

        public ExchangeRecordHolder(View view) {
            proNameView = (TextView) view.findViewById(R.id.tv_pro_name);
            proCodeView = (TextView) view.findViewById(R.id.tv_pro_code);
            exchTypeView = (TextView) view.findViewById(R.id.tv_exch_type);
            matchAmtView = (TextView) view.findViewById(R.id.tv_match_amt);
            matchPriceView = (TextView) view.findViewById(R.id.tv_match_price);
            exchTimeView = (TextView) view.findViewById(R.id.tv_exch_time);
        }

        public void bind(UPGoldExchInfo entity) {

            if (null != entity) {

                // The market name is looked up twice, once for the empty test and once for
                // display. An empty name falls back to novalue.
                if (!TextUtils.isEmpty(UpGoldPrefs.getMarketName(context, entity.proCode))) {
                    proNameView.setText(UpGoldPrefs.getMarketName(context, entity.proCode));
                } else {
                    proNameView.setText(context.getResources().getString(R.string.novalue));
                }

                if (!TextUtils.isEmpty(entity.proCode)) {
                    proCodeView.setText(entity.proCode);
                } else {
                    proCodeView.setText(context.getResources().getString(R.string.novalue));
                }

                if (!TextUtils.isEmpty(entity.exchType)) {
                    // Code 4041 gets the red badge, 4042 green, and any other non-empty code grey.
                    // An empty code sets only the novalue text and leaves the background as it
                    // was.
                    switch (entity.exchType) {
                        case "4041":
                            exchTypeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xml_bg_circle_rect_red));
                            break;
                        case "4042":
                            exchTypeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xml_bg_circle_rect_green));
                            break;
                        default:
                            exchTypeView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xml_bg_circle_rect_grey));
                            break;
                    }
                    exchTypeView.setText(GoldTradeUtils.getEntrustDirectionText(entity.exchType));
                } else {
                    exchTypeView.setText(context.getResources().getString(R.string.novalue));
                }

                matchAmtView.setText(String.valueOf(entity.matchAmt));

                // Price precision follows the variety type: type 1 shows whole numbers. Every
                // other type, and a row with no proCode, shows two decimals.
                if (!TextUtils.isEmpty(entity.proCode) && 1 == GoldTradeUtils.getVarietyType(entity.proCode)) {
                    matchPriceView.setText(QuoteUtils.formatSignedDecimal(0, entity.matchPrice, false));
                } else {
                    matchPriceView.setText(QuoteUtils.formatSignedDecimal(2, entity.matchPrice, false));
                }

                if (!TextUtils.isEmpty(entity.exchDate) && !TextUtils.isEmpty(entity.exchTime)) {
                    // Logs the trimmed date and time at level 2, both before and after colon
                    // removal, to trace what is parsed.
                    AppUtils.logMessage(2, "UPGoldCurrentExchangeAdapter--->entity.exchDate + entity.exchTime = " + entity.exchDate.trim() + entity.exchTime.trim());

                    try {
                        // Colons are removed so the time fits the 14-digit parse pattern: 09:30:15
                        // becomes 093015, is appended to the yyyyMMdd date, and displays as 09:30.
                        // Input that does not fit the pattern falls into the catch and shows
                        // novalue.
                        String exchTime = entity.exchTime.trim().replaceAll(":", "");
                        AppUtils.logMessage(2, "UPGoldCurrentExchangeAdapter--->entity.exchDate + entity.exchTime = " + entity.exchDate.trim() + exchTime);
                        exchTimeView.setText(displayFormat.format(parseFormat.parse(entity.exchDate.trim() + exchTime.trim())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        exchTimeView.setText(context.getString(R.string.novalue));
                    }

                } else {
                    exchTimeView.setText(context.getString(R.string.novalue));
                }
            }
        }
    }

    /**
     * The list is kept by reference and must be an ArrayList because of the cast; null empties the
     * view.
     */
    public void setData(List<UPGoldExchInfo> exchInfos) {
        exchangeList = (ArrayList<UPGoldExchInfo>) exchInfos;
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, a null argument is ignored completely, with no notify. The first append
     * creates the list if none exists.
     */
    public void appendData(List<UPGoldExchInfo> exchInfos) {
        if (null != exchInfos) {
            if (null == exchangeList) {
                exchangeList = new ArrayList<UPGoldExchInfo>();
            }
            for (UPGoldExchInfo exchInfo : exchInfos) {
                exchangeList.add(exchInfo);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return null == exchangeList ? 0 : exchangeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null, which bind skips.
        return position < getCount() ? exchangeList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
