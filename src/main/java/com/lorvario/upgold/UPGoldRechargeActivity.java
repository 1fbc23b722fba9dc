/*
 * Renewal screen. It shows remaining valid time, a bean balance, tip texts and a grid of renewal
 * items. Each onResume runs RechargeInfoTask, which writes validTime and currentBean straight into
 * this activity's fields from the background and fills the grid on success. RenewTask sends the
 * chosen item id and updates only validTime. After each successful task, validTime is formatted by
 * formatRemaining and tickRunnable is posted once, one second later, on handler. Several fields
 * are package-private, which leaves them reachable from the listener and tick objects that are
 * built with this activity.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCptService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.adapter.RechargeAdapter;
import com.lorvario.upgold.entity.RechargeItem;
import com.lorvario.upgold.entity.parser.RechargeItemParser;
import com.lorvario.util.AppUtils;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 涨价金续费
 */

public class UPGoldRechargeActivity extends TJRBaseActionBarSwipeBackActivity {
    /**
     * The "00" pattern pads to two digits, so 5 becomes "05".
     */
    private DecimalFormat formatter;
    TextView timeLeftView;
    private TextView beanView;
    private TextView rechargeButton;
    private TextView tipView;
    private TextView tipTitleView;
    private TextView tipContentView;

    private AppGridViewUI gridView;
    RechargeAdapter adapter;

    private RechargeInfoTask infoTask;
    private RenewTask renewTask;

    private long currentBean;
    long validTime; //有效的秒数
    RechargeItem selectedItem; //选中项目
    /**
     * True only when the last successful info load returned at least one item.
     */
    boolean hasItems;

    /**
     * Overwritten by every formatRemaining call with the parts of the last value it formatted.
     */
    private int days = 0;
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;

    /**
     * Built while the activity is constructed, so posted runnables run on that thread's looper.
     */
    Handler handler = new Handler();
    Runnable tickRunnable = new TickRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formatter = new DecimalFormat("00");
        setContentView(R.layout.upgold_activity_vip_recharge);
        timeLeftView = (TextView) findViewById(R.id.tvTimeLeft);
        beanView = (TextView) findViewById(R.id.tvBean);
        rechargeButton = (TextView) findViewById(R.id.tvRecharge);
        tipContentView = (TextView)findViewById(R.id.tvTipContent);
        tipTitleView = (TextView)findViewById(R.id.tvTipTitle);
        tipView = (TextView)findViewById(R.id.tvTip);
        gridView = (AppGridViewUI) findViewById(R.id.gridView);
        adapter = new RechargeAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        rechargeButton.setOnClickListener(new RechargeClickListener(this));

        // Position 0 is marked before any data arrives, matching the first item that
        // RechargeInfoTask later stores as selectedItem.
        gridView.setSelection(0);
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on every resume, so balance, time and items refresh after returning to
        // this screen.
        loadRechargeInfo(String.valueOf(getCurrentUserId()));
    }

    private void loadRechargeInfo(String infoKey){
        // Any earlier info task is cancelled so that only one is pending.
        AppUtils.cancelTask(infoTask);
        infoTask = new RechargeInfoTask(infoKey);
        infoTask.start();
    }

    /**
     * Cancels a renewal in flight before starting one for itemId.
     */
    void startRenew(String infoKey, long itemId){
        AppUtils.cancelTask(renewTask);
        renewTask = new RenewTask(infoKey, itemId);
        renewTask.start();
    }

    class RechargeInfoTask extends BaseAsyncTask<Void, Void, Boolean>{
        private String infoKey;
        private Exception error;
        private String msg;
        private ResultList<RechargeItem> itemList;
        private String tipTitle;
        private String tipContent;
        private String tip;

        public RechargeInfoTask(String infoKey){
            this.infoKey = infoKey;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... integers) {
            try {
                String json = TjrCptService.getInstance().getRechargeInfo(infoKey);
                if(!TextUtils.isEmpty(json)){
                    JSONObject jsonObject = new JSONObject(json);
                    if(JsonFieldChecker.hasValue(jsonObject, "msg")){
                        msg = jsonObject.getString("msg");
                    }
                    // Each field inside "data" is optional. Missing validTime or currentDou keeps
                    // the previous load's value, while missing tips stay null for this task.
                    if(JsonFieldChecker.hasValue(jsonObject, "data")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        if(JsonFieldChecker.hasValue(data, "list")){
                            RechargeItemParser parser = new RechargeItemParser();
                            itemList = parser.parseList(data.getJSONArray("list"));
                        }
                        if(JsonFieldChecker.hasNumber(data, "validTime")){
                            validTime = data.getLong("validTime");
                        }
                        if(JsonFieldChecker.hasNumber(data, "currentDou")){
                            currentBean = data.getLong("currentDou");
                        }
                        if(JsonFieldChecker.hasValue(data, "tipTitle")){
                            tipTitle = data.getString("tipTitle");
                        }
                        if(JsonFieldChecker.hasValue(data, "tip")){
                            tip = data.getString("tip");
                        }
                        if(JsonFieldChecker.hasValue(data, "tipContent")){
                            tipContent = data.getString("tipContent");
                        }
                    }
                    // Success needs a "success" field; data parsed without it still counts as
                    // failure.
                    if(JsonFieldChecker.hasValue(jsonObject, "success")){
                        return jsonObject.getBoolean("success");
                    }
                }
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissProgressDialog();
            if (result){
                // The timer shows the fetched seconds at once, then tickRunnable is scheduled to
                // run once after 1000 ms.
                timeLeftView.setText(formatRemaining(validTime));
                handler.postDelayed(tickRunnable, 1000);
                beanView.setText(String.valueOf(currentBean));
                tipTitleView.setText(tipTitle);
                tipContentView.setText(Html.fromHtml(tipContent));
                // The adapter receives the list even when it is null or empty.
                adapter.setItems(itemList);
                // With items, the first one becomes selectedItem and the grid shows. With none,
                // the grid is replaced by the tip view, which shows the server's tip if it sent
                // one.
                if (itemList != null && itemList.size() > 0) {
                    selectedItem = itemList.get(0);
                    gridView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                    hasItems = true;
                }else{
                    hasItems = false;
                    gridView.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(tip))
                        tipView.setText(tip);
                }
            }else{
                if(!TextUtils.isEmpty(msg)){
                    AppUtils.showToastWithGravity(UPGoldRechargeActivity.this, msg, Gravity.CENTER);
                }
                if(error != null){
                    HttpErrorHandler.handle(UPGoldRechargeActivity.this, error);
                }
            }
        }
    }

    class RenewTask extends BaseAsyncTask<Void, Void, Boolean>{
        String infoKey;
        long id;
        Exception error;
        String msg;

        public RenewTask(String infoKey, long id){
            this.infoKey = infoKey;
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... integers) {
            try {
                String json = TjrCptService.getInstance().renew(infoKey, id);
                if(!TextUtils.isEmpty(json)){
                    JSONObject jsonObject = new JSONObject(json);
                    if(JsonFieldChecker.hasValue(jsonObject, "msg")){
                        msg = jsonObject.getString("msg");
                    }
                    if(JsonFieldChecker.hasValue(jsonObject, "data")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Only validTime is read from a renewal, so the bean count shown is not
                        // refreshed here.
                        if(JsonFieldChecker.hasNumber(data, "validTime")){
                            validTime = data.getLong("validTime");
                        }
                    }
                    // Success needs "success" to be present and true; anything else falls through
                    // to false.
                    if(JsonFieldChecker.hasValue(jsonObject, "success") && jsonObject.getBoolean("success")){
                        return true;
                    }
                }
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissProgressDialog();
            if (result){
                // Shows the renewed validTime and posts another tick, as after the info load.
                timeLeftView.setText(formatRemaining(validTime));
                handler.postDelayed(tickRunnable, 1000);
                AppUtils.showToastWithGravity(UPGoldRechargeActivity.this, "续费成功", Gravity.CENTER);
            }else{
                if(!TextUtils.isEmpty(msg)){
                    AppUtils.showToastWithGravity(UPGoldRechargeActivity.this, msg, Gravity.CENTER);
                }
                if(error != null){
                    HttpErrorHandler.handle(UPGoldRechargeActivity.this, error);
                }
            }
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, storing each part in its field. Days
     * are not padded or capped. For example, 90061 gives 1 day, (90061/3600)%24 = 1 hour,
     * (90061/60)%60 = 1 minute and 90061%60 = 1 second, so the result is "1天01小时01分01秒".
     */
    String formatRemaining(long remaining){
        seconds = (int) (remaining % 60);
        minutes = (int) ((remaining / 60) % 60);
        hours = (int) ((remaining / 3600) % 24);
        days = (int) (remaining / 86400);
        return days + "天" + formatter.format(hours) + "小时" + formatter.format(minutes) + "分" + formatter.format(seconds) + "秒";
    }
}
