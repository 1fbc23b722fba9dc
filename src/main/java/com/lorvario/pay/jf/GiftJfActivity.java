/*
 * Shows the user's points balance, a grid of gifts and a prompt, loaded from PayApi.intoMyJfPage.
 * onCreate seeds the balance from the launching intent's syjf extra, binds views and calls
 * loadData, which runs LoadGiftListTask. Its background step parses the JSON into the activity
 * fields jfBalance, giftList and showLogo and its own prompt field, and updateUi then pushes those
 * values into the adapter and views on the main thread. The history row opens
 * LuckyHistoryListActivity.
 */
package com.lorvario.pay.jf;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CirclePrize;
import com.lorvario.circle.entity.parse.CirclePrizeParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.adapter.GiftAdapter;
import com.lorvario.pay.lucky.LuckyHistoryListActivity;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftJfActivity extends
        TJRBaseActionBarSwipeBackActivity {

    private ResultList<CirclePrize> giftList;
    private AppGridViewUI gridView;
    private GiftAdapter adapter;
    private LinearLayout historyLayout;
    private TextView promptView;
    private ImageView logoView;
    private TextView showStatusView;
    /**
     * Starts from the intent extra and is replaced by the server's curjf when the response reports
     * success and carries that value.
     */
    private double jfBalance;

    /**
     * True when at least one gift in the latest parsed response has remain above zero; it picks
     * the logo image and the balance text color.
     */
    private boolean showLogo;

    private LoadGiftListTask loadTask;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HistoryClickListener listener = new HistoryClickListener();

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            jfBalance = bundle.getDouble("syjf");
        }
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,
                R.drawable.ic_circle_gift_actionbar_bg));

        setContentView(R.layout.pay_jf_gift);

        // Read before the adapter is built because GiftAdapter receives the user id.
        user = getApp().getCurrentUser();

        gridView = (AppGridViewUI) findViewById(R.id.gvList);
        adapter = new GiftAdapter(this, user.getUserId());
        gridView.setAdapter(adapter);

        historyLayout = (LinearLayout) findViewById(R.id.lljfHis);
        historyLayout.setOnClickListener(listener);
        promptView = (TextView) findViewById(R.id.tvPrompt);
        logoView = (ImageView) findViewById(R.id.ivIsShowLogo);
        showStatusView = (TextView) findViewById(R.id.tvIsShow);

        loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void loadData() {
        // Cancels any earlier load before starting a new one, so loadTask tracks at most one task.
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadGiftListTask) new LoadGiftListTask()
                .executeParallel(new Void[0]);
    }

    private class HistoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lljfHis:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    IntentUtil.startActivity((Context) GiftJfActivity.this,
                            LuckyHistoryListActivity.class, bundle);
                    break;
            }
        }

    }

    private class LoadGiftListTask extends BaseAsyncTask {
        private String prompt;

        @Override
        protected Object doInBackground(Object[] params) {
            // Dispatches to the typed helpers below, since BaseAsyncTask's overridden methods take
            // and return Object.
            return fetchGiftList((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            updateUi((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        /**
         * Runs off the main thread. The success flag gates only the balance update; the gift list
         * and prompt are parsed whether or not success is true. Any exception, such as malformed
         * JSON, is swallowed, keeping whatever was parsed before it, and the method returns null
         * in every case.
         */
        protected Void fetchGiftList(Void... params) {
            try {
                String response = PayApi.getInstance().intoMyJfPage(
                        getApp().getCurrentUser().getUserId());
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    if (JsonParamUtil.hasNonEmptyString(json, "success")
                            && json.getBoolean("success")) {
                        if (JsonParamUtil.hasNonEmptyString(json, "myJf")) {
                            JSONObject jf = json.getJSONObject("myJf");
                            if (JsonParamUtil.hasNonEmptyString(jf, "curjf")) {
                                jfBalance = jf.getDouble("curjf");
                            }
                        }
                    }
                    CirclePrizeParser parser = new CirclePrizeParser();
                    // A fresh list and a reset flag per response, so gifts and logo state from an
                    // earlier load do not carry over; an empty response or one that fails JSON
                    // parsing skips this and keeps the old values.
                    giftList = new ResultList<CirclePrize>();
                    showLogo = false;
                    if (JsonParamUtil.hasNonEmptyString(json, "giftList")) {
                        JSONArray giftArray = json.getJSONArray("giftList");
                        if (giftArray != null) {
                            for (int i = 0; i < giftArray.length(); i++) {
                                CirclePrize prize = parser.parse(giftArray.getJSONObject(i));
                                // The logo turns on if any gift of this response has stock left.
                                if (prize.remain > 0) {
                                    showLogo = true;
                                }
                                giftList.add(prize);
                            }
                        }
                    }
                    // Without a prompt key the field stays null and updateUi leaves promptView's
                    // current text untouched.
                    if (JsonParamUtil.hasNonEmptyString(json, "prompt")) {
                        prompt = json.getString("prompt");
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        protected void updateUi(Void result) {
            // Main-thread step: hides the progress dialog shown in onPreExecute, then binds the
            // parsed fields.
            super.onPostExecute(result);
            dismissProgressDialog();
            adapter.setItems(giftList);
            if (!TextUtils.isEmpty(prompt)) {
                promptView.setText(Html.fromHtml(prompt));
            }
            // The balance label is rewritten on every load, falling back to the intent value when
            // the server supplied none.
            showStatusView.setText("积分: "
                    + QuoteUtils.formatDecimal(2, jfBalance));
            // Uses the ic_circle_is_show_yes image and c00a1f2 color when any gift is in stock,
            // otherwise the no image and cb2b2b2.
            if (showLogo) {
                logoView.setImageResource(R.drawable.ic_circle_is_show_yes);
                showStatusView.setTextColor(getResources().getColor(
                        R.color.c00a1f2));
            } else {

                logoView.setImageResource(R.drawable.ic_circle_is_show_no);
                showStatusView.setTextColor(getResources().getColor(
                        R.color.cb2b2b2));
            }
        }
    }

}
