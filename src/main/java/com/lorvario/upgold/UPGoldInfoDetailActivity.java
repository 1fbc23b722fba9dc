/*
 * Shows one reference, recommendation or event, chosen by the "id" and "type" extras. Each
 * onResume starts a background task that fetches the item's JSON through TjrCptService and parses
 * its "data" object. On success, content that starts with "http" is loaded as a page with the
 * header hidden. Other content fills the header and is rendered through WebViewHelper. A response
 * code of 8000 opens UPGoldRechargeActivity and closes this page. Tasks are cancelled before a
 * restart and on destroy, and the WebView is torn down on destroy.
 */
package com.lorvario.upgold;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.hotnews.utils.WebLoadConfig;
import com.lorvario.hotnews.utils.WebViewHelper;
import com.lorvario.http.tjrcpt.TjrCptService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.entity.EventInfo;
import com.lorvario.upgold.entity.ReferenceInfo;
import com.lorvario.upgold.entity.parser.EventInfoParser;
import com.lorvario.upgold.entity.parser.ReferenceInfoParser;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * 涨价金资讯详情
 */

public class UPGoldInfoDetailActivity extends TJRBaseActionBarSwipeBackActivity implements WebViewHelper.Callback {
    private TextView titleView;
    private TextView categoryView;
    private TextView timeView;
    private WebView webView;
    private LinearLayout headLayout;
    private WebViewHelper webViewHelper;
    private ReferenceDetailTask detailTask;
    private EventDetailTask eventTask;

    private int type; //1大参考 2推荐 3活动
    private long infoId;
    /**
     * Title for type 3; when empty the title falls back to R.string.event.
     */
    private String eventTab;

    /**
     * Opens the detail of a tapped list row: type 1 a reference, 2 a recommendation. A row that
     * holds no ReferenceInfo opens nothing.
     */
    public static void openInfo(Context context, Object item, int type) {
        if (item instanceof ReferenceInfo) {
            Bundle extras = new Bundle();
            // The keys "id" and "type" must match the ones onCreate reads.
            extras.putLong("id", ((ReferenceInfo) item).id);
            extras.putInt("type", type);
            IntentUtil.startActivity(context, UPGoldInfoDetailActivity.class, extras);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id"))
                infoId = bundle.getLong("id");
            if (bundle.containsKey("type"))
                type = bundle.getInt("type");
            if (bundle.containsKey("eventTab"))
                eventTab = bundle.getString("eventTab");
        }else{
            AppUtils.showToastWithGravity(UPGoldInfoDetailActivity.this, "参数错误", Gravity.CENTER);
            finish();
        }

        // Any type outside 1 to 3 keeps the action bar's default title.
        if (type == 1){
            actionBar.setTitle(R.string.UPGoldReference);
        }else if (type == 2){
            actionBar.setTitle(R.string.UPGoldRecommend);
        }else if (type == 3){
            if (!TextUtils.isEmpty(eventTab)){
                actionBar.setTitle(eventTab);
            }else{
                actionBar.setTitle(R.string.event);
            }
        }

        setContentView(R.layout.upgold_activity_info_detail);
        titleView = (TextView) findViewById(R.id.tvTitle);
        categoryView = (TextView) findViewById(R.id.tvCategoryName);
        timeView = (TextView) findViewById(R.id.tvTime);
        webView = (WebView) findViewById(R.id.webView);
        headLayout = (LinearLayout)findViewById(R.id.llHead);

        // Single-column layout, a wide viewport and overview mode fit pages to the screen width;
        // zoom is turned off and JavaScript is on for loaded pages.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this page fetches the detail again.
        if (type == 1 || type == 2){
            loadReferenceDetail(String.valueOf(getCurrentUserId()), infoId);
        }else if (type == 3){
            loadEventDetail(String.valueOf(getCurrentUserId()), infoId);
        }
    }

    @Override
    protected void onDestroy() {
        // Tasks are cancelled first, because their onPostExecute uses webView, which is destroyed
        // and nulled below.
        AppUtils.cancelTask(detailTask);
        AppUtils.cancelTask(eventTask);
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * m is the current user id as a string. Cancelling first keeps at most one reference task
     * running.
     */
    private void loadReferenceDetail(String m, long id){
        AppUtils.cancelTask(detailTask);
        detailTask = new ReferenceDetailTask(m, id);
        detailTask.start();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    /**
     * 获取大参考或推荐
     */
    class ReferenceDetailTask extends BaseAsyncTask<Void, Void, Boolean>{
        /**
         * These fields are filled in doInBackground and read in onPostExecute; code stays 0 unless
         * the response has a numeric "code".
         */
        String msg;
        Exception error;
        String infoKey;
        long infoId;
        private ReferenceInfo referenceInfo;
        int code;

        public ReferenceDetailTask(String infoKey, long infoId){
            this.infoKey = infoKey;
            this.infoId = infoId;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... integers) {
            try {
                String json = null;
                // json stays null for any type other than 1 or 2, so the task then returns false
                // without a request.
                if (type == 1)
                    json = TjrCptService.getInstance().getReferenceDetail(infoKey, infoId);
                else if (type == 2)
                    json = TjrCptService.getInstance().getRecommendDetail(infoKey, infoId);

                if(!TextUtils.isEmpty(json)){
                    JSONObject jsonObject = new JSONObject(json);
                    if(JsonFieldChecker.hasValue(jsonObject, "msg")){
                        msg = jsonObject.getString("msg");
                    }
                    if(JsonFieldChecker.hasNumber(jsonObject, "code")){
                        code = jsonObject.getInt("code");
                    }
                    if(JsonFieldChecker.hasValue(jsonObject, "data")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        ReferenceInfoParser parser = new ReferenceInfoParser();
                        referenceInfo = parser.parse(data);
                    }
                    // Success needs a "success" field; parsed data without it still counts as
                    // failure.
                    if(JsonFieldChecker.hasValue(jsonObject, "success")){
                        return jsonObject.getBoolean("success");
                    }
                }
            } catch (Exception e) {
                // Network and JSON errors both land here and are passed to HttpErrorHandler in
                // onPostExecute.
                error = e;
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissProgressDialog();
            if (result){
                // A success whose content is empty changes nothing on screen apart from closing
                // the progress dialog.
                if (referenceInfo != null && !TextUtils.isEmpty(referenceInfo.content)) {
                    // Content starting with "http" is treated as a URL whose page is shown in
                    // full, so the local header is hidden.
                    if (referenceInfo.content.startsWith("http")){
                        headLayout.setVisibility(View.GONE);
                        webView.setWebViewClient(new ReferenceWebClient(this));
                        webView.loadUrl(referenceInfo.content);
                    }
                        else{
                        headLayout.setVisibility(View.VISIBLE);
                        titleView.setText(referenceInfo.title);
                        categoryView.setText(referenceInfo.categoryName);
                        categoryView.setVisibility(View.VISIBLE);
                        // The server time string is parsed and then reformatted for display.
                        timeView.setText(TimeUtil.formatTime(TimeUtil.parse(referenceInfo.time)));
                        webViewHelper = new WebViewHelper(UPGoldInfoDetailActivity.this);
                        webViewHelper.load(webView, new WebLoadConfig(webView, referenceInfo.content, 0), UPGoldInfoDetailActivity.this);
                    }
                    }
            }else{
                if (!TextUtils.isEmpty(msg))
                    AppUtils.showToastWithGravity(UPGoldInfoDetailActivity.this, msg, Gravity.CENTER);
                if (error != null)
                    HttpErrorHandler.handle(UPGoldInfoDetailActivity.this, error);
            }

            // Checked whether or not the request succeeded, so any response with code 8000 sends
            // the user to renewal and closes this page.
            if(code == 8000){
                IntentUtil.startActivity(UPGoldInfoDetailActivity.this, UPGoldRechargeActivity.class);
                finish();
            }
        }
    }

    /**
     * Same pattern as loadReferenceDetail, but it keeps its own task field.
     */
    private void loadEventDetail(String infoKey, long id){
        AppUtils.cancelTask(eventTask);
        eventTask = new EventDetailTask(infoKey, id);
        eventTask.start();
    }

    class EventDetailTask extends BaseAsyncTask<Void, Void, Boolean>{

        String infoKey;
        long infoId;
        String msg;
        Exception error;
        private EventInfo eventInfo;
        int code;

        public EventDetailTask(String infoKey, long id){
            this.infoKey = infoKey;
            this.infoId = id;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Events always use getEventDetail, whatever type says.
                String json = TjrCptService.getInstance().getEventDetail(infoKey, infoId);
                if(!TextUtils.isEmpty(json)){
                    JSONObject jsonObject = new JSONObject(json);
                    if(JsonFieldChecker.hasValue(jsonObject, "msg")){
                        msg = jsonObject.getString("msg");
                    }
                    if(JsonFieldChecker.hasNumber(jsonObject, "code")){
                        code = jsonObject.getInt("code");
                    }
                    if(JsonFieldChecker.hasValue(jsonObject, "data")){
                        JSONObject data = jsonObject.getJSONObject("data");
                        EventInfoParser parser = new EventInfoParser();
                        eventInfo = parser.parse(data);
                    }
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
                if (eventInfo != null && !TextUtils.isEmpty(eventInfo.content)) {
                    if (eventInfo.content.startsWith("http")){
                        headLayout.setVisibility(View.GONE);
                        webView.setWebViewClient(new EventWebClient(this));
                        webView.loadUrl(eventInfo.content);
                    }else{
                        headLayout.setVisibility(View.VISIBLE);
                        titleView.setText(eventInfo.title);
                        // Unlike references, events hide the category line.
                        categoryView.setVisibility(View.GONE);
                        timeView.setText(TimeUtil.formatTime(TimeUtil.parse(eventInfo.time)));
                        webViewHelper = new WebViewHelper(UPGoldInfoDetailActivity.this);
                        webViewHelper.load(webView, new WebLoadConfig(webView, eventInfo.content, 0), UPGoldInfoDetailActivity.this);
                    }
                }
            }else{
                if (!TextUtils.isEmpty(msg))
                    AppUtils.showToastWithGravity(UPGoldInfoDetailActivity.this, msg, Gravity.CENTER);
                if (error != null)
                    HttpErrorHandler.handle(UPGoldInfoDetailActivity.this, error);
            }

            // Same code 8000 rule as the reference task, also applied on failure.
            if(code == 8000){
                IntentUtil.startActivity(UPGoldInfoDetailActivity.this, UPGoldRechargeActivity.class);
                finish();
            }
        }
    }
}
