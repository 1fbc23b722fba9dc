/*
 * Landing screen of the gold account opening flow. Tapping the open button does nothing when the
 * account is already open; otherwise it either warns about the exchange clearing window or starts
 * the web-based opening activity for a result. When that activity returns RESULT_OK, this screen
 * closes as well. Back and help taps reach onActionBarClick, which compares the tapped view with
 * the buttons stored by initViews, so onCreate must run initViews before any tap arrives.
 */
package com.velrodor.bussiness.gold.account.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.tormetra.network.android.TAFManager;
import com.lorvario.R;
import com.velrodor.bussiness.gold.account.util.AccountStatus;
import com.velrodor.bussiness.gold.account.util.HelpLauncher;
import com.velrodor.bussiness.gold.account.views.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 开户流程的主页面activity
 */
public class UPGoldAccountMainActivity extends FragmentActivity{
    private ImageButton backButton, rightTextButton;
    /**
     * Request code checked in onActivityResult; only a result that carries this code together with
     * RESULT_OK closes this screen.
     */
    private int openRequestCode = 1001;

    /**
     * 初始化页面元素
     */
    private void initViews(){
        backButton = (ImageButton) findViewById(R.id.back);
        rightTextButton = (ImageButton) findViewById(R.id.right_text);
    }

    /**
     * 显示提示信息
     * @param msg  提示信息
     */
    private void showMessageDialog(String msg){
        // Each call builds a new dialog. Its single button only dismisses it, and a tap outside
        // the dialog does not close it.
        final ConfirmDialog tDialog = new ConfirmDialog(this, R.style.UPGoldDialog);

        if (tDialog != null && !tDialog.isShowing()){
            tDialog.show();
        }
        tDialog.setButtonText("确定");
        tDialog.initViews();
        tDialog.setMessage(msg);
        tDialog.setCanceledOnTouchOutside(false);
        tDialog.setOnButtonClickListener(new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                tDialog.dismiss();
            }
        });
    }

    /**
     * 是否不在清算时间段
     * @return 是否不在清算时间段
     */
    private boolean isOutsideClearingHour() {
        // In the test environment the check is skipped and opening is always allowed. Otherwise
        // the hour of the device's local time decides: at 17:30 the hour is 17, which lies in 16
        // to 17, so the method returns false; at 18:00 the hour is 18 and it returns true.
        if (!TAFManager.isTestEnv(this)) {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            String[] time = df.format(new Date()).split(":");
            if (Integer.valueOf(time[0]) >= 16 && Integer.valueOf(time[0]) < 18){
                return false;
            }
        }
        return true;
    }

    /**
     * ActionBar上面控件的点击事件
     * @param v  view
     */
    public void onActionBarClick(View v) {
        if (v == backButton){
            onBackPressed();
        }else if (v == rightTextButton){
            HelpLauncher.openHelp(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Success from the opening activity means the flow is complete, so this screen is removed
        // too and the user goes back to whatever launched it.
        if (resultCode == RESULT_OK && requestCode == openRequestCode) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_gold_activity_main);
        initViews();
    }

    /**
     * 页面元素的点击事件
     * @param v view
     */
    public void onMainActivityClicked(View v) {
        if (v.getId() == R.id.btn_open){
            if (!AccountStatus.isAccountOpened()) {
                if (!isOutsideClearingHour()) {
                    showMessageDialog("交易日的16:00~18:00为黄金交易所清算时间，请在其他时间段内开户!");
                }else{
                    Intent intent = new Intent(this, UPGoldAccountOpenActivity.class);
                    try {
                        // A missing activity is only logged, and the user stays on this screen.
                        startActivityForResult(intent, openRequestCode);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
