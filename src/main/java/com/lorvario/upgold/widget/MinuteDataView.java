/*
 * Shows a quote side panel with two switchable tabs: a five-level table of buy and sell prices
 * with their volumes, and a ten-row list of recent ticks showing time, price, volume and a flag
 * text. Callers push data in through setFiveLevelData and setDetailData. Each call first resets
 * its own cells to the novalue placeholder, then fills only as many rows as the data provides. One
 * MinuteClickListener handles both tab toggling and taps on price rows. A tapped row's displayed
 * price is parsed back from its text and passed to the public priceSelectListener when it is
 * positive.
 */
package com.lorvario.upgold.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.ViewUtil;
import com.velrodor.sdk.market.data.UPMarketTickData;

import java.util.List;

/**
 * Only a Context constructor is defined, so instances are built in code. The whole view tree comes
 * from one inflated layout added as this LinearLayout's single child. Every field below is a
 * reference into that tree and is set once the constructor returns.
 */
public class MinuteDataView extends LinearLayout {
    /**
     * Sell price cells. In setFiveLevelData, sellPriceN receives sellPsc[N-1]. The text shown here
     * is also what a tap on the matching row parses and reports.
     */
    private TextView sellPrice5;
    private TextView sellPrice4;
    private TextView sellPrice3;
    private TextView sellPrice2;
    private TextView sellPrice1;
    /**
     * Buy price cells, filled the same way: buyPriceN receives buyPsc[N-1]. Their displayed text
     * is the source of the price reported when the row is tapped.
     */
    private TextView buyPrice1;
    private TextView buyPrice2;
    private TextView buyPrice3;
    private TextView buyPrice4;
    private TextView buyPrice5;
    /**
     * The ten tick rows are held as four parallel groups of cells: time, price, volume and flag
     * text. Row N is filled from list element N-1 in setDetailData.
     */
    private TextView detailTime1;
    private TextView detailTime2;
    private TextView detailTime3;
    private TextView detailTime4;
    private TextView detailTime5;
    private TextView detailTime6;
    private TextView detailTime7;
    private TextView detailTime8;
    private TextView detailTime9;
    private TextView detailTime10;
    private TextView detailPrice1;
    private TextView detailPrice2;
    private TextView detailPrice3;
    /**
     * Belongs with detailStatus1 to detailStatus9 declared below, even though it sits among the
     * price cells. setDetailData fills it from the tenth list element.
     */
    private TextView detailStatus10;
    private TextView detailPrice4;
    private TextView detailPrice5;
    private TextView detailPrice6;
    private TextView detailPrice7;
    private TextView detailPrice8;
    private TextView detailPrice9;
    private TextView detailPrice10;
    private TextView detailVolume1;
    private TextView detailVolume2;
    private TextView detailVolume3;
    private TextView detailVolume4;
    private TextView detailVolume5;
    private TextView detailVolume6;
    private TextView detailVolume7;
    private TextView detailVolume8;
    private TextView detailVolume9;
    private TextView detailVolume10;
    private TextView detailStatus9;
    private TextView detailStatus8;
    private TextView detailStatus7;
    private TextView detailStatus6;
    private TextView detailStatus5;
    private TextView detailStatus4;
    private TextView detailStatus3;
    private TextView detailStatus2;
    private TextView detailStatus1;
    /**
     * Public, and only looked up in initViews. No method in this class adds to it or reads it
     * afterwards.
     */
    public LinearLayout drawMinTimeLayout;                    //实时数据布局
    /**
     * Clickable row containers on the buy side. Each container's id decides, in onViewClick, which
     * price cell's text is reported.
     */
    private LinearLayout buyLayout5;
    private LinearLayout buyLayout4;
    private LinearLayout buyLayout3;
    private LinearLayout buyLayout2;
    private LinearLayout buyLayout1;
    /**
     * Buy volume cells. setFiveLevelData writes the raw long through String.valueOf, without the
     * formatVolume shortening used for tick rows.
     */
    private TextView buyVolume5;
    private TextView buyVolume4;
    private TextView buyVolume3;
    private TextView buyVolume2;
    private TextView buyVolume1;
    /**
     * Clickable sell-side row containers. They are paired by id with sellPrice1 to sellPrice5 in
     * onViewClick.
     */
    private LinearLayout sellLayout1;
    private LinearLayout sellLayout2;
    private LinearLayout sellLayout3;
    private LinearLayout sellLayout4;
    private LinearLayout sellLayout5;
    private TextView sellVolume1;
    private TextView sellVolume2;
    private TextView sellVolume3;
    private TextView sellVolume4;
    private TextView sellVolume5;
    /**
     * Tab bodies. The tab handlers keep exactly one of them visible, matching whichever tab is
     * marked selected.
     */
    private LinearLayout detailsLayout;
    private LinearLayout fiveLayout;
    private TextView fiveTab;
    private TextView detailsTab;

    /**
     * Receives a price taken from a tapped order-book row. notifyPrice calls it only with values
     * above zero.
     */
    public interface PriceSelectListener{
        void onPriceSelected(double price);
    }

    /**
     * Null until a caller assigns it. While it is null, row taps are still parsed, but nothing is
     * reported.
     */
    public PriceSelectListener priceSelectListener;
    /**
     * Builds the whole view tree immediately. The set methods can be called as soon as
     * construction finishes.
     */
    public MinuteDataView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the layout, wires the tab and row listeners, looks up all 70 text and row
     * references, and finally adds the tree to this view. The initial state has the five-level tab
     * selected and the detail body hidden.
     */
    private void initViews() {
        // One listener instance is shared by both tabs and all ten rows. It tells them apart by
        // view id.
        MinuteClickListener l = new MinuteClickListener();

        View view = ViewUtil.inflate(getContext(), R.layout.upgold_minute_data);
        drawMinTimeLayout = (LinearLayout) view.findViewById(R.id.llDrawMinTime);

        detailsTab = (TextView) view.findViewById(R.id.tvDetails);
        fiveTab = (TextView) view.findViewById(R.id.tvFive);
        // Starting with the five-level tab selected matches fiveLayout staying visible while
        // detailsLayout is hidden below. The selected state presumably drives the tab's drawable
        // or text state.
        fiveTab.setSelected(true);
        fiveTab.setOnClickListener(l);
        detailsTab.setOnClickListener(l);

        fiveLayout = (LinearLayout) view.findViewById(R.id.llFive);
        detailsLayout = (LinearLayout) view.findViewById(R.id.llDetails);

        // Starts as GONE, so the detail body takes no space at first. The tab handlers later
        // switch between VISIBLE and INVISIBLE instead, and INVISIBLE keeps the hidden body's
        // space in the layout.
        detailsLayout.setVisibility(View.GONE);

        sellLayout5 = (LinearLayout) view.findViewById(R.id.llSjw5);
        sellLayout4 = (LinearLayout) view.findViewById(R.id.llSjw4);
        sellLayout3 = (LinearLayout) view.findViewById(R.id.llSjw3);
        sellLayout2 = (LinearLayout) view.findViewById(R.id.llSjw2);
        sellLayout1 = (LinearLayout) view.findViewById(R.id.llSjw1);
        buyLayout1 = (LinearLayout) view.findViewById(R.id.llBjw1);
        buyLayout2 = (LinearLayout) view.findViewById(R.id.llBjw2);
        buyLayout3 = (LinearLayout) view.findViewById(R.id.llBjw3);
        buyLayout4 = (LinearLayout) view.findViewById(R.id.llBjw4);
        buyLayout5 = (LinearLayout) view.findViewById(R.id.llBjw5);

        // The listener goes on the row containers rather than the price text cells, so a tap
        // anywhere on a row counts. The row's id then picks the price cell to read.
        sellLayout5.setOnClickListener(l);
        sellLayout4.setOnClickListener(l);
        sellLayout3.setOnClickListener(l);
        sellLayout2.setOnClickListener(l);
        sellLayout1.setOnClickListener(l);
        buyLayout1.setOnClickListener(l);
        buyLayout2.setOnClickListener(l);
        buyLayout3.setOnClickListener(l);
        buyLayout4.setOnClickListener(l);
        buyLayout5.setOnClickListener(l);

        // These are the cells notifyPrice reads back through onViewClick. Their text must remain a
        // plain number, or the placeholder, for taps to behave as expected.
        sellPrice5 = (TextView) view.findViewById(R.id.tvSjw5);
        sellPrice4 = (TextView) view.findViewById(R.id.tvSjw4);
        sellPrice3 = (TextView) view.findViewById(R.id.tvSjw3);
        sellPrice2 = (TextView) view.findViewById(R.id.tvSjw2);
        sellPrice1 = (TextView) view.findViewById(R.id.tvSjw1);
        buyPrice1 = (TextView) view.findViewById(R.id.tvBjw1);
        buyPrice2 = (TextView) view.findViewById(R.id.tvBjw2);
        buyPrice3 = (TextView) view.findViewById(R.id.tvBjw3);
        buyPrice4 = (TextView) view.findViewById(R.id.tvBjw4);
        buyPrice5 = (TextView) view.findViewById(R.id.tvBjw5);

        sellVolume5 = (TextView) view.findViewById(R.id.tvSsl5);
        sellVolume4 = (TextView) view.findViewById(R.id.tvSsl4);
        sellVolume3 = (TextView) view.findViewById(R.id.tvSsl3);
        sellVolume2 = (TextView) view.findViewById(R.id.tvSsl2);
        sellVolume1 = (TextView) view.findViewById(R.id.tvSsl1);
        buyVolume1 = (TextView) view.findViewById(R.id.tvBsl1);
        buyVolume2 = (TextView) view.findViewById(R.id.tvBsl2);
        buyVolume3 = (TextView) view.findViewById(R.id.tvBsl3);
        buyVolume4 = (TextView) view.findViewById(R.id.tvBsl4);
        buyVolume5 = (TextView) view.findViewById(R.id.tvBsl5);

        detailTime1 = (TextView) view.findViewById(R.id.tvDetailTime1);
        detailTime2 = (TextView) view.findViewById(R.id.tvDetailTime2);
        detailTime3 = (TextView) view.findViewById(R.id.tvDetailTime3);
        detailTime4 = (TextView) view.findViewById(R.id.tvDetailTime4);
        detailTime5 = (TextView) view.findViewById(R.id.tvDetailTime5);
        detailTime6 = (TextView) view.findViewById(R.id.tvDetailTime6);
        detailTime7 = (TextView) view.findViewById(R.id.tvDetailTime7);
        detailTime8 = (TextView) view.findViewById(R.id.tvDetailTime8);
        detailTime9 = (TextView) view.findViewById(R.id.tvDetailTime9);
        detailTime10 = (TextView) view.findViewById(R.id.tvDetailTime10);

        detailPrice1 = (TextView) view.findViewById(R.id.tvDetailPrice1);
        detailPrice2 = (TextView) view.findViewById(R.id.tvDetailPrice2);
        detailPrice3 = (TextView) view.findViewById(R.id.tvDetailPrice3);
        detailPrice4 = (TextView) view.findViewById(R.id.tvDetailPrice4);
        detailPrice5 = (TextView) view.findViewById(R.id.tvDetailPrice5);
        detailPrice6 = (TextView) view.findViewById(R.id.tvDetailPrice6);
        detailPrice7 = (TextView) view.findViewById(R.id.tvDetailPrice7);
        detailPrice8 = (TextView) view.findViewById(R.id.tvDetailPrice8);
        detailPrice9 = (TextView) view.findViewById(R.id.tvDetailPrice9);
        detailPrice10 = (TextView) view.findViewById(R.id.tvDetailPrice10);

        detailVolume1 = (TextView) view.findViewById(R.id.tvDetailVolume1);
        detailVolume2 = (TextView) view.findViewById(R.id.tvDetailVolume2);
        detailVolume3 = (TextView) view.findViewById(R.id.tvDetailVolume3);
        detailVolume4 = (TextView) view.findViewById(R.id.tvDetailVolume4);
        detailVolume5 = (TextView) view.findViewById(R.id.tvDetailVolume5);
        detailVolume6 = (TextView) view.findViewById(R.id.tvDetailVolume6);
        detailVolume7 = (TextView) view.findViewById(R.id.tvDetailVolume7);
        detailVolume8 = (TextView) view.findViewById(R.id.tvDetailVolume8);
        detailVolume9 = (TextView) view.findViewById(R.id.tvDetailVolume9);
        detailVolume10 = (TextView) view.findViewById(R.id.tvDetailVolume10);

        // Resource ids in this group use a lowercase "status" spelling, unlike the other detail
        // groups. The references must match the layout exactly.
        detailStatus1 = (TextView) view.findViewById(R.id.tvDetailstatus1);
        detailStatus2 = (TextView) view.findViewById(R.id.tvDetailstatus2);
        detailStatus3 = (TextView) view.findViewById(R.id.tvDetailstatus3);
        detailStatus4 = (TextView) view.findViewById(R.id.tvDetailstatus4);
        detailStatus5 = (TextView) view.findViewById(R.id.tvDetailstatus5);
        detailStatus6 = (TextView) view.findViewById(R.id.tvDetailstatus6);
        detailStatus7 = (TextView) view.findViewById(R.id.tvDetailstatus7);
        detailStatus8 = (TextView) view.findViewById(R.id.tvDetailstatus8);
        detailStatus9 = (TextView) view.findViewById(R.id.tvDetailstatus9);
        detailStatus10 = (TextView) view.findViewById(R.id.tvDetailstatus10);

        // findViewById already worked on the inflated tree before it was attached. Adding it here
        // as the only child is what puts it on screen inside this LinearLayout.
        addView(view);
    }

    /**
     * Inner class, so it can reach the enclosing view's tabs, bodies and price cells directly.
     * Dispatch happens in onViewClick, which BaseClickListener is expected to call for each click.
     */
    private class MinuteClickListener extends BaseClickListener {

        @Override
        public void onViewClick(View v) {
            // Ids that match no case, for example any text cell that is not a row container, fall
            // through and do nothing.
            switch (v.getId()){
                case R.id.tvFive:
                    // Marks the five-level tab as selected and clears the other, so exactly one
                    // tab shows as selected after each click.
                    MinuteDataView.this.fiveTab.setSelected(true);
                    MinuteDataView.this.detailsTab.setSelected(false);

                    MinuteDataView.this.fiveLayout.setVisibility(View.VISIBLE);
                    // Uses INVISIBLE rather than GONE, so the hidden detail body still occupies
                    // layout space while the five-level body is shown.
                    MinuteDataView.this.detailsLayout.setVisibility(View.INVISIBLE);
                    break;
                case R.id.tvDetails:
                    MinuteDataView.this.fiveTab.setSelected(false);
                    MinuteDataView.this.detailsTab.setSelected(true);

                    // Mirror of the five-level case. The five-level body becomes INVISIBLE and
                    // keeps its space, while the detail body is shown.
                    MinuteDataView.this.fiveLayout.setVisibility(View.INVISIBLE);
                    MinuteDataView.this.detailsLayout.setVisibility(View.VISIBLE);
                    break;
                // Each row case reads the current text of its own price cell and hands it to
                // notifyPrice. The reported price is therefore whatever was last rendered, either
                // a formatted number or the novalue placeholder.
                case R.id.llSjw5:
                    notifyPrice(MinuteDataView.this.sellPrice5.getText().toString());
                    break;
                case R.id.llSjw4:
                    notifyPrice(MinuteDataView.this.sellPrice4.getText().toString());
                    break;
                case R.id.llSjw3:
                    notifyPrice(MinuteDataView.this.sellPrice3.getText().toString());
                    break;
                case R.id.llSjw2:
                    notifyPrice(MinuteDataView.this.sellPrice2.getText().toString());
                    break;
                case R.id.llSjw1:
                    notifyPrice(MinuteDataView.this.sellPrice1.getText().toString());
                    break;
                // Buy rows follow the same pattern as sell rows: llBjwN reads buyPriceN.
                case R.id.llBjw1:
                    notifyPrice(MinuteDataView.this.buyPrice1.getText().toString());
                    break;
                case R.id.llBjw2:
                    notifyPrice(MinuteDataView.this.buyPrice2.getText().toString());
                    break;
                case R.id.llBjw3:
                    notifyPrice(MinuteDataView.this.buyPrice3.getText().toString());
                    break;
                case R.id.llBjw4:
                    notifyPrice(MinuteDataView.this.buyPrice4.getText().toString());
                    break;
                case R.id.llBjw5:
                    notifyPrice(MinuteDataView.this.buyPrice5.getText().toString());
                    break;
            }
        }
    }

    /**
     * Turns a row's displayed text into a number and forwards it. Any parse failure leaves price
     * at 0, and the zero check below then blocks the callback. For example, text "402.50" becomes
     * 402.5 and is reported, while the placeholder text or an empty string reports nothing.
     */
    private void notifyPrice(String s) {
        // Defaulting to 0 lets one threshold check cover both unparsable text and a true zero
        // price.
        double price = 0;
        try{
            price = Double.parseDouble(s);
        }catch (Exception ex){
            // placeholder text is not a number; no price is reported
        }
        // Only strictly positive prices are forwarded. A cell showing 0 or a negative number is
        // ignored just like placeholder text, and nothing is sent while no listener is assigned.
        if(price>0&&priceSelectListener!=null){
            priceSelectListener.onPriceSelected(price);
        }
    }

    /**
     * Renders up to five price levels per side. Prices are formatted with expoints through
     * QuoteUtils.formatDecimal and colored by their difference from openPrice, while volumes are
     * shown as plain integers. Each of the four arrays is handled on its own and may be null. A
     * null or empty array leaves that column showing the placeholder.
     */
    public void setFiveLevelData(double[] buyPsc, long[] buySl, double[] sellPsc, long[] sellSl, int expoints, double openPrice) {
        // All twenty five-level cells are reset to the placeholder first, so levels missing from
        // the new data never keep stale numbers. Only text is reset here; each price cell keeps
        // the text color it was last given.
        buyPrice1.setText(getResources().getString(R.string.novalue));
        buyPrice2.setText(getResources().getString(R.string.novalue));
        buyPrice3.setText(getResources().getString(R.string.novalue));
        buyPrice4.setText(getResources().getString(R.string.novalue));
        buyPrice5.setText(getResources().getString(R.string.novalue));
        sellPrice5.setText(getResources().getString(R.string.novalue));
        sellPrice4.setText(getResources().getString(R.string.novalue));
        sellPrice3.setText(getResources().getString(R.string.novalue));
        sellPrice2.setText(getResources().getString(R.string.novalue));
        sellPrice1.setText(getResources().getString(R.string.novalue));
        sellVolume5.setText(getResources().getString(R.string.novalue));
        sellVolume4.setText(getResources().getString(R.string.novalue));
        sellVolume3.setText(getResources().getString(R.string.novalue));
        sellVolume2.setText(getResources().getString(R.string.novalue));
        sellVolume1.setText(getResources().getString(R.string.novalue));
        buyVolume1.setText(getResources().getString(R.string.novalue));
        buyVolume2.setText(getResources().getString(R.string.novalue));
        buyVolume3.setText(getResources().getString(R.string.novalue));
        buyVolume4.setText(getResources().getString(R.string.novalue));
        buyVolume5.setText(getResources().getString(R.string.novalue));
        // A null array skips this block, so the buy price column stays at the placeholder reset
        // above.
        if (buyPsc != null) {
            // The length is clamped to 5, and each case fills levels 1 through that count. For
            // example, length 3 sets buyPrice1 to buyPrice3 and leaves levels 4 and 5 at the
            // placeholder. Length 8 behaves like 5, and length 0 matches no case.
            switch (buyPsc.length > 5 ? 5 : buyPsc.length) {
                case 1:
                    buyPrice1.setText(QuoteUtils.formatDecimal(expoints, buyPsc[0]));
                    // The color comes from the signed difference to openPrice. For example, a
                    // price of 402.5 with openPrice 400 passes 2.5, and a price equal to openPrice
                    // passes 0.
                    buyPrice1.setTextColor(QuoteUtils.colorForChange(buyPsc[0] - openPrice));
                    break;
                case 2:
                    buyPrice1.setText(QuoteUtils.formatDecimal(expoints, buyPsc[0]));
                    buyPrice2.setText(QuoteUtils.formatDecimal(expoints, buyPsc[1]));
                    buyPrice1.setTextColor(QuoteUtils.colorForChange(buyPsc[0] - openPrice));
                    buyPrice2.setTextColor(QuoteUtils.colorForChange(buyPsc[1] - openPrice));
                    break;
                case 3:
                    buyPrice1.setText(QuoteUtils.formatDecimal(expoints, buyPsc[0]));
                    buyPrice2.setText(QuoteUtils.formatDecimal(expoints, buyPsc[1]));
                    buyPrice3.setText(QuoteUtils.formatDecimal(expoints, buyPsc[2]));
                    buyPrice1.setTextColor(QuoteUtils.colorForChange(buyPsc[0] - openPrice));
                    buyPrice2.setTextColor(QuoteUtils.colorForChange(buyPsc[1] - openPrice));
                    buyPrice3.setTextColor(QuoteUtils.colorForChange(buyPsc[2] - openPrice));
                    break;
                case 4:
                    buyPrice1.setText(QuoteUtils.formatDecimal(expoints, buyPsc[0]));
                    buyPrice2.setText(QuoteUtils.formatDecimal(expoints, buyPsc[1]));
                    buyPrice3.setText(QuoteUtils.formatDecimal(expoints, buyPsc[2]));
                    buyPrice4.setText(QuoteUtils.formatDecimal(expoints, buyPsc[3]));
                    buyPrice1.setTextColor(QuoteUtils.colorForChange(buyPsc[0] - openPrice));
                    buyPrice2.setTextColor(QuoteUtils.colorForChange(buyPsc[1] - openPrice));
                    buyPrice3.setTextColor(QuoteUtils.colorForChange(buyPsc[2] - openPrice));
                    buyPrice4.setTextColor(QuoteUtils.colorForChange(buyPsc[3] - openPrice));
                    break;
                case 5:
                    buyPrice1.setText(QuoteUtils.formatDecimal(expoints, buyPsc[0]));
                    buyPrice2.setText(QuoteUtils.formatDecimal(expoints, buyPsc[1]));
                    buyPrice3.setText(QuoteUtils.formatDecimal(expoints, buyPsc[2]));
                    buyPrice4.setText(QuoteUtils.formatDecimal(expoints, buyPsc[3]));
                    buyPrice5.setText(QuoteUtils.formatDecimal(expoints, buyPsc[4]));
                    buyPrice1.setTextColor(QuoteUtils.colorForChange(buyPsc[0] - openPrice));
                    buyPrice2.setTextColor(QuoteUtils.colorForChange(buyPsc[1] - openPrice));
                    buyPrice3.setTextColor(QuoteUtils.colorForChange(buyPsc[2] - openPrice));
                    buyPrice4.setTextColor(QuoteUtils.colorForChange(buyPsc[3] - openPrice));
                    buyPrice5.setTextColor(QuoteUtils.colorForChange(buyPsc[4] - openPrice));
                    break;
            }
        }
        // Volumes use the same clamp-and-fill pattern as prices. Their length is checked on its
        // own, so a volume array shorter than the price array leaves the extra levels' volumes at
        // the placeholder.
        if (buySl != null) {
            switch (buySl.length > 5 ? 5 : buySl.length) {
                case 1:
                    // String.valueOf gives the full count with no shortening; a volume of 12345
                    // shows as "12345".
                    buyVolume1.setText(String.valueOf(buySl[0]));
                    break;
                case 2:
                    buyVolume1.setText(String.valueOf(buySl[0]));
                    buyVolume2.setText(String.valueOf(buySl[1]));
                    break;
                case 3:
                    buyVolume1.setText(String.valueOf(buySl[0]));
                    buyVolume2.setText(String.valueOf(buySl[1]));
                    buyVolume3.setText(String.valueOf(buySl[2]));
                    break;
                case 4:
                    buyVolume1.setText(String.valueOf(buySl[0]));
                    buyVolume2.setText(String.valueOf(buySl[1]));
                    buyVolume3.setText(String.valueOf(buySl[2]));
                    buyVolume4.setText(String.valueOf(buySl[3]));
                    break;
                case 5:
                    buyVolume1.setText(String.valueOf(buySl[0]));
                    buyVolume2.setText(String.valueOf(buySl[1]));
                    buyVolume3.setText(String.valueOf(buySl[2]));
                    buyVolume4.setText(String.valueOf(buySl[3]));
                    buyVolume5.setText(String.valueOf(buySl[4]));
                    break;
            }
        }
        // The sell side mirrors the buy side: sellPsc[0] goes to sellPrice1, colored by its
        // difference from openPrice. Any levels beyond the array length keep the placeholder.
        if (sellPsc != null) {
            switch (sellPsc.length > 5 ? 5 : sellPsc.length) {
                case 1:
                    sellPrice1.setText(QuoteUtils.formatDecimal(expoints, sellPsc[0]));
                    sellPrice1.setTextColor(QuoteUtils.colorForChange(sellPsc[0] - openPrice));
                    break;
                case 2:
                    sellPrice1.setText(QuoteUtils.formatDecimal(expoints, sellPsc[0]));
                    sellPrice2.setText(QuoteUtils.formatDecimal(expoints, sellPsc[1]));
                    sellPrice1.setTextColor(QuoteUtils.colorForChange(sellPsc[0] - openPrice));
                    sellPrice2.setTextColor(QuoteUtils.colorForChange(sellPsc[1] - openPrice));
                    break;
                case 3:
                    sellPrice1.setText(QuoteUtils.formatDecimal(expoints, sellPsc[0]));
                    sellPrice2.setText(QuoteUtils.formatDecimal(expoints, sellPsc[1]));
                    sellPrice3.setText(QuoteUtils.formatDecimal(expoints, sellPsc[2]));
                    sellPrice1.setTextColor(QuoteUtils.colorForChange(sellPsc[0] - openPrice));
                    sellPrice2.setTextColor(QuoteUtils.colorForChange(sellPsc[1] - openPrice));
                    sellPrice3.setTextColor(QuoteUtils.colorForChange(sellPsc[2] - openPrice));
                    break;
                case 4:
                    sellPrice1.setText(QuoteUtils.formatDecimal(expoints, sellPsc[0]));
                    sellPrice2.setText(QuoteUtils.formatDecimal(expoints, sellPsc[1]));
                    sellPrice3.setText(QuoteUtils.formatDecimal(expoints, sellPsc[2]));
                    sellPrice4.setText(QuoteUtils.formatDecimal(expoints, sellPsc[3]));
                    sellPrice1.setTextColor(QuoteUtils.colorForChange(sellPsc[0] - openPrice));
                    sellPrice2.setTextColor(QuoteUtils.colorForChange(sellPsc[1] - openPrice));
                    sellPrice3.setTextColor(QuoteUtils.colorForChange(sellPsc[2] - openPrice));
                    sellPrice4.setTextColor(QuoteUtils.colorForChange(sellPsc[3] - openPrice));
                    break;
                case 5:
                    sellPrice1.setText(QuoteUtils.formatDecimal(expoints, sellPsc[0]));
                    sellPrice2.setText(QuoteUtils.formatDecimal(expoints, sellPsc[1]));
                    sellPrice3.setText(QuoteUtils.formatDecimal(expoints, sellPsc[2]));
                    sellPrice4.setText(QuoteUtils.formatDecimal(expoints, sellPsc[3]));
                    sellPrice5.setText(QuoteUtils.formatDecimal(expoints, sellPsc[4]));
                    sellPrice1.setTextColor(QuoteUtils.colorForChange(sellPsc[0] - openPrice));
                    sellPrice2.setTextColor(QuoteUtils.colorForChange(sellPsc[1] - openPrice));
                    sellPrice3.setTextColor(QuoteUtils.colorForChange(sellPsc[2] - openPrice));
                    sellPrice4.setTextColor(QuoteUtils.colorForChange(sellPsc[3] - openPrice));
                    sellPrice5.setTextColor(QuoteUtils.colorForChange(sellPsc[4] - openPrice));
                    break;
            }
        }
        // Sell volumes are clamped to five levels and filled independently of sellPsc, exactly
        // like the buy volumes.
        if (sellSl != null) {
            switch (sellSl.length > 5 ? 5 : sellSl.length) {
                case 1:
                    sellVolume1.setText(String.valueOf(sellSl[0]));
                    break;
                case 2:
                    sellVolume1.setText(String.valueOf(sellSl[0]));
                    sellVolume2.setText(String.valueOf(sellSl[1]));
                    break;
                case 3:
                    sellVolume1.setText(String.valueOf(sellSl[0]));
                    sellVolume2.setText(String.valueOf(sellSl[1]));
                    sellVolume3.setText(String.valueOf(sellSl[2]));
                    break;
                case 4:
                    sellVolume1.setText(String.valueOf(sellSl[0]));
                    sellVolume2.setText(String.valueOf(sellSl[1]));
                    sellVolume3.setText(String.valueOf(sellSl[2]));
                    sellVolume4.setText(String.valueOf(sellSl[3]));
                    break;
                case 5:
                    sellVolume1.setText(String.valueOf(sellSl[0]));
                    sellVolume2.setText(String.valueOf(sellSl[1]));
                    sellVolume3.setText(String.valueOf(sellSl[2]));
                    sellVolume4.setText(String.valueOf(sellSl[3]));
                    sellVolume5.setText(String.valueOf(sellSl[4]));
                    break;
            }
        }

    }

    /**
     * Fills up to ten tick rows from dataList in list order, so element 0 lands in row 1. Each row
     * shows formatted minutes, a price formatted with expoints and colored against openPrice, a
     * volume shortened above 1000, and a flag text with its color taken from inOutFlag. A null
     * list leaves every row at the placeholder.
     */
    public void setDetailData(List<UPMarketTickData> dataList, int expoints, double openPrice){
        // All forty detail cells are reset to the placeholder first, so a shorter list than last
        // time leaves its trailing rows blank rather than stale. Text colors are not reset.
        detailTime1.setText(getResources().getString(R.string.novalue));
        detailTime2.setText(getResources().getString(R.string.novalue));
        detailTime3.setText(getResources().getString(R.string.novalue));
        detailTime4.setText(getResources().getString(R.string.novalue));
        detailTime5.setText(getResources().getString(R.string.novalue));
        detailTime6.setText(getResources().getString(R.string.novalue));
        detailTime7.setText(getResources().getString(R.string.novalue));
        detailTime8.setText(getResources().getString(R.string.novalue));
        detailTime9.setText(getResources().getString(R.string.novalue));
        detailTime10.setText(getResources().getString(R.string.novalue));

        detailPrice1.setText(getResources().getString(R.string.novalue));
        detailPrice2.setText(getResources().getString(R.string.novalue));
        detailPrice3.setText(getResources().getString(R.string.novalue));
        detailPrice4.setText(getResources().getString(R.string.novalue));
        detailPrice5.setText(getResources().getString(R.string.novalue));
        detailPrice6.setText(getResources().getString(R.string.novalue));
        detailPrice7.setText(getResources().getString(R.string.novalue));
        detailPrice8.setText(getResources().getString(R.string.novalue));
        detailPrice9.setText(getResources().getString(R.string.novalue));
        detailPrice10.setText(getResources().getString(R.string.novalue));

        detailVolume1.setText(getResources().getString(R.string.novalue));
        detailVolume2.setText(getResources().getString(R.string.novalue));
        detailVolume3.setText(getResources().getString(R.string.novalue));
        detailVolume4.setText(getResources().getString(R.string.novalue));
        detailVolume5.setText(getResources().getString(R.string.novalue));
        detailVolume6.setText(getResources().getString(R.string.novalue));
        detailVolume7.setText(getResources().getString(R.string.novalue));
        detailVolume8.setText(getResources().getString(R.string.novalue));
        detailVolume9.setText(getResources().getString(R.string.novalue));
        detailVolume10.setText(getResources().getString(R.string.novalue));

        detailStatus1.setText(getResources().getString(R.string.novalue));
        detailStatus2.setText(getResources().getString(R.string.novalue));
        detailStatus3.setText(getResources().getString(R.string.novalue));
        detailStatus4.setText(getResources().getString(R.string.novalue));
        detailStatus5.setText(getResources().getString(R.string.novalue));
        detailStatus6.setText(getResources().getString(R.string.novalue));
        detailStatus7.setText(getResources().getString(R.string.novalue));
        detailStatus8.setText(getResources().getString(R.string.novalue));
        detailStatus9.setText(getResources().getString(R.string.novalue));
        detailStatus10.setText(getResources().getString(R.string.novalue));

        // A null list skips filling. An empty list also fills nothing, because the loop body never
        // runs.
        if(dataList!=null) {
            // The loop covers the whole list, but only indices 0 to 9 have cases. For a list of 15
            // ticks, elements 10 to 14 are fetched and then ignored by the switch.
            for (int i = 0; i < dataList.size(); i++) {
                UPMarketTickData data = dataList.get(i);
                switch (i) {
                    case 0:
                        // The time text comes from the tick's minutes field through
                        // TimeFormatUtil.formatMinutes. The price uses the same expoints-based
                        // formatting as the five-level table.
                        detailTime1.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice1.setText(QuoteUtils.formatDecimal(expoints, data.nowPrice));
                        // The threshold is strict. A volume of 1000 shows as "1000" through
                        // String.valueOf, while 1001 goes through QuoteUtils.formatVolume.
                        detailVolume1.setText(data.nowVol> 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        // Both the text and the color of the flag cell are derived from the same
                        // inOutFlag. The value returned by getDirectionSign is used directly as a
                        // text color.
                        detailStatus1.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus1.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));

                        // The price color follows the signed difference to openPrice, as in the
                        // five-level table. For example, nowPrice 399 with openPrice 400 passes
                        // -1.
                        detailPrice1.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    // Rows 2 to 10 repeat row 1's steps with the next set of cells. Any change to
                    // one row's formatting must be copied to every case to keep the rows
                    // consistent.
                    case 1:
                        detailTime2.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice2.setText(QuoteUtils.formatDecimal(expoints, data.nowPrice));
                        detailVolume2.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus2.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus2.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice2.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    case 2:
                        detailTime3.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice3.setText(QuoteUtils.formatDecimal(expoints, data.nowPrice));
                        detailVolume3.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus3.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus3.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice3.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    case 3:
                        detailTime4.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice4.setText(QuoteUtils.formatDecimal(expoints,data.nowPrice));
                        detailVolume4.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus4.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus4.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice4.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    case 4:
                        detailTime5.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice5.setText(QuoteUtils.formatDecimal(expoints,data.nowPrice));
                        detailVolume5.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus5.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus5.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice5.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    case 5:
                        detailTime6.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice6.setText(QuoteUtils.formatDecimal(expoints,data.nowPrice));
                        detailVolume6.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus6.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus6.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice6.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    case 6:
                        detailTime7.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice7.setText(QuoteUtils.formatDecimal(expoints,data.nowPrice));
                        detailVolume7.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus7.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus7.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice7.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    case 7:
                        detailTime8.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice8.setText(QuoteUtils.formatDecimal(expoints,data.nowPrice));
                        detailVolume8.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus8.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus8.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice8.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    case 8:
                        detailTime9.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice9.setText(QuoteUtils.formatDecimal(expoints,data.nowPrice));
                        detailVolume9.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus9.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus9.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice9.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                    // The last handled index. Row 10 is filled from the tenth list element, and
                    // nothing past it is shown.
                    case 9:
                        detailTime10.setText(TimeFormatUtil.formatMinutes(data.minutes));
                        detailPrice10.setText(QuoteUtils.formatDecimal(expoints,data.nowPrice));
                        detailVolume10.setText(data.nowVol > 1000 ? QuoteUtils.formatVolume(data.nowVol) : String.valueOf(data.nowVol));
                        detailStatus10.setText(GoldTradeUtils.getOffsetFlagText(data.inOutFlag));
                        detailStatus10.setTextColor(GoldTradeUtils.getDirectionSign(data.inOutFlag));
                        detailPrice10.setTextColor(QuoteUtils.colorForChange(data.nowPrice - openPrice));
                        break;
                }
            }
        }
    }
}
