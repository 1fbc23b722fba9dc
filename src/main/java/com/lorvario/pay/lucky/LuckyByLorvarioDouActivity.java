/*
 * Runs a lucky-wheel draw screen that is paid for with beans. onCreate reads the caller's bean
 * balance, then LoadTask fetches the prize lists and draw prices. Only when both lists and both
 * prices are present is the wheel filled from the left list and startRunnable posted. A
 * start-button tap during the idle spin swaps in a fast spin and runs LotteryTask, which stores
 * the won gift, its wheel index and the draw id for startLuckyAnimation to decelerate onto.
 * Background tasks write activity fields (prices, lists, counts, balance) that the UI thread later
 * reads, and a back press returns the updated balance under "paydou".
 */
package com.lorvario.pay.lucky;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.util.ui.LuckyDialog;
import com.lorvario.circle.util.ui.LuckyView;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.pay.lucky.adapter.LuckyGiftAdapter;
import com.lorvario.pay.lucky.model.LuckyGift;
import com.lorvario.pay.lucky.model.parser.LuckyGiftParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuckyByLorvarioDouActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener {

    private static final String tag = "LuckyActivity";
    private LuckyView luckyView;
    private LuckyGiftAdapter adapter;
    private ImageView startButton;
    private TextView luckyPriceView;
    private TextView noDoneView;
    private ImageView blinkView;
    TextView beanCountView;
    private TextView lastRecordView;
    private LinearLayout convertRecordLayout;
    /**
     * True only between startRotateAnimation and startTaskAnimation; onClick starts a draw only
     * while it is set, so taps made before the idle spin begins do nothing.
     */
    private boolean spinning;
    private ObjectAnimator rotateAnim;
    private ObjectAnimator taskAnim;
    /**
     * Prize lists for the two wheels, filled by LoadTask; only the left list is shown on the
     * wheel, while the right one must merely be non-empty before the wheel is enabled.
     */
    private ResultList<com.lorvario.pay.lucky.model.LuckyGift> leftGifts;
    private ResultList<com.lorvario.pay.lucky.model.LuckyGift> rightGifts;
    /**
     * Per-draw prices for the two wheels; only leftBean is charged and displayed.
     */
    private int leftBean;
    private int rightBean;
    /**
     * Count of unclaimed prizes, written by both background tasks and displayed by
     * refreshNoDoneView.
     */
    private int noDoneCount;
    Handler handler = new Handler();
    /**
     * Bean balance: starts from the "paydou" extra, is replaced by "tjrBean" from either task, and
     * is handed back in onBackPressed.
     */
    long beanCount;
    /**
     * Sector index of the won gift in the adapter's list, -1 until a draw succeeds and the won
     * gift is found in the returned list.
     */
    private int luckyIndex = -1;
    /**
     * Index of the last "0-0000" or "1-0000" entry in the left list, used as the landing sector
     * when no draw result is held; stays -1 if neither appears.
     */
    private int defaultIndex = -1;
    private int leftIndex = -1;
    private int rightIndex = -1;
    /**
     * Angle each new animator starts from, reduced mod 360 first, so 725 starts at 5.
     */
    float startAngle;
    /**
     * Number of wheel sectors; startLuckyAnimation uses 360 / 8 = 45 degrees per sector.
     */
    private int sectorCount = 8;
    private LuckyGiftParser giftParser;
    private LuckyGift luckyGift;
    private long ltyId;
    private ObjectAnimator luckyAnim;
    /**
     * When either flag is set, onClick ignores taps; onBackPressed refuses to leave while
     * lotteryRunning is set.
     */
    boolean lotteryRunning;
    boolean taskRunning;
    private String tip;
    private LuckyDialog luckyDialog;
    private LoadTask loadTask;
    private LotteryTask lotteryTask;
    private LastRecordTask lastRecordTask;
    AnimatorSet pulseAnim;
    /**
     * onCreate posts tickRunnable after 500 ms and LoadTask posts startRunnable after 500 ms;
     * onPause removes both from handler when finishing.
     */
    Runnable tickRunnable = new LuckyTickRunnable(this);
    Runnable startRunnable = new LuckyStartRunnable(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras the balance stays 0.
        if (getIntent().getExtras() != null) {
            beanCount = getIntent().getExtras().getLong("paydou");
        }
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.ca34437));
        getRootLayout().setBackgroundDrawable(cd);
        setContentView(R.layout.circle_luckly);
        luckyView = (LuckyView) findViewById(R.id.surrView);
        luckyView.setDrawingCacheEnabled(false);
        luckyView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        luckyView.setDrawingCacheBackgroundColor(0xFF0C0C0C);
        // The adapter is sized to the view's maximum child count.
        adapter = new LuckyGiftAdapter(this, luckyView.getMaxChildCount());
        luckyView.setAdapter(adapter);
        startButton = (ImageView) findViewById(R.id.btnStart);
        beanCountView = (TextView) findViewById(R.id.tvBeansCount);
        beanCountView.setText(String.valueOf(beanCount));
        startButton.setOnClickListener(this);
        luckyPriceView = (TextView) findViewById(R.id.tvLuckyPrice);
        luckyPriceView.setOnClickListener(this);
        noDoneView = (TextView) findViewById(R.id.tvMyNoDoneCount);
        noDoneView.setOnClickListener(this);
        blinkView = (ImageView) findViewById(R.id.ivBlink);
        blinkView.setBackgroundResource(R.anim.lucky_blink);
        lastRecordView = (TextView) findViewById(R.id.tvLastLuckyRecord);
        convertRecordLayout = (LinearLayout) findViewById(R.id.tvConvertRecord);
        convertRecordLayout.setOnClickListener(this);
        giftParser = new LuckyGiftParser();
        // Loading starts before the tick runnable is posted; the wheel receives gifts only once
        // LoadTask succeeds.
        loadGiftData();
        handler.postDelayed(tickRunnable, 500);
    }

    /**
     * Builds the button pulse once, scaling both axes 1 to 1.2 and back to 1 in 300 ms, and
     * replays the same set on later taps.
     */
    private void startPulseAnimation() {
        if (pulseAnim == null) {
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(startButton, "scaleX", new float[]{1f, 1.2f, 1f}).setDuration(300);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(startButton, "scaleY", new float[]{1f, 1.2f, 1f}).setDuration(300);
            pulseAnim = new AnimatorSet();
            pulseAnim.playTogether(scaleXAnim, scaleYAnim);
            pulseAnim.setDuration(300);
        }
        pulseAnim.start();
    }


    @Override
    public void onClick(View v) {
        // While a request or landing animation is in progress, taps only show a "please wait"
        // toast, and only once a draw result is held.
        if (!taskRunning && !lotteryRunning) {
            switch (v.getId()) {
                case R.id.tvConvertRecord:
                case R.id.tvMyNoDoneCount:
                    IntentUtil.startActivity(this, LuckyHistoryListActivity.class);
                    break;
                case R.id.btnStart:
                    // The cost passed is the left wheel's price, read from leftBean.
                    if (spinning) {
                        startPulseAnimation();
                        startTaskAnimation();
                        startLotteryTask(getDrawCost());
                    }
                    break;
            }
        } else {
            if (hasLuckyResult()) {
                AppUtils.showShortToast("正在抽奖中,请稍等", this);
            }
        }
    }

    /**
     * Restarts the frame animation set as blinkView's background in onCreate; a running one is
     * reset to its first frame and stopped first, so start() plays it from the beginning.
     */
    final void startBlinkAnimation() {
        AnimationDrawable ad = (AnimationDrawable) blinkView.getBackground();
        if (ad != null) {
            if (ad.isRunning()) {
                ad.selectDrawable(0);
                ad.stop();
            }
            ad.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clean-up runs only when the activity is really finishing; ending the animators and
        // removing every queued callback stops the posted runnables from running after the screen
        // closes.
        if (isFinishing()) {
            if (rotateAnim != null) {
                rotateAnim.end();
                rotateAnim = null;
            }
            if (taskAnim != null) {
                taskAnim.end();
                taskAnim = null;
            }
            if (luckyAnim != null) {
                luckyAnim.end();
                luckyAnim = null;
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Idle spin: one turn every 12 s (30 degrees per second), linear and repeated forever from the
     * current angle; it marks the wheel as spinning and re-enables swipe-back.
     */
    final void startRotateAnimation() {
        rotateAnim = ObjectAnimator.ofFloat(luckyView, "rotation", new float[]{startAngle % 360,
                (startAngle % 360) + 360}).setDuration(12000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(-1);
        rotateAnim.addUpdateListener(new DefaultAnimUpdateListener(this));
        rotateAnim.addListener(new DefaultAnimListener(this));
        rotateAnim.start();
        spinning = true;
        setSwipeBackEnable(true);
    }

    /**
     * Replaces the idle spin with an endless faster spin of three turns per 4 s (270 degrees per
     * second) while the draw request runs; clearing spinning here keeps a second tap from starting
     * another draw.
     */
    private void startTaskAnimation() {
        Log.d(tag, "startTaskAnim........");
        if (rotateAnim != null) {
            rotateAnim.cancel();
            spinning = false;
        }
        taskAnim = ObjectAnimator.ofFloat(luckyView, "rotation", new float[]{startAngle % 360, (startAngle % 360) + 360 * 3}).
                setDuration(4000);
        taskAnim.setInterpolator(new LinearInterpolator());
        taskAnim.setRepeatCount(-1);
        taskAnim.addUpdateListener(new TaskAnimUpdateListener(this));
        taskAnim.addListener(new TaskAnimListener(this));
        taskAnim.start();
    }

    /**
     * Clears the held draw result, so hasLuckyResult turns false.
     */
    final void resetLuckyState() {
        luckyGift = null;
        ltyId = 0;
        luckyIndex = -1;
    }

    /**
     * A result counts only when the gift was parsed, its index was found in the returned list and
     * the server gave a positive draw id.
     */
    final boolean hasLuckyResult() {
        return luckyGift != null && luckyIndex >= 0 && ltyId > 0;
    }

    private int getDrawCost() {
        return leftBean;
    }

    /**
     * Decelerates over 7 s to an absolute angle of 45 × (8 − index) + 1440. For luckyIndex 2 that
     * is 45 × 6 + 1440 = 1710, so from a start of 100 the wheel turns 1610 degrees and rests at
     * 270. Without a result the same formula uses defaultIndex.
     */
    final void startLuckyAnimation() {
        Log.d(tag, "startLuckyAnim......startAgree==" + startAngle + " luckyIndex==" + luckyIndex);
        // four full turns, then stop on the target sector
        if (hasLuckyResult()) {
            luckyAnim = ObjectAnimator.ofFloat(luckyView, "rotation", new float[]{startAngle % 360,
                    (360 / sectorCount) * (sectorCount - luckyIndex) + 1440}).setDuration(7000);
        } else {
            luckyAnim = ObjectAnimator.ofFloat(luckyView, "rotation", new float[]{startAngle % 360,
                    (360 / sectorCount) * (sectorCount - defaultIndex) + 1440}).setDuration(7000);
        }

        luckyAnim.setInterpolator(new DecelerateInterpolator());
        luckyAnim.setRepeatCount(0);
        luckyAnim.addUpdateListener(new LuckyAnimUpdateListener(this));
        luckyAnim.addListener(new LuckyAnimListener(this));
        luckyAnim.start();
    }

    /**
     * The dialog and its dismiss listener are created once. Each call rebinds the current gift and
     * draw id, and the dialog is shown only if the activity is not finishing and the dialog is not
     * already open.
     */
    final void showLuckyDialog() {
        if (luckyDialog == null) {
            luckyDialog = new LuckyDialog(this);
            luckyDialog.setOnDismissListener(new LuckyDismissListener(this));
        }
        luckyDialog.bindGift(luckyGift, ltyId);
        if (!isFinishing() && !luckyDialog.isShowing()) {
            luckyDialog.show();
        }
    }

    private void loadGiftData() {
        // Cancels any earlier load before starting a new one, so only the newest LoadTask is
        // referenced.
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadTask) new LoadTask().executeTask(new Void[0]);
    }


    /**
     * Shows the left wheel's price and gifts along with the balance and the unclaimed count;
     * setAdapter is called again so the view picks up the new items.
     */
    private void refreshGiftView() {
        luckyPriceView.setText(leftBean + "豆抽一次");
        beanCountView.setText(String.valueOf(beanCount));
        refreshNoDoneView();
        adapter.setItems(leftGifts);
        luckyView.setAdapter(adapter);
    }

    final void refreshNoDoneView() {
        // Hidden when the count is zero or negative.
        if (noDoneCount > 0) {
            noDoneView.setText("您还有" + noDoneCount + "个奖品未领取");
            noDoneView.setVisibility(View.VISIBLE);
        } else {
            noDoneView.setVisibility(View.GONE);
        }
    }

    private void startLotteryTask(int cost) {
        Log.d(tag, "startLotteryTask.........");
        // Same cancel-then-start pattern as loadGiftData, so a repeated start replaces the earlier
        // request.
        AppUtils.cancelTask(lotteryTask);
        lotteryTask = (LotteryTask) new LotteryTask(cost).executeTask(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        // Leaving is refused while lotteryRunning is set; otherwise result code 1110 and the
        // "paydou" extra carry the latest balance back to the caller.
        if(lotteryRunning){
            AppUtils.showShortToast("正在抽奖中,请稍等", this);
        }else{
            Intent intent = new Intent();
            intent.putExtra("paydou", beanCount);
            this.setResult(1110, intent);
            super.onBackPressed();
        }
    }


    final void loadLastRecord() {
        AppUtils.cancelTask(lastRecordTask);
        lastRecordTask = (LastRecordTask) new LastRecordTask().executeTask(new Void[0]);
    }

    /**
     * Fetches the recent draw records for the current user and shows them in lastRecordView.
     */
    class LastRecordTask extends BaseAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRecord((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showRecord((String) o);
        }

        protected String fetchRecord(Void... params) {
            String result;
            try {
                result = PayApi.getInstance().findLastLty(getApp().getCurrentUser().getUserId());
                Log.d("result", "result==" + result);
                // An empty response, a missing list or any exception yields null, which hides the
                // record view.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "lastList")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("lastList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            StringBuilder sb = new StringBuilder();
                            // Entries are joined in reverse order with <br> so that Html.fromHtml
                            // shows one per line; ["a","b","c"] becomes "c<br>b<br>a".
                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                sb.append(jsonArray.getString(i));
                                if (i != 0) {
                                    sb.append("<br>");
                                }
                            }
                            return sb.toString();
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                return null;
            }

        }

        protected void showRecord(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                lastRecordView.setVisibility(View.VISIBLE);
                lastRecordView.setText(Html.fromHtml(result));
            } else {
                lastRecordView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends one paid draw request for the given cost and, on success, copies the outcome into the
     * activity's result fields.
     */
    class LotteryTask extends BaseAsyncTask {
        private LuckyGift gift;
        private int cost;
        private int giftIndex = -1;
        private Exception exception;
        private String msg;
        private ResultList<com.lorvario.pay.lucky.model.LuckyGift> giftList;
        private long lotteryId;

        public LotteryTask(int cost) {
            this.cost = cost;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return lottery((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((Boolean) o);
        }

        protected Boolean lottery(Void... params) {
            boolean success = false;
            String result;
            try {
                // The request goes out no sooner than one second after the task starts; an
                // interrupt is only logged and the request still proceeds.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                result = PayApi.getInstance().lotteryGift(getApp().getCurrentUser().getUserId(),
                        cost);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "gift")) {
                        gift = giftParser.parseGift(jsonObject.getJSONObject("gift"));
                    }
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "giftList")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("giftList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            giftList = new ResultList<com.lorvario.pay.lucky.model.LuckyGift>();
                            int length = jsonArray.length();
                            // giftIndex becomes the first position whose giftNo matches the won
                            // gift; it stays -1 when nothing matches, and hasLuckyResult then
                            // stays false.
                            for (int i = 0; i < length; i++) {
                                com.lorvario.pay.lucky.model.LuckyGift giftItem = giftParser.parseGift(jsonArray.getJSONObject(i));
                                giftList.add(giftItem);
                                if (giftIndex == -1 && null != giftItem && giftItem.giftNo.equals(gift.giftNo)) {
                                    giftIndex = i;
                                }
                            }
                        }
                    }
                    if (JsonParamUtil.hasIntString(jsonObject, "ltyId")) {
                        lotteryId = jsonObject.getLong("ltyId");
                    }
                    // The unclaimed count, tip and balance are written straight onto activity
                    // fields from the background thread.
                    if (JsonParamUtil.hasIntString(jsonObject, "myNoDoneCount")) {
                        noDoneCount = jsonObject.getInt("myNoDoneCount");
                    }
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "tip")) {
                        tip = jsonObject.getString("tip");
                    }
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "msg")) {
                        msg = jsonObject.getString("msg");
                    }
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "tjrBean")) {
                        beanCount = jsonObject.getLong("tjrBean");
                    }

                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
                        success = jsonObject.getBoolean("success");
                    }
                }

            } catch (Exception e) {
                // Any network or parse failure forces a false result and keeps the exception for
                // handleResult.
                exception = e;
                success = false;
            }
            return success;
        }

        protected void handleResult(Boolean success) {
            super.onPostExecute(success);
            Log.d(tag, "onPostExecute......exception=" + exception + "  isCancelled()==" + isCancelled());
            // A cancelled task changes nothing, including the running spin.
            if (!isCancelled()) {
                if (success) {
                    luckyGift = gift;
                    luckyIndex = giftIndex;
                    ltyId = lotteryId;
                    // The new list replaces the adapter's list only when the sizes differ or some
                    // position holds a different giftNo. For example, old [A,B,C] and new [A,C,B]
                    // differ at index 1, so the wheel is rebuilt and luckyIndex, computed against
                    // the new order, still points at the right sector.
                    if (giftList != null && giftList.size() > 0) {
                        ResultList<com.lorvario.pay.lucky.model.LuckyGift> giftsList = adapter.getItems();
                        boolean change = false;
                        if (giftsList != null && giftsList.size() == giftList.size()) {
                            int length = giftsList.size();
                            for (int i = 0; i < length; i++) {
                                com.lorvario.pay.lucky.model.LuckyGift luckyGiftOld = giftsList.get(i);
                                com.lorvario.pay.lucky.model.LuckyGift luckyGiftNew = giftList.get(i);
                                if (!luckyGiftOld.giftNo.equals(luckyGiftNew.giftNo)) {
                                    change = true;
                                    break;
                                }
                            }
                        } else {
                            change = true;
                            Log.d(tag, "change===" + change);
                        }
                        if (change) {
                            adapter.setItems(giftList);
                            luckyView.setAdapter(adapter);
                        }
                    }
                } else {
                    // On failure the exception goes to the shared HTTP error handler, and a server
                    // "msg" is shown as a toast; both can happen for one response.
                    if (exception != null) {
                        Log.d(tag, "exception==" + exception);
                        HttpErrorHandler.handle(LuckyByLorvarioDouActivity.this, exception);
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        AppUtils.showShortToast(msg, LuckyByLorvarioDouActivity.this);
                    }
                }
                // The fast spin is cancelled after both success and failure, whenever taskRunning
                // is set.
                if (taskRunning) {
                    taskAnim.cancel();
                    taskAnim = null;
                }
            }
        }
    }

    /**
     * Loads both wheels' prize lists and prices, the unclaimed count and the balance.
     */
    class LoadTask extends BaseAsyncTask {
        private Exception exception;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadData((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleResult((Boolean) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean loadData(Void... params) {
            boolean success = false;
            String result;
            try {
                result = PayApi.getInstance().getGift(getApp().getCurrentUser().getUserId());
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "left")) {
                        JSONObject left = jsonObject.getJSONObject("left");
                        if (JsonParamUtil.hasIntString(left, "bean")) {
                            leftBean = left.getInt("bean");
                        }
                        if (JsonParamUtil.hasNonEmptyString(left, "giftList")) {
                            JSONArray jsonArray = left.getJSONArray("giftList");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                leftGifts = new ResultList<com.lorvario.pay.lucky.model.LuckyGift>();
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    com.lorvario.pay.lucky.model.LuckyGift luckyGift = giftParser.parseGift(jsonArray.getJSONObject(i));
                                    // Gift numbers "0-0000" and "1-0000" mark the fallback sector;
                                    // if several entries match, the last index wins.
                                    if ("0-0000".equals(luckyGift.giftNo)
                                            || "1-0000".equals(luckyGift.giftNo)) {
                                        defaultIndex = leftIndex = i;
                                    }
                                    leftGifts.add(luckyGift);
                                }
                            }
                        }
                    }
                    if (JsonParamUtil.hasIntString(jsonObject, "myNoDoneCount")) {
                        noDoneCount = jsonObject.getInt("myNoDoneCount");
                    }

                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "right")) {
                        JSONObject right = jsonObject.getJSONObject("right");
                        if (JsonParamUtil.hasIntString(right, "bean")) {
                            rightBean = right.getInt("bean");
                        }
                        if (JsonParamUtil.hasNonEmptyString(right, "giftList")) {
                            JSONArray jsonArray = right.getJSONArray("giftList");
                            if (right != null && jsonArray.length() > 0) {
                                rightGifts = new ResultList<com.lorvario.pay.lucky.model.LuckyGift>();
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    com.lorvario.pay.lucky.model.LuckyGift luckyGift = giftParser.parseGift(jsonArray.getJSONObject(i));
                                    if ("0-0000".equals(luckyGift.giftNo)
                                            || "1-0000".equals(luckyGift.giftNo)) {
                                        // Recorded the same way for the right list, but not copied
                                        // into defaultIndex.
                                        rightIndex = i;
                                    }
                                    rightGifts.add(luckyGift);
                                }
                            }
                        }
                    }
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "tjrBean")) {
                        beanCount = jsonObject.getInt("tjrBean");
                    }
                    if (JsonParamUtil.hasNonEmptyString(jsonObject, "success")) {
                        success = jsonObject.getBoolean("success");
                    }
                }

            } catch (Exception e) {
                exception = e;
                success = false;
            }
            return success;
        }

        protected void handleResult(Boolean success) {
            super.onPostExecute(success);
            dismissProgressDialog();
            if (success) {
                // The wheel is filled and the idle-spin runnable posted only when both lists are
                // non-empty and both prices are positive; otherwise a successful load leaves the
                // screen unchanged.
                if (rightGifts != null && rightGifts.size() > 0 && leftGifts != null && leftGifts.size() > 0 && leftBean > 0 && rightBean > 0) {
                    refreshGiftView();
                    handler.postDelayed(startRunnable, 500);
                }
            } else if (exception != null) {
                HttpErrorHandler.handle(LuckyByLorvarioDouActivity.this, exception);
            }

        }
    }
}
