/*
 * Shows a coupon dialog whose text is the coupon amount. The amount is drawn in a highlight color
 * at 1.5 times the normal size, over a window dimmed to 0.6. The constructor stores the amount
 * before building the views, because initViews reads it to build the text. A tap on the receive
 * button calls onShown().
 */
package com.lorvario.weipan.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.ui.bubbleview.BubbleImageView;

public abstract class CouponReceiveDialog extends BaseDialog {
    private TextView contentView;
    private BubbleImageView receiveButton;
    
    /**
     * Set once in the constructor; highlightAmount searches its input for this value's decimal
     * text.
     */
    private int couponAmount;
    
    public CouponReceiveDialog(Context context, int amount) {
        super(context);
        couponAmount = amount;
        initViews(context);
        
        // dimAmount 0.6 sets how dark the content behind the dialog becomes; the edited attributes
        // are written back with setAttributes so the change takes effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
    }
    
    private void initViews(Context context) {
        CouponClickListener listener = new CouponClickListener();
        setContentView(R.layout.weipan_receive_tjr_coupon_dialog);
        contentView = (TextView) findViewById(R.id.tvContent);
        // The text is only the amount, so for 50 it is "50" and the highlight covers all of it.
        contentView.setText(highlightAmount("" + couponAmount + ""));
        receiveButton = (BubbleImageView) findViewById(R.id.btnReveive);
        receiveButton.setOnClickListener(listener);
    }
    
    /**
     * 高亮金额
     */
    public SpannableString highlightAmount(String str) {
        SpannableString spanString = null;
        try {
            spanString = new SpannableString(str);
            // Example: amount 50 in "50" gives start 0 and end 2. If the amount text is missing
            // from str, start is -1, setSpan throws, and the catch returns empty text instead.
            int start = str.indexOf(String.valueOf(couponAmount));
            int end = start + String.valueOf(couponAmount).length();

            // 高亮
            ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.c4c98ff));
            spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            spanString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            Log.d("excepton", "exception=="+e);
            spanString = new SpannableString("");
        }
        return spanString; 
    }

    /**
     * Only the receive button is wired to this listener, so any other id falls through to default.
     */
    private class CouponClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btnReveive:
                onShown();
                break;

            default:
                break;
            }
        }
    }
}
