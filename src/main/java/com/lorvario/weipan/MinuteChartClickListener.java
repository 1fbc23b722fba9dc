/*
 * Opens the landscape chart screen when the home screen's chart is tapped. It passes the current
 * product code, whether the market is open and the current chart type in a Bundle. A tap does
 * nothing while the activity has no current product code.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvario.http.util.HttpLogger;
import com.lorvario.util.IntentUtil;

class MinuteChartClickListener implements View.OnClickListener {
    
    /** 对微盘首页的内部类的访问需要通过外部类 */
    final WeipanHomeActivity activity;
    
    MinuteChartClickListener(WeipanHomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        HttpLogger.log(Log.VERBOSE, "goodsMinuteLineChart onclick");
        if (TextUtils.isEmpty(activity.getCurrCode())) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("stock_fdm", activity.getCurrCode());
        b.putBoolean("isRun", activity.isOpenDay); // 是否开市
        b.putInt("type", activity.chartType);
        IntentUtil.startActivity(activity, WeiPanHomeLandActivity.class, b);
    }

}
