/*
 * Base activity that styles a shared action bar from ThemeConfig and routes back-button clicks to
 * an overridable back action.
 */
package com.jaldelin.stock.component.web;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseWebActivity extends FragmentActivity{

    protected RelativeLayout actionBar;
    protected TextView titleView;
    protected ImageView backButton;

    /**
     * Call this after setContentView with a layout holding all four action bar ids. Otherwise
     * findViewById returns null and the following calls throw.
     */
    public void initActionBar(){
        actionBar = (RelativeLayout) findViewById(R.id.actionBar);
        actionBar.setBackgroundColor(ThemeConfig.getActionBarColor());
        titleView = (TextView) findViewById(R.id.actionbar_title);
        titleView.setTextColor(ThemeConfig.getTitleColor());
        titleView.setTextSize(ThemeConfig.getTitleSize());
        // Bold is faked on the text paint only when the theme asks for it. Nothing clears it
        // again.
        if(ThemeConfig.isTitleBold()){
            titleView.getPaint().setFakeBoldText(true);
        }
        findViewById(R.id.actionbar_divider_line).setBackgroundColor(ThemeConfig.getDividerColor());
        backButton = (ImageView) findViewById(R.id.actionbar_back_button);
        backButton.setImageDrawable(ThemeConfig.getBackButtonDrawable());
        backButton.setOnClickListener(new BackButtonListener(BaseWebActivity.this));
    }

    /**
     * 点返回时的响应函数
     */
    public void onBackAction() {
        // Default back action closes the activity. Subclasses can first step back through page
        // history.
        finish();
    }
}
