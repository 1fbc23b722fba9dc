/*
 * An activity that only runs the default Activity creation and sets no content of its own.
 */
package com.velrodor.threeparty.pay;

import android.app.Activity;
import android.os.Bundle;

public final class UPPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
