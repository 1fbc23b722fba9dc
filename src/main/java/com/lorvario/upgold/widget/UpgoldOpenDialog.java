/*
 * Shows a confirmation dialog for opening a gold trade order. The constructor inflates the layout
 * and binds its views. showOrder checks the order, fills the views with price, volume, order
 * value, fee and margin, and then shows the dialog. A click on the close icon or the confirm
 * button is routed to onCancel or onConfirm, which this abstract class leaves to a subclass. The
 * sum of fee and margin is kept in a public field after each successful showOrder.
 */
package com.lorvario.upgold.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.config.UpGoldPrefs;

public abstract class UpgoldOpenDialog extends BaseDialog
		implements View.OnClickListener {
    private Activity activity;

    private TextView nameView;

    private ImageView closeButton;

    private ImageView goodsTypeIcon;

    private TextView priceView;

    private TextView volumeView;

    private TextView totalView;
    
    private TextView fareFormulaView;

    private TextView fareView;
    
    private TextView marginFormulaView;

    private TextView marginView;

    private TextView confirmButton;
    /**
     * Sum of the fee and margin amounts from the last successful showOrder. It stays 0 until then,
     * and a call that fails validation returns before changing it.
     */
    public double total;

    public UpgoldOpenDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // createContentView assigns closeButton and confirmButton, so it must run before the
        // listeners below are set; otherwise those fields would still be null.
        setContentView(createContentView());
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Inflates the dialog layout with no parent and caches each child view in a field; showOrder
     * later writes into these fields.
     */
    private View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.upgold_dialog_open, null);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        goodsTypeIcon = (ImageView) view.findViewById(R.id.iv_goods_type);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        volumeView = (TextView) view.findViewById(R.id.tv_volumn);
        totalView = (TextView) view.findViewById(R.id.tv_total);
        fareFormulaView = (TextView) view.findViewById(R.id.tv_fare_formula);
        fareView = (TextView) view.findViewById(R.id.tv_fare);
        marginFormulaView = (TextView) view.findViewById(R.id.tv_margin_formula);
        marginView = (TextView) view.findViewById(R.id.tv_margin);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm_close);
        return view;
    }

    /**
     * Validates the input, fills every view and then shows the dialog; any rejected input shows a
     * centered toast and returns without showing. fare and margin are rates applied per hundred of
     * the order value. Example: price 250.5, volume 2 and market unit 1000 give t = 501000; a fare
     * of 0.08 gives 400.8; a margin of 10 gives 50100; total becomes 50500.8.
     */
    public void showOrder(String code, String buysell, double price,
            int volume, double fare, double margin) {
        // An empty code, or a fee or margin rate of exactly zero, is rejected first.
        if (TextUtils.isEmpty(code) || 0 == fare || 0 == margin) {
        	HttpLogger.showToast(activity, "", Gravity.CENTER);
            return;
        }
        // buysell is checked before price and volume; a price or volume of zero or below is
        // rejected.
        if (!"".equals(buysell) && !"".equals(buysell)) {
        	HttpLogger.showToast(activity, "", Gravity.CENTER);
            return;
        } else if (price <= 0) {
        	HttpLogger.showToast(activity, "", Gravity.CENTER);
            return;
        } else if (volume <= 0) {
        	HttpLogger.showToast(activity, "", Gravity.CENTER);
            return;
        }
        
        // buysell picks the label, colour and confirm background: a match gives red buy-rise
        // styling, and anything else gives green sell-fall styling.
        if ("".equals(buysell)) {
            nameView.setTextColor(Color.RED);
            nameView.setText(activity.getString(R.string.buyRise));
            confirmButton
                    .setBackgroundResource(R.drawable.xml_upgold_confirm_buy_rise);
        } else {
            nameView.setTextColor(Color.GREEN);
            nameView.setText(activity.getString(R.string.sellFall));
            confirmButton
                    .setBackgroundResource(R.drawable.xml_upgold_confirm_buy_lose);

        }
        // Contract multiplier for this code, used in the order value below.
        int unit = UpGoldPrefs.getMarketUnit(activity, code);
        int sacle = 0;
        // The variety type sets the icon level and the decimal places for price and total. Type 1
        // shows whole numbers, and types 2 and 3 show two decimals. Any other type keeps zero
        // decimals and shows the generic logo.
        switch (GoldTradeUtils.getVarietyType(code)) {
        case 1:
            sacle = 0;
            goodsTypeIcon.setImageLevel(3);
            break;
        case 2:
            goodsTypeIcon.setImageLevel(1);
            sacle = 2;
            break;
        case 3:
            goodsTypeIcon.setImageLevel(2);
            sacle = 2;
            break;
        default:
            goodsTypeIcon.setImageResource(R.drawable.ic_bg_common_taojinroad_logo);
            priceView
                    .setText(QuoteUtils.formatSignedDecimal(2,
                            price, false));
            fareView.setText(activity.getString(R.string.novalue));
            break;
        }

        // Order value; the fee and margin amounts are this value times their rates, divided by
        // 100.
        double t = price * volume * unit;

        double valueFare = t * fare / 100;
        double valueMargin = t * margin / 100;

        priceView.setText(QuoteUtils.formatSignedDecimal(sacle, price, false));
        volumeView.setText(String.valueOf(volume));
        totalView.setText(QuoteUtils
                .formatSignedDecimal(sacle, t, false));

        fareFormulaView.setText("" + fare + "");
        fareView
                .setText(QuoteUtils.formatSignedDecimal(2,
                        valueFare, false));
        
        marginFormulaView.setText("" + margin + "");
        marginView
                .setText(QuoteUtils.formatSignedDecimal(2,
                        valueMargin, false));
        total = valueFare + valueMargin;
        confirmButton.setText(""
                + QuoteUtils.formatSignedDecimal(2, total,
                        false));
        // The dialog is shown only from here, after every view has been set.
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses the dialog and then calls onCancel; the confirm button calls
        // onConfirm without dismissing.
        switch (v.getId()) {
        case R.id.iv_close:
            dismiss();
            onCancel();
            break;
        case R.id.tv_confirm_close:
            onConfirm();
            break;
        default:
            break;
        }
    }
}
