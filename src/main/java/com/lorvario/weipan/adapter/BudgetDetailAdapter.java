/*
 * List adapter for fund detail rows. getView reuses a row view and its holder through the view
 * tag, and the holder's bind reads the item at that position from the base adapter. payType
 * chooses the icon and label, and reType chooses the sign and colour of the amount. Text sizes are
 * computed by TextSizeUtil from each string and a reference length.
 */
package com.lorvario.weipan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TextSizeUtil;
import com.lorvario.weipan.entity.WeipanBudgetDetail;

/**
 * 微盘资金明细
 */
public class BudgetDetailAdapter extends BaseListAdapter<WeipanBudgetDetail> {
    private Context context;

    public BudgetDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BudgetDetailViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.weipan_budget_detail_item, null);
            viewHolder = new BudgetDetailViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BudgetDetailViewHolder)convertView.getTag();
        }

        // bind is skipped when the recycled view carries no holder tag.
        if (null != viewHolder) {
            viewHolder.bind(position);
        }
        return convertView;
    }

    private class BudgetDetailViewHolder {
        private ImageView typeIcon;// 类别图标
        private TextView typeView;// 类型文字
        private TextView timeView;// 时间
        private TextView moneyView;// 钱数
        private TextView balanceView;// 余额

        public BudgetDetailViewHolder(View convertView) {
            typeIcon = (ImageView)convertView.findViewById(R.id.ivPayType);
            typeView = (TextView)convertView.findViewById(R.id.tvPayType);
            timeView = (TextView)convertView.findViewById(R.id.tvAddTime);
            moneyView = (TextView)convertView.findViewById(R.id.tvMoney);
            balanceView = (TextView)convertView.findViewById(R.id.tvBalance);
        }

        public void bind(int position) {
            WeipanBudgetDetail budgetInfo = getItemAt(position);
            // A missing item returns early, leaving whatever the recycled view showed before.
            if (null == budgetInfo)
                return;

            // A payType outside 301, 401, 701 and 402 sets neither icon nor label, so those keep
            // the values from the row the view last showed.
            if (301 == budgetInfo.payType) {// 充值
                typeIcon.setImageResource(R.drawable.ic_weipan_recharge);
                typeView.setText("充值");
            } else if (401 == budgetInfo.payType) {// 提现
                typeIcon.setImageResource(R.drawable.ic_weipan_withdraw);
                typeView.setText("提现");
            } else if (701 == budgetInfo.payType) {// 系统充值
                typeIcon.setImageResource(R.drawable.ic_weipan_sys_recharge);
                // For codes 701 and 402, a non-empty remark replaces the default label, and its
                // size is computed with base 16 and the value 8.
                if (!TextUtils.isEmpty(budgetInfo.remark)) {
                    typeView.setText(budgetInfo.remark);
                    typeView.setTextSize(TextSizeUtil.computeTextSize(budgetInfo.remark, 16.0F, 8));
                    AppUtils.logMessage(2, "WeipanBudgetDetailAdapter--->\"充值充值充值充值\".length() = " + "充值充值充值充值".length());
                } else {
                    typeView.setText("系统充值");
                }
            } else if (402 == budgetInfo.payType) {// 提现失败返回金额
                typeIcon.setImageResource(R.drawable.ic_weipan_withdraw_fail);
                if (!TextUtils.isEmpty(budgetInfo.remark)) {
                    typeView.setText(budgetInfo.remark);
                    typeView.setTextSize(TextSizeUtil.computeTextSize(budgetInfo.remark, 16.0F, 8));
                } else {
                    typeView.setText("提现失败返回金额");
                }
            }

            timeView.setText(budgetInfo.addTime);
            String moneyStr = QuoteUtils.formatDecimal(2, budgetInfo.money);
            // The size is computed from the plus-signed text whatever the sign, against the length
            // of "+123456789万", which is 11 characters, at base 16.
            moneyView.setTextSize(TextSizeUtil.computeTextSize("+" + moneyStr, 16.0F, "+123456789万".length()));
            // reType 1 shows a minus sign in colour c06be04, and any other reType shows a plus
            // sign in ce54949. For example, money 12.5 with reType 1 reads "-12.50".
            if (1 == budgetInfo.reType) {
                moneyView.setText("-" + moneyStr);
                moneyView.setTextColor(context.getResources().getColor(R.color.c06be04));
            } else {
                moneyView.setText("+" + moneyStr);
                moneyView.setTextColor(context.getResources().getColor(R.color.ce54949));
            }

            // balance is a string parsed with Double.parseDouble, so a null or non-numeric value
            // throws out of getView. The size reference "余额：123456789万" is 13 characters at base
            // 12.
            String tempBalance = "余额：" + QuoteUtils.formatDecimal(2, Double.parseDouble(budgetInfo.balance));
            balanceView.setText(tempBalance);
            balanceView.setTextSize(TextSizeUtil.computeTextSize(tempBalance, 12.0f, "余额：123456789万".length()));
        }
    }
}
