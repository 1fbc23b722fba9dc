/*
 * Handles the clicks of the buy and sell screen by reading and writing fields of the owning
 * BuyActivity directly. A tradeType of 1 takes the buy paths, and any other value takes the sell
 * paths. The submit button validates the chosen stock, price and amount against the limit-up and
 * limit-down labels and against maxBuyAmount or holdAmount. It then hands off to confirmOrder or
 * confirmOddLotSell. The stepper, limit, current-price and order-book buttons fill the price or
 * amount field; when the price changes on a buy, they clear tvTradableAmount and call
 * queryTradableAmount. Stock picking opens a picker, or opens MyHoldStockListActivity for request
 * 1110.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

/**
 * 买入/卖出界面的点击处理，tradeType == 1 为买入，其余为卖出
 */
class BuyClickListener implements View.OnClickListener {
    /**
     * Every case reads or writes views and state on this activity directly, and the listener keeps
     * no state of its own.
     */
    final BuyActivity activity;

    BuyClickListener(BuyActivity buyActivity) {
        activity = buyActivity;
    }

    @Override
    public void onClick(View v) {
        // Set only by the two cases that open MyHoldStockListActivity for a result.
        Intent intent = null;
        // Dispatches on the clicked view's id; ids that are not listed reach default and do
        // nothing.
        switch (v.getId()) {
        // The details and five-level tabs are exclusive: the chosen tab is selected and its panel
        // shown, while the other tab is deselected and its panel set to GONE so it takes no space.
        case R.id.tvDetails:// 显示明细
            activity.tvFive.setSelected(false);
            activity.tvDetails.setSelected(true);
            activity.fiveLevelsView.setVisibility(View.GONE);
            activity.detailsView.setVisibility(View.VISIBLE);
            break;
        case R.id.tvFive:// 展开五档
            activity.tvFive.setSelected(true);
            activity.tvDetails.setSelected(false);
            activity.fiveLevelsView.setVisibility(View.VISIBLE);
            activity.detailsView.setVisibility(View.GONE);
            break;
        case R.id.btnBuyOrSell:// 买入、卖出
            // Submitting needs a chosen stock, meaning the full code, name and code are all
            // non-empty. The same guard opens each stepper case below, but there it returns
            // silently instead of showing this toast.
            if (TextUtils.isEmpty(activity.fullStockCode)
                    || TextUtils.isEmpty(activity.stockName)
                    || TextUtils.isEmpty(activity.stockCode)) {
                AppUtils.showShortToast("请选择股票", activity);
                return;
            }
            // Each parse in this block can throw, and the catch ends the click with no message. So
            // a price like ".", an amount beyond the int range, or a limit label of "--" does
            // nothing.
            try {
                // Price and amount are read trimmed, so surrounding spaces never reach parsing or
                // confirmOrder.
                String priceEdit = activity.etPrice.getText().toString().trim();
                if (TextUtils.isEmpty(priceEdit)) {
                    // The toast wording follows tradeType, 1 for buy and anything else for sell;
                    // the amount check below does the same.
                    if (activity.tradeType == 1)
                        AppUtils.showShortToast("请输入买入价格", activity);
                    else {
                        AppUtils.showShortToast("请输入卖出价格", activity);
                    }
                    return;
                }
                String countEdit = activity.etAmount.getText().toString().trim();
                if (TextUtils.isEmpty(countEdit)) {
                    if (activity.tradeType == 1)
                        AppUtils.showShortToast("请输入买入量", activity);
                    else {
                        AppUtils.showShortToast("请输入卖出量", activity);
                    }
                    return;
                }

                // Both limit labels must hold text before the range checks, which need the two
                // bounds; an empty one stops with a data-failure toast.
                if (TextUtils.isEmpty(activity.tvLimitUpPrice.getText().toString().trim())
                        || TextUtils.isEmpty(activity.tvLimitDownPrice.getText().toString()
                                .trim())) {
                    AppUtils.showShortToast("获取数据失败", activity);
                    return;
                }
                // The amount is parsed as an int, and the price and limits as doubles.
                // confirmOrder below receives the trimmed field texts rather than these numbers.
                int stockCount = Integer.parseInt(countEdit);
                double stockPrice = Double.parseDouble(priceEdit);
                double zt = Double.parseDouble(activity.tvLimitUpPrice.getText().toString()
                        .trim());
                double dt = Double.parseDouble(activity.tvLimitDownPrice.getText()
                        .toString().trim());
                // 提交委托前检测委托
                if (activity.tradeType == 1) {
                    // Buy checks run in this order and stop at the first failure: price within the
                    // inclusive range from dt to zt, non-zero amount, whole lots of 100, then
                    // funds. For example, with limits 9.00 and 11.00, a price of 11.00 passes and
                    // 11.01 is refused; an amount of 250 is refused as not a multiple of 100.
                    if (stockPrice > zt) {
                        AppUtils.showShortToast("买入价不能大于涨停价", activity);
                        return;
                    }
                    if (stockPrice < dt) {
                        AppUtils.showShortToast("买入价不能低于跌停价", activity);
                        return;
                    }

                    // Zero is checked before the lot rule, since 0 % 100 is 0 and would pass it.
                    if (stockCount == 0) {
                        AppUtils.showShortToast("买入量不能为0", activity);
                        return;
                    }
                    if (stockCount % 100 != 0) {
                        AppUtils.showShortToast("买入量必须为100的整数倍", activity);
                        return;
                    }
                    // A maxBuyAmount of -1 skips the funds check; otherwise a larger amount is
                    // refused, e.g. a maximum of 500 and an amount of 600.
                    if (activity.maxBuyAmount != -1 && stockCount > activity.maxBuyAmount) {
                        AppUtils.showShortToast("资金不足", activity);
                        return;
                    }
                } else {
                    // A sell uses the same inclusive price range, then needs a positive holding
                    // before any amount check.
                    if (stockPrice > zt) {
                        AppUtils.showShortToast("卖出价不能大于涨停价", activity);
                        return;
                    }
                    if (stockPrice < dt) {
                        AppUtils.showShortToast("卖出价不能低于跌停价", activity);
                        return;
                    }

                    if (activity.holdAmount <= 0) {
                        AppUtils.showShortToast("您未持有该股票", activity);
                        return;
                    }
                    // Without this check 0 would pass every later sell check, since it is a whole
                    // lot and below any positive holding.
                    if (stockCount == 0) {
                        AppUtils.showShortToast("卖出量不能为0", activity);
                        return;
                    }
                    // 卖出量少于持仓且不是100的整数倍
                    if (stockCount < activity.holdAmount && stockCount % 100 != 0) {
                        // An amount below the holding that is not a whole lot, e.g. 150 of a 350
                        // holding, goes to a separate odd-lot confirmation instead of
                        // confirmOrder. An odd amount equal to the holding, such as selling all
                        // 350, skips this and reaches confirmOrder; one above the holding falls to
                        // the shortage check.
                        activity.confirmOddLotSell();
                        return;
                    }
                    // Amounts above the holding are refused, e.g. 400 or 450 against a holding of
                    // 300.
                    if (activity.holdAmount != -1 && stockCount > activity.holdAmount) {
                        AppUtils.showShortToast("持仓不足", activity);
                        return;
                    }
                }
                // 提交确认
                activity.confirmOrder(activity.etPrice.getText().toString().trim(),
                        activity.etAmount.getText().toString().trim());
            } catch (Exception e) {
                // A failure mid-check leaves both fields as typed and shows nothing.
                break;
            }
            break;

        // The price buttons step by 0.01 and format by quoteCode. For example, 10.00 minus 0.01
        // becomes 9.99. The price is not clamped to the limits here; only the submit check
        // enforces them. A price that is not a number (a lone ".") is left as it is.
        case R.id.llPriceMinus:
            // 价格左侧减号按钮
            if (TextUtils.isEmpty(activity.fullStockCode)
                    || TextUtils.isEmpty(activity.stockName)
                    || TextUtils.isEmpty(activity.stockCode)) {
                // Steppers do nothing until a stock is chosen.
                return;
            }
            String text = activity.etPrice.getText().toString().trim();
            // Stays empty when both the field text and the quote are missing.
            String newText = "";
            if (!TextUtils.isEmpty(text)) {
                try {
                    newText = QuoteUtils.formatPriceByCode(activity.quoteCode,
                            Double.parseDouble(text) - 0.01);
                } catch (NumberFormatException e) {
                    // An unparsable price ends the case before setText, so the field and the
                    // tradable amount stay as they were.
                    break;
                }
            } else if (activity.quote != null) {
                // An empty field starts one tick below the last quote price, e.g. a quote of 10.00
                // gives 9.99.
                newText = QuoteUtils.formatPriceByCode(activity.quoteCode,
                        activity.quote.price - 0.01);
            }
            activity.etPrice.setText(newText);
            // Moving the cursor to the end after each set lets further typing append to the new
            // value; the amount and price fillers below do the same.
            activity.etPrice.setSelection(newText.length());
            // Only a buy requeries: the tradable-amount label is blanked, then queryTradableAmount
            // gets the market code from exchangeType, the stock code, the new price text and "0".
            // Each later case that sets the price repeats this step.
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, newText, "0");
            }
            break;
        case R.id.llPricePlus:
            // 价格右侧加号按钮
            if (TextUtils.isEmpty(activity.fullStockCode)
                    || TextUtils.isEmpty(activity.stockName)
                    || TextUtils.isEmpty(activity.stockCode)) {
                return;
            }
            String text2 = activity.etPrice.getText().toString().trim();
            String newText2 = "";
            if (!TextUtils.isEmpty(text2)) {
                try {
                    newText2 = QuoteUtils.formatPriceByCode(activity.quoteCode,
                            Double.parseDouble(text2) + 0.01);
                } catch (NumberFormatException e) {
                    break;
                }
            } else if (activity.quote != null) {
                // Mirrors the minus case one tick up, e.g. a quote of 10.00 with an empty field
                // gives 10.01.
                newText2 = QuoteUtils.formatPriceByCode(activity.quoteCode,
                        activity.quote.price + 0.01);
            }
            activity.etPrice.setText(newText2);
            activity.etPrice.setSelection(newText2.length());
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, newText2, "0");
            }
            break;
        // The amount minus button steps down by one lot of 100 and never goes below 0. For
        // example, 50 becomes 0 and 300 becomes 200. An empty field, or an amount over the int
        // range, is left as it is.
        case R.id.llAmountMinus:
            // 数量左侧减号
            if (TextUtils.isEmpty(activity.fullStockCode)
                    || TextUtils.isEmpty(activity.stockName)
                    || TextUtils.isEmpty(activity.stockCode)) {
                return;
            }
            String text3 = activity.etAmount.getText().toString().trim();
            // An empty field is left empty; only the plus button seeds a value.
            if (!TextUtils.isEmpty(text3)) {
                Log.d("onclick", "text3==" + text3);
                String newText3;
                try {
                    // Text that parseInt rejects, such as 1.5, leaves the field unchanged; a
                    // negative value such as -50 also ends at 0 through Math.max.
                    newText3 = String.valueOf(Math.max(
                            Integer.parseInt(text3) - 100, 0));
                } catch (NumberFormatException e) {
                    break;
                }
                Log.d("onclick", "newText3==" + newText3);
                activity.etAmount.setText(newText3);
                activity.etAmount.setSelection(newText3.length());

            }
            break;
        // The plus button adds 100 to the amount, and an empty field starts at 100. An amount
        // that is not an int is left as it is.
        case R.id.llAmountPlus:
            // 数量右侧加号
            if (TextUtils.isEmpty(activity.fullStockCode)
                    || TextUtils.isEmpty(activity.stockName)
                    || TextUtils.isEmpty(activity.stockCode)) {
                return;
            }
            String text4 = activity.etAmount.getText().toString().trim();
            Log.d("onclick", "text4==" + text4);
            if (!TextUtils.isEmpty(text4)) {
                String newText4;
                try {
                    // The plus step has no upper bound here; maxBuyAmount and holdAmount are
                    // checked only on submit.
                    newText4 = String
                            .valueOf(Integer.parseInt(text4) + 100);
                } catch (NumberFormatException e) {
                    break;
                }
                Log.d("onclick", "newText4==" + newText4);
                activity.etAmount.setText(newText4);
                activity.etAmount.setSelection(newText4.length());
            } else {
                activity.etAmount.setText("100");
                activity.etAmount.setSelection("100".length());
            }
            break;
        // tvHalf passes 1, tvOneThird 2 and tvAll 0; setAmountByPortion turns the code into an
        // amount.
        case R.id.tvHalf:
            activity.setAmountByPortion(1);
            break;
        case R.id.tvOneThird:
            activity.setAmountByPortion(2);
            break;
        case R.id.tvAll:
            activity.setAmountByPortion(0);
            break;
        case R.id.llSelectStock:
            // A buy picks from a stock picker that is given the clicked view. A sell picks from
            // holdings by opening MyHoldStockListActivity with request code 1110.
            if (activity.tradeType == 1) {
                activity.showStockPicker(v);
            } else {
                intent = new Intent(activity, MyHoldStockListActivity.class);
                IntentUtil.startActivityForResult(activity, intent, 1110);
            }
            break;
        case R.id.tvHoldStock:// 我的持仓
            intent = new Intent(activity, MyHoldStockListActivity.class);
            // Opens the holdings list whatever the trade type, under the same request code 1110 as
            // the sell picker.
            IntentUtil.startActivityForResult(activity, intent, 1110);
            break;

        case R.id.llDietingPrice:
            // 跌停价
            String dietingPrice = activity.tvLimitDownPrice.getText().toString();
            // The limit-down label is copied as is; empty text or "--" leaves the price unchanged
            // and skips the query.
            if (TextUtils.isEmpty(dietingPrice) || dietingPrice.equals("--")) {
                return;
            }
            activity.etPrice.setText(dietingPrice);
            activity.etPrice.setSelection(dietingPrice.length());
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, dietingPrice, "0");
            }
            break;
        case R.id.llZhangtingPrice:
            // 涨停价
            String zhangtingPrice = activity.tvLimitUpPrice.getText().toString();
            // Same as the limit-down case, but reading the limit-up label.
            if (TextUtils.isEmpty(zhangtingPrice) || zhangtingPrice.equals("--")) {
                return;
            }
            activity.etPrice.setText(zhangtingPrice);
            activity.etPrice.setSelection(zhangtingPrice.length());
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, zhangtingPrice, "0");
            }
            break;
        case R.id.llCurrPrice:
            // 当前价
            String curPrice = activity.tvCurrentPrice.getText().toString();
            // Besides empty text, the placeholders "----" and "停牌" on the current-price label
            // leave the price unchanged and skip the query.
            if (TextUtils.isEmpty(curPrice)
                    || curPrice.equals("----")
                    || curPrice.equals("停牌")) {
                return;
            }
            activity.etPrice.setText(curPrice);
            activity.etPrice.setSelection(curPrice.length());
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, curPrice, "0");
            }
            break;
        case R.id.llBjw5:
            // 买价五
            String bjw5Price = activity.tvBuy5Price.getText().toString();
            // Each of the ten order-book cases copies its row's price unless it equals the novalue
            // string resource, and the buy-side query still runs with the label's text either way.
            // The cases differ only in which label, from tvBuy1Price to tvSell5Price, they read.
            if (!activity.getString(R.string.novalue).equals(bjw5Price)) {
                activity.etPrice.setText(bjw5Price);
                activity.etPrice.setSelection(bjw5Price.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, bjw5Price, "0");
            }
            break;
        case R.id.llBjw4:
            // 买价四
            String bjw4Price = activity.tvBuy4Price.getText().toString();
            if (!activity.getString(R.string.novalue).equals(bjw4Price)) {
                activity.etPrice.setText(bjw4Price);
                activity.etPrice.setSelection(bjw4Price.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, bjw4Price, "0");
            }
            break;

        case R.id.llBjw3:
            // 买价三
            String bjw3Price = activity.tvBuy3Price.getText().toString();
            if (!activity.getString(R.string.novalue).equals(bjw3Price)) {
                activity.etPrice.setText(bjw3Price);
                activity.etPrice.setSelection(bjw3Price.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, bjw3Price, "0");
            }
            break;
        case R.id.llBjw2:
            // 买价二
            String bjw2Price = activity.tvBuy2Price.getText().toString();
            if (!activity.getString(R.string.novalue).equals(bjw2Price)) {
                activity.etPrice.setText(bjw2Price);
                activity.etPrice.setSelection(bjw2Price.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, bjw2Price, "0");
            }
            break;
        case R.id.llBjw1:
            // 买价一
            String bjwPrice = activity.tvBuy1Price.getText().toString();
            if (!activity.getString(R.string.novalue).equals(bjwPrice)) {
                activity.etPrice.setText(bjwPrice);
                activity.etPrice.setSelection(bjwPrice.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, bjwPrice, "0");
            }

            break;
        case R.id.llSjw1:
            // 卖价一
            String sjwPrice = activity.tvSell1Price.getText().toString();
            // The sell-side rows from here follow the buy rows exactly.
            if (!activity.getString(R.string.novalue).equals(sjwPrice)) {
                activity.etPrice.setText(sjwPrice);
                activity.etPrice.setSelection(sjwPrice.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, sjwPrice, "0");
            }
            break;
        case R.id.llSjw2:
            // 卖价二
            String sjw2Price = activity.tvSell2Price.getText().toString();
            if (!activity.getString(R.string.novalue).equals(sjw2Price)) {
                activity.etPrice.setText(sjw2Price);
                activity.etPrice.setSelection(sjw2Price.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, sjw2Price, "0");
            }
            break;
        case R.id.llSjw3:
            // 卖价三
            String sjw3Price = activity.tvSell3Price.getText().toString();
            if (!activity.getString(R.string.novalue).equals(sjw3Price)) {
                activity.etPrice.setText(sjw3Price);
                activity.etPrice.setSelection(sjw3Price.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, sjw3Price, "0");
            }
            break;
        case R.id.llSjw4:
            // 卖价四
            String sjw4Price = activity.tvSell4Price.getText().toString();
            if (!activity.getString(R.string.novalue).equals(sjw4Price)) {
                activity.etPrice.setText(sjw4Price);
                activity.etPrice.setSelection(sjw4Price.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, sjw4Price, "0");
            }
            break;
        case R.id.llSjw5:
            // 卖价五
            String sjw5Price = activity.tvSell5Price.getText().toString();
            if (!activity.getString(R.string.novalue).equals(sjw5Price)) {
                activity.etPrice.setText(sjw5Price);
                activity.etPrice.setSelection(sjw5Price.length());
            }
            if (activity.tradeType == 1) {
                activity.tvTradableAmount.setText("");
                activity.queryTradableAmount(
                        AppUtils.prefixToMarketCode(activity.exchangeType),
                        activity.stockCode, sjw5Price, "0");
            }
            break;
        default:
            break;
        }
    }
}
