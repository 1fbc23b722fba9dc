/*
 * Opens a detail screen for the FinancialProduct tapped in ComponentWebViewActivity's list,
 * choosing the target by the product's type. Type 0 opens FinancialDetailActivity with the product
 * code, and type 1 opens CommonWebViewActivity with its web URL under "urls". Both pass the
 * product name as "title".
 */
package com.lorvario.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.app.licai.FinancialDetailActivity;
import com.lorvario.pay.model.FinancialProduct;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.web.CommonWebViewActivity;

class WebViewItemClickListener implements AdapterView.OnItemClickListener {
    final ComponentWebViewActivity activity;
    
    WebViewItemClickListener(ComponentWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	FinancialProduct item = activity.adapter.getItemAt(position);
        // A position the adapter has no product for yields null, and the tap is ignored.
        if (item != null) {
            Bundle bundle = new Bundle();
            AppUtils.logMessage(Log.VERBOSE, "financial.type is " + item.type);
            // For example, a product with type 1 puts its webUrl under "urls" and its proName
            // under "title" before CommonWebViewActivity starts.
            switch (item.type) {
                case 0:
                    bundle.putString("code", item.code);
                    bundle.putString("title", item.proName);
                    IntentUtil.startActivity(activity, FinancialDetailActivity.class, bundle);
                    break;
                case 1:
                    bundle.putString("urls", item.webUrl);
                    bundle.putString("title", item.proName);
                    IntentUtil.startActivity(activity, CommonWebViewActivity.class, bundle);
                    break;

                // Any other type value starts nothing, so the bundle built above is never used.
                default:
                    break;
            }

        }
    }


}
