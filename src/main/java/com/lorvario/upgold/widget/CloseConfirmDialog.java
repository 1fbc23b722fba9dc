/*
 * Confirmation dialog for closing part or all of a gold holding. The constructor inflates the
 * layout, caches its views and registers the dialog as click listener for the close icon and the
 * confirm text. showHoldInfo checks its inputs in order; on the first failure it shows a toast and
 * returns without showing anything, otherwise it fills price, volume, estimated profit/loss and
 * fee and then shows the dialog. The close icon dismisses the dialog and then calls onCancel,
 * while confirm calls onConfirm without dismissing.
 */
package com.lorvario.upgold.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.AppUtils;
import com.lorvario.util.config.UpGoldPrefs;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;
import com.velrodor.tradesdk.util.UPGoldTradeUtil;

/**
 * 平仓确认dialog
 */
public abstract class CloseConfirmDialog extends BaseDialog implements View.OnClickListener
{
  private Activity activity;

  /** 取消 */
  private ImageView closeButton;

  /** 确认平仓 */
  private TextView confirmButton;

  private ImageView goodsTypeIcon;

  /** 价格 */
  private TextView priceView;

  /** 手数 */
  private TextView volumeView;

  /** 予计浮盈亏 */
  private TextView profitLossView;

  /** 手续费 */
  private TextView fareView;

  /**
   * Set by each showHoldInfo call that passes validation and kept until the next one, so code run
   * on confirm can read the value computed for the last shown holding.
   */
  public double floatingProfitLoss;

  /**
   * Views are created before bindListeners because it dereferences closeButton and confirmButton,
   * which createContentView assigns.
   */
  public CloseConfirmDialog(Activity activity)
  {
    super(activity);
    this.activity = activity;
    final View contentView = createContentView();
    setContentView(contentView);
    bindListeners();
  }

  private View createContentView()
  {
    final View contentView = LayoutInflater.from(activity).inflate(R.layout.upgold_dialog_close, null);
    closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
    goodsTypeIcon = (ImageView) contentView.findViewById(R.id.iv_goods_type);
    priceView = (TextView) contentView.findViewById(R.id.tv_price);
    volumeView = (TextView) contentView.findViewById(R.id.tv_volumn);
    profitLossView = (TextView) contentView.findViewById(R.id.tv_profit_loss);
    fareView = (TextView) contentView.findViewById(R.id.tv_fare);

    confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm_close);

    return contentView;
  }

  private void bindListeners()
  {
    closeButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
  }

  /**
   * 显示持仓信息
   * 
   * @param item 持仓信息
   * @param price 价格
   * @param holdAmt 手数
   * @param feeRate 手续费率%
   */
  public void showHoldInfo(UPGoldHoldInfo item, double price, int holdAmt, double feeRate)
  {

    // Validation runs before any view is touched, so a rejected call leaves the previous values in
    // the views and never reaches show.
    if (item == null || TextUtils.isEmpty(item.proCode))
    {
      HttpLogger.showToast(activity, "", Gravity.CENTER);

      return;
    }

    // Only an exact zero fee rate is rejected; a negative rate passes and yields a negative fee.
    if (0.0 == feeRate)
    {
      HttpLogger.showToast(activity, "", Gravity.CENTER);
      // 提示
      return;
    }

    if (item.type == 0)
    {
      HttpLogger.showToast(activity, "", Gravity.CENTER);
      // 提示
      return;
    }

    if (item.openAvePri <= 0)
    {
      HttpLogger.showToast(activity, "", Gravity.CENTER);
      // 提示
      return;
    }

    if (price <= 0)
    {
      HttpLogger.showToast(activity, "", Gravity.CENTER);
      // 提示
      return;
    }

    if (holdAmt <= 0)
    {
      HttpLogger.showToast(activity, "", Gravity.CENTER);
      // 提示
      return;
    }

    // The copy carries the caller's holdAmt instead of item.holdAmt, so the floating profit/loss
    // is computed for the amount being closed while the caller's item stays unmodified.
    UPGoldHoldInfo clone = new UPGoldHoldInfo();
    clone.proCode = new String(item.proCode);
    clone.holdAmt = holdAmt;
    clone.type = item.type;
    clone.openAvePri = item.openAvePri;
    clone.canUseHold = item.canUseHold;
    clone.posiAvePri = item.posiAvePri;
    clone.marginle = item.marginle;
    clone.todayOpen = item.todayOpen;
    clone.todayCov = item.todayCov;
    clone.sort = item.sort;

    // 理论浮盈亏
    floatingProfitLoss = UPGoldTradeUtil.getFloatingPL(clone, price);
    profitLossView.setTextColor(AppUtils.getColorForChange(floatingProfitLoss));

    profitLossView.setText(QuoteUtils.formatSignedDecimal(2, floatingProfitLoss, false));

    // The per-product market unit enters only the fee formula below.
    int unit = UpGoldPrefs.getMarketUnit(activity, item.proCode);
    AppUtils.logMessage(2, "" + unit);

    int vtype = GoldTradeUtils.getVarietyType(item.proCode);

    // 品种类型
    int scale = 0;
    // The variety type picks the icon level and the number of price decimals: 2 for types 2 and 3,
    // and 0 for type 1 and for any other type, which also gets the default logo.
    switch (vtype)
    {
    case 1:
      goodsTypeIcon.setImageLevel(3);
      scale = 0;
      break;
    case 2:
      goodsTypeIcon.setImageLevel(1);
      scale = 2;
      break;
    case 3:
      goodsTypeIcon.setImageLevel(2);
      scale = 2;
      break;
    default:
      goodsTypeIcon.setImageResource(R.drawable.ic_bg_common_taojinroad_logo);
      scale = 0;

      fareView.setText(activity.getString(R.string.novalue));
      profitLossView.setText(activity.getString(R.string.novalue));
      break;
    }
    // Price uses the scale from the switch; the fee below is holdAmt × price × unit × feeRate /
    // 100 with two decimals, e.g. 2 lots at 300.0 with unit 1000 and feeRate 0.05 give 2 × 300 ×
    // 1000 × 0.05 / 100 = 300.00.
    priceView.setText(QuoteUtils.formatSignedDecimal(scale, price, false));

    // 手续费
    fareView.setText(QuoteUtils.formatSignedDecimal(2, (holdAmt * price * unit * feeRate / 100), false));
    volumeView.setText(String.valueOf(holdAmt));

    // Reached only when every check passed, after all views hold the new values.
    super.show();

  }

  @Override
  public void onClick(View v)
  {
      switch (v.getId())
      {
        
      case R.id.iv_close: // 取消
        // The dialog is dismissed before onCancel runs, so the hook runs with the dialog already
        // closed.
        dismiss();
        onCancel();
        break;

      case R.id.tv_confirm_close: // 确认平仓
      {
        // Confirm does not dismiss here, so the dialog stays open unless onConfirm closes it.
        onConfirm();
      }
        break;

      }
 
  }

  @Override
  public void dismiss()
  {
    super.dismiss();
  }
}
