/*
 * Hosts a KlinePanel inside the main layout. onCreate inflates the layout, adds the panel's root
 * view to the ssid container and calls setStockCode. Each window focus change then asks the panel
 * to update its margins, and activity results are passed to an SSO handler when one is set.
 */
package com.lorvario.social;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.lorvario.R;
import com.lorvario.h.kline.KlinePanel;
import com.lorvario.social.baseui.AbstractBaseActivity;

public class TjrsocialActivity extends AbstractBaseActivity {

    private KlinePanel socialWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        LinearLayout container = (LinearLayout) findViewById(R.id.ssid);

        socialWidget = new KlinePanel(this);
        // The panel's root view has to be added to the container for the panel to appear on
        // screen.
        container.addView(socialWidget.getRootView());
        socialWidget.setStockCode("");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guard means a focus event with no panel in place does nothing.
        if (socialWidget != null) {
            socialWidget.updateMargins();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler receives the result of the authorization activity it started. Without a
        // handler, the result reaches only the superclass.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void refresh() {

    }

    private SsoHandler ssoHandler;

}
