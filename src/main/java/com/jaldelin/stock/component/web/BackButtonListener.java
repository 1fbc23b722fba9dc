/*
 * Sends clicks on the action bar back button to the activity's onBackAction, which subclasses can
 * override.
 */
package com.jaldelin.stock.component.web;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {

        final BaseWebActivity activity;

        BackButtonListener(BaseWebActivity activity) {
            this.activity = activity;
        }


        @Override
        public void onClick(View v) {
            activity.onBackAction();
        }
    }
