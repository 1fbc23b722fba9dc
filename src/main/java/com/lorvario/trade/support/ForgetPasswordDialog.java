/*
 * Shows a dialog with a fixed title and the alert text from a TradeInfo, with a confirm button and
 * a phone link. initViews runs from the constructor, inflates the layout and attaches one shared
 * click listener to both views. Confirm dismisses the dialog and then calls onConfirm. The phone
 * link dismisses the dialog and opens the dialer with the TradeInfo's trade phone.
 */
package com.lorvario.trade.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.trade.entity.TradeInfo;

public abstract class ForgetPasswordDialog extends BaseDialog {

    private Context context;
    private TradeInfo info;

    private TextView titleView;
    private TextView messageView;
    private TextView okButton;

    public ForgetPasswordDialog(Context context, TradeInfo info) {
        super(context);

        this.context = context;
        this.info = info;
        // Must run after info is stored, because initViews reads info.alert; a null info throws
        // here.
        initViews(context);

    }


    private void initViews(Context context) {
        ButtonClickListener listener = new ButtonClickListener();

        setContentView(R.layout.trade_forget_pass_dialog);
        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvMessage);
        okButton = (TextView) findViewById(R.id.btnOK);

        okButton.setOnClickListener(listener);
        findViewById(R.id.tvPhone).setOnClickListener(listener);

        titleView.setText("提示");
        messageView.setText(info.alert);
    }

    private class ButtonClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.btnOK) {
                dismiss();
                onConfirm();
            } else if (view.getId() == R.id.tvPhone) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.tradePhone));
                // NEW_TASK is set because context may not be an Activity, and Android requires
                // this flag to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
