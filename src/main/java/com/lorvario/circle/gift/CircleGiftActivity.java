/*
 * Shows a circle's prize list in a grid, a status line telling whether any prize can be claimed,
 * and a link to the claim history. onCreate reads circleNum from the intent, builds the views and
 * starts GiftListLoadTask through loadGifts. The task's background step fetches and parses the
 * list into the activity's giftList and hasGift fields. Its post-execute step hands giftList to
 * the adapter and picks the status icon, text and color from hasGift. Because the task writes to
 * those views, they must be bound before loadGifts runs.
 */
package com.lorvario.circle.gift;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.adapter.CircleGiftAdapter;
import com.lorvario.circle.entity.CirclePrize;
import com.lorvario.circle.entity.parse.CirclePrizeParser;
import com.lorvario.http.model.User;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleGiftActivity extends TJRBaseActionBarSwipeBackActivity {
    private ResultList<CirclePrize> giftList;
    private String circleNum;
    private CircleGiftAdapter adapter;
    private AppGridViewUI gridView;
    private LinearLayout historyLayout;
    private TextView statusText;
    private User user;
    private ImageView logoView;
	/**
	 * Read from the syjf extra in onCreate.
	 */
	private double rewardAmount;
    /**
     * Set by the load task: true when any parsed prize has count > 0.
     */
    private boolean hasGift;
    /**
     * Latest task started by loadGifts, kept so the next load can cancel it first.
     */
    private GiftListLoadTask loadTask;

    private class GiftListLoadTask extends BaseAsyncTask {

        @Override
		protected Object doInBackground(Object[] params) {
			// Passes the task parameters through as Void[] to fetchGifts; its null result is
			// forwarded to showGifts.
			return fetchGifts((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showGifts((Void)result);
		}

		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed in showGifts.
            showProgressDialog();
        }

        protected Void fetchGifts(Void... voids) {
            try {
                String result = TjrCircleApi.getInstance().findGiftList(
                        String.valueOf(getApp().getCurrentUser().getUserId()), circleNum);
                // An empty response skips the reset below, so giftList and hasGift keep their
                // previous values, which are null and false on the first load.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    CirclePrizeParser parser = new CirclePrizeParser();
                    // A fresh list replaces the old one on each non-empty response, and hasGift
                    // starts false again.
                    giftList = new ResultList<>();
                    hasGift = false;
                    // Without a "giftList" value the list stays empty and hasGift false.
                    if (JsonParamUtil.hasNonEmptyString(obj, "giftList")){
                        JSONArray array = obj.getJSONArray("giftList");
                        if (array != null){
                            for (int i = 0; i < array.length(); i++){
                                CirclePrize prize = parser.parse(array.getJSONObject(i));
                                // Example: counts 0, 2 and 0 give hasGift true; all-zero counts
                                // keep it false while every prize is still listed.
                                if (prize.count > 0){
                                    hasGift = true;
                                }
                                giftList.add(prize);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Any exception is dropped, keeping whatever was parsed up to that point. The return
            // value is always null, so results travel only through the fields.
            return null;
        }

        protected void showGifts(Void result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // giftList is still null here when no non-empty response has been parsed yet.
            adapter.setList(giftList);
            if (hasGift) {
                logoView.setImageResource(R.drawable.ic_circle_is_show_yes);
                statusText.setText("您有领奖机会");
                statusText.setTextColor(getResources().getColor(R.color.c00a1f2));
            } else {
                logoView.setImageResource(R.drawable.ic_circle_is_show_no);
                statusText.setText("暂无领奖机会");
                statusText.setTextColor(getResources().getColor(R.color.cb2b2b2));
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GiftHistoryClickListener historyListener = new GiftHistoryClickListener();
        // Without extras the circleNum check is skipped, and circleNum stays null for the adapter
        // and the requests.
        if (getIntent().getExtras() != null){
            circleNum = getIntent().getExtras().getString("circleNum");
            rewardAmount = getIntent().getExtras().getDouble("syjf");
            if (TextUtils.isEmpty(circleNum)) {
                AppUtils.showShortToast("参数错误", this);
                // finish followed by return keeps the rest of onCreate from running for an empty
                // circleNum.
                finish();
                return;
            }
        }

        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.ic_circle_gift_actionbar_bg));
        setContentView(R.layout.circle_gift);
        user = getApp().getCurrentUser();
        gridView = (AppGridViewUI) findViewById(R.id.gvList);
        adapter = new CircleGiftAdapter(this, user.getUserId(), circleNum);
        gridView.setAdapter(adapter);

        historyLayout = (LinearLayout)findViewById(R.id.lljfHis);
        historyLayout.setOnClickListener(historyListener);

        logoView = (ImageView)findViewById(R.id.ivIsShowLogo);
        statusText = (TextView)findViewById(R.id.tvIsShow);

        // Runs last, after the adapter, logoView and statusText are set up, since showGifts writes
        // to all of them.
        loadGifts();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class GiftHistoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only the history row is matched; it opens CircleGiftHisActivity with the same
            // circleNum.
            switch (view.getId()) {
                case R.id.lljfHis:
                    Bundle b = new Bundle();
                    b.putString("circleNum", circleNum);
                    IntentUtil.startActivity((Context) CircleGiftActivity.this, com.lorvario.circle.gift.CircleGiftHisActivity.class, b);
                    break;
            }
        }
    }
    
    public void loadGifts(){
        // Each call replaces loadTask, so only the latest task can be cancelled by the next call.
        AppUtils.cancelTask(loadTask);
        loadTask = (GiftListLoadTask)new GiftListLoadTask().executeTask(new Void[0]);
    }
}
