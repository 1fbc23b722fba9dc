/*
 * Shows a self-scrolling image banner of adverts read from a JSON array cached in app preferences
 * under cacheKey. refreshAdverts re-parses that cache only when the stored string has changed and
 * refills the shared adverts list. The pager adapter builds one image page per item from that
 * list. getView must run once to inflate the pager and indicator before refresh() can show, hide
 * or auto-scroll anything. BannerHandler then advances the pager on a timer until message 0 is
 * removed, and a tap on a page goes through AdvertClickListener, which may start an AdvertTask.
 */
package com.lorvario.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.entity.AdvertItem;
import com.lorvario.entity.parser.AdvertParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.service.AdvertService;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.indicator.CirclePageIndicator;
import com.lorvario.util.config.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertBanner extends RelativeLayout {
    /**
     * Shared by the adapter and the auto-scroll check; refreshAdverts clears and refills it in
     * place and never replaces it.
     */
    private ResultList<AdvertItem> adverts;
    Context context;

    private HeadImageLoader imageLoader;
    AdvertPagerAdapter adapter;
    ViewPager pager;
    private CirclePageIndicator indicator;
    private View adView;
    private AdvertParser parser;
    private AdvertTask loadTask;
    /**
     * Holds the last non-empty JSON that was parsed; when the stored string equals it,
     * refreshAdverts returns early with no reparse and no adapter refresh.
     */
    private String lastJson = "";
    long refreshIntervalMs = 4000;
    public String tag = "MTA2PLUS4ADCirlce";
    public String cacheKey;

    Handler handler = new BannerHandler(this);

    public AdvertBanner(Context c, String cacheKey) {
        super(c);
        this.context = c;
        imageLoader = new HeadImageLoader();;
        adverts = new ResultList<AdvertItem>();
        this.cacheKey = cacheKey;
        // Runs before getView has created the adapter, so this first load only fills adverts and
        // skips the view updates.
        refreshAdverts();
    }

    private void refreshAdverts() {
        try {
            String json = AppPrefs.getStringValue(context, cacheKey);
            // A changed string clears the list first, so a cache that is now empty leaves no old
            // items behind.
            if (!json.equals(lastJson)) {
                adverts.clear();
                if (!TextUtils.isEmpty(json)) {
                    lastJson = json;
                    JSONArray jsonArray = new JSONArray(json);
                    if (parser == null) {
                        parser = new AdvertParser();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        AdvertItem advert = parser.parse(data);
                        adverts.add(advert);
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // A parse failure is printed and execution falls through to the adapter update, so
            // items parsed before the bad entry stay shown.
            e.printStackTrace();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.getCount() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Inflates the layout once and adds it as a child, then returns the banner itself rather than
     * the inflated view; later calls just return this.
     */
    public View getView() {
        if (adView == null) {
            adView = ViewUtil.inflate(context, R.layout.advert_silver);
            adView.setVisibility(VISIBLE);
            pager = (ViewPager) adView.findViewById(R.id.adverpager);
            adapter = new AdvertPagerAdapter();
            pager.setAdapter(adapter);
            indicator = (CirclePageIndicator) adView.findViewById(R.id.adverindicator);
            indicator.setViewPager(pager);
            if (adapter.getCount() > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.INVISIBLE);
            }
            addView(adView);
        }
        return this;
    }

    public boolean hasAdverts() {
        return (adverts != null && adverts.size() > 0);
    }

    /**
     * Hands any previous task to HttpLogger.cancelTask before starting a new AdvertTask for url,
     * and keeps the new one so the next call can do the same.
     */
    public void requestAdverts(String url) {
        HttpLogger.cancelTask(loadTask);
        loadTask = (AdvertTask) new AdvertTask(url).start(new Void[0]);
    }

    class AdvertPagerAdapter extends PagerAdapter {
        // 供点击监听访问所属的banner
        final AdvertBanner banner = AdvertBanner.this;

        public Object getAdvert(int position) {
            Object result = null;
            if (adverts != null) {
                try {
                    // Positions at or past the end give null, and the empty catch turns any
                    // failure from get into null too.
                    result = position < getCount() ? adverts.get(position) : null;
                } catch (Exception e) {
                }
            }
            return result;
        }

        @Override
        public int getCount() {
            return adverts == null ? 0 : adverts.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }

        public View createItemView(ViewGroup container, int position) {
            ImageView v = (ImageView) AppUtils.inflateLayout(
                    R.layout.advert_silver_item, context);
            AdvertItem advert = (AdvertItem) getAdvert(position);
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            if (advert != null) {
                imageLoader.displayPlain(advert.imageUrl, v);
                v.setOnClickListener(new AdvertClickListener(this, advert));
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // which is how new adverts replace old ones.
            return POSITION_NONE;
        }

    }

    private class AdvertTask extends BaseAsyncTask {
        private String url;

        public AdvertTask(String url) {
            this.url = url;
        }

        /**
         * Reports the current user's id with the task's url and a fixed 1; any failure, including
         * a missing user, is swallowed, and the result is always null.
         */
        protected String reportAdvert(Void... params) {
            try {
                MainApplication app = (MainApplication) context
                        .getApplicationContext();
                AdvertService
                        .create()
                        .report(String.valueOf(app.getCurrentUser().getUserId()),
                                url, 1);
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return reportAdvert((Void[]) params);
        }
    }

    /**
     * Shows the inflated layout only when at least one advert exists, then restarts the timer,
     * which runs only while that layout is visible with two or more adverts.
     */
    public void refresh() {
        refreshAdverts();
        if (hasAdverts()) {
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);
            }
        } else {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
        scheduleAutoScroll();
    }

    /**
     * Removing message 0 breaks BannerHandler's self-rescheduling loop; refresh() starts it again.
     */
    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HttpLogger.log(Log.VERBOSE, "AdvertManager onDetachedFromWindow");
        handler.removeMessages(0);
    }

    private void scheduleAutoScroll() {
        // Clearing first keeps repeated refresh() calls from stacking several timers.
        handler.removeMessages(0);
        if (adView != null && adView.getVisibility() == View.VISIBLE
                && adverts != null && adverts.size() > 1) {
            handler.sendEmptyMessageDelayed(0, refreshIntervalMs);
        }
    }

}
