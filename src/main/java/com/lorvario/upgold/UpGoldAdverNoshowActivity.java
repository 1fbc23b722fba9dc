/*
 * Reads type, product_type and isToPay from the launching intent and opens the product screen for
 * the current user when both type values are present. It finishes straight away in every case, so
 * it shows no screen of its own.
 */
package com.lorvario.upgold;

import android.os.Bundle;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.AppUtils;

public class UpGoldAdverNoshowActivity extends TJRBaseActionBarActivity {
    private boolean isToPay;
    /**
     * -1 marks a missing extra, since getInt falls back to -1 when the key is absent.
     */
    private int type=-1;//投顾业务类型
    private int productType=-1;//产品类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.hide();
        if(getIntent().getExtras()!=null){
            Bundle intent=getIntent().getExtras();
            // Extras are passed to parseParams with a callback before the three values are read
            // here.
            parseParams(intent, new UpGoldAdverNoshowArgsCallback(this));
            type=intent.getInt("type", -1);
            productType=intent.getInt("product_type", -1);
            isToPay=intent.getBoolean("isToPay", false);
        }
        AppUtils.logMessage(2, "product_type is "+productType+" type is "+type);
        // Each failure case only shows a toast; the activity still finishes below.
        if(type==-1){
            AppUtils.showShortToast("获取投顾类型失败", this);
        }else if(productType==-1){
            //获取产品类型失败
            AppUtils.showShortToast("获取投顾产品类型失败", this);
        }else{
            if(getApp().getCurrentUser()==null){
                AppUtils.showShortToast("获取用户信息失败", this);
            }else{
                IntentUtil.startUpGoldProduct(this, type, getApp().getCurrentUser().getUserId(),productType,isToPay);
            }
        }
        // Reached on every path, after the product screen has been started or a toast shown.
        finish();
    }
}
