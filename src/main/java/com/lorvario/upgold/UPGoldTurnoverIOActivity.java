/*
 * Moves money between the gold trade account and its bank through UPGoldTradeManager. onCreate
 * asks for the open-account info to show the bank name and account number, and queries the amount
 * that can be taken out. The in and out tabs only set accWay. Confirm checks the amount and the
 * fund password, then calls upGoldTradeExchBal with that direction. A successful transfer clears
 * both inputs and queries the balance again.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.helper.BankIconUtils;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.AppUtils;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.constant.UPGoldSdkConstants;
import com.velrodor.tradesdk.moudle.UPGoldAccountInfo;
import com.velrodor.tradesdk.moudle.UPGoldCurrBal;
import com.velrodor.tradesdk.moudle.UPGoldUser;

/**
 * 资金转入转出
 * Opened from UPGoldAccountActivity; the trade SDK's transfer call moves money
 * between the gold account and its bank (in or out), with the fund password. The bank and the
 * amount that can be taken out are shown.
 */
public class UPGoldTurnoverIOActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {
    private TextView inTab, outTab, bankView, canGetView;
    private EditText amountEdit, pwdEdit;
    /**
     * Starts as IN to match inTab being selected in onCreate. The tab selection and this value
     * must change together.
     */
    private String accWay = UPGoldSdkConstants.TRADE_EXCHBAL_ACCWAY_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgold_activity_turnover_io);
        actionBar.setTitle("资金转入转出");
        inTab = (TextView) findViewById(R.id.tvTurnIn);
        outTab = (TextView) findViewById(R.id.tvTurnOut);
        bankView = (TextView) findViewById(R.id.tvBank);
        canGetView = (TextView) findViewById(R.id.tvCanGet);
        amountEdit = (EditText) findViewById(R.id.etTurnAmount);
        pwdEdit = (EditText) findViewById(R.id.etFundPwd);
        inTab.setOnClickListener(this);
        outTab.setOnClickListener(this);
        findViewById(R.id.tvTurnConfirm).setOnClickListener(this);
        inTab.setSelected(true);

        UPGoldTradeManager manager = UPGoldTradeManager.getTradeManager(this);
        UPGoldUser user = manager.getUPGoldTradeUser();
        // Without a trade user the bank line keeps its layout text. The balance is still queried.
        if (user != null) {
            manager.upGoldQueryOpenAccountInfo(user.getUserAccount(), new UPGoldDataCallback<UPGoldAccountInfo>() {
                @Override
                public void onResponse(UPGoldResponse<UPGoldAccountInfo> response) {
                    if (response.isSuccess() && response.getResult() != null) {
                        // The bank code is mapped to a name through BankIconUtils, and the account
                        // number is appended after a space.
                        bankView.setText(BankIconUtils.getBankName(response.getResult().getBankCode()) + " " + response.getResult().getBankAccount());
                    }
                }
            });
        }
        queryBalance();
    }

    private void queryBalance() {
        UPGoldTradeManager.getTradeManager(this).upGoldQueryCurrBal(new UPGoldDataCallback<UPGoldCurrBal>() {
            @Override
            public void onResponse(UPGoldResponse<UPGoldCurrBal> response) {
                // A failed query leaves the previous text in place and shows no error.
                if (response.isSuccess() && response.getResult() != null) {
                    canGetView.setText("可转出 " + AppUtils.formatTwoDecimals(response.getResult().curCanGet));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tab click changes only the direction and the selected state; it sends no request.
        if (v == inTab || v == outTab) {
            accWay = v == inTab ? UPGoldSdkConstants.TRADE_EXCHBAL_ACCWAY_IN : UPGoldSdkConstants.TRADE_EXCHBAL_ACCWAY_OUT;
            inTab.setSelected(v == inTab);
            outTab.setSelected(v == outTab);
            return;
        }
        String amount = amountEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString().trim();
        double value;
        // Empty, non-numeric, zero or negative input all end at a value of 0 or less and get the
        // amount toast. For example, "abc" parses to nothing, becomes 0, and is rejected.
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            AppUtils.showShortToast("请输入转账金额", this);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            AppUtils.showShortToast("请输入资金密码", this);
            return;
        }
        // The dialog is dismissed in the callback on both success and failure.
        showProgressDialog();
        UPGoldTradeManager.getTradeManager(this).upGoldTradeExchBal(accWay, value, pwd, new UPGoldCallback() {
            @Override
            public void onResponse(UPGoldBaseResponse response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    AppUtils.showShortToast("转账成功", UPGoldTurnoverIOActivity.this);
                    amountEdit.setText("");
                    pwdEdit.setText("");
                    // Asked again because a transfer changes the amount that can be taken out.
                    queryBalance();
                } else {
                    // The SDK's error code and message go to GoldTradeUtils.handleError to be
                    // shown.
                    GoldTradeUtils.handleError(UPGoldTurnoverIOActivity.this, response.getErrorCode(), response.getError());
                }
            }
        });
    }
}
