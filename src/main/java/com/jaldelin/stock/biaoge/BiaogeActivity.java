/*
 * Shows the assistant in a fragment under the web component's action bar, and passes the stock
 * extras on as the fragment's arguments.
 */
package com.jaldelin.stock.biaoge;

import android.os.Bundle;

import com.jaldelin.stock.component.web.BaseWebActivity;
import com.jaldelin.stock.component.web.ThemeConfig;
import com.lorvario.R;

/**
 * The "Biaoge" assistant, opened by BGManager.openBiaogeActivity (on a shake) for a stock
 * ("secCode", "secName", either may be absent): the web component's action bar over BiaogeFragment.
 */
public class BiaogeActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biaoge_activity);
        initActionBar();
        titleView.setText(ThemeConfig.getActionBarTitle());
        // On recreation the fragment manager restores the existing fragment; adding a new one here
        // would stack a second.
        if (savedInstanceState == null) {
            BiaogeFragment fragment = new BiaogeFragment();
            // getExtras may be null when the intent has none; BiaogeFragment then uses an empty
            // bundle.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.flBiaoge, fragment).commit();
        }
    }
}
