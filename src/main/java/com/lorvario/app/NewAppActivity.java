/*
 * Shows a swipeable series of pictures, one NewAppImageFragment per picture URL, with a dot
 * indicator only when there is more than one. The list comes from the "data" extra, a JSON array
 * parsed item by item. When that leaves the list empty, it comes instead from UserCenterApi
 * through LoadAppsTask, whose reply is an object with a "list" array of URL strings. Either path
 * replaces appList and sets the adapter again, and the adapter reads appList on every call, so the
 * pages follow the list set last.
 */
package com.lorvario.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.app.entity.ComponentsPicture;
import com.lorvario.app.entity.json.ComponentsPictureJsonParser;
import com.lorvario.app.fragment.NewAppImageFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.indicator.CirclePageIndicator;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新版本机型规划显示页面
 * 
 * 
 */
public class NewAppActivity extends TJRBaseActionBarSwipeBackActivity {
    /**
     * Replaced by each loadApps call after the previous task is cancelled.
     */
    private LoadAppsTask loadTask; //初始化新型时加载列表的线程

    /**
     * Starts empty in initViews; the adapter's count and pages come from it.
     */
    private ResultList<ComponentsPicture> appList;//保存新型图片的列表

    private DisplayImageOptions imageOptions;

    private ViewPager viewPager;

    private ImagePagerAdapter pagerAdapter;

    private CirclePageIndicator pageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, since it creates the empty appList and the adapter used below.
        this.setContentView(this.initViews());
        if (this.getIntent() != null) {
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("data")) {
                    String type = extras.getString("data");
                    this.appList = parseApps(type);
                    viewPager.setAdapter(this.pagerAdapter);
                    // The indicator is bound and shown only for two or more pictures; with fewer
                    // it stays hidden as set in initViews.
                    if(appList.size() > 1) {
                        this.pageIndicator.setViewPager(this.viewPager);
                        pageIndicator.setVisibility(View.VISIBLE);
                    }
                    // "type" picks the first page shown, and Bundle.getInt gives 0 when it is
                    // absent.
                    viewPager.setCurrentItem(extras.getInt("type"),true);
                }
            }
            // Falls back to the server when no "data" extra filled the list.
            if (appList.size() == 0) {
                this.loadApps();
            }
        }
    }

    private View initViews() {
        View root = ViewUtil.inflate(this, R.layout.app_newapps);
        // 创建
        viewPager = (ViewPager) root.findViewById(R.id.pager);
        // Disk-cache-only options with a 300 ms fade-in, passed to every page fragment.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(
                true).considerExifParams(false).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
        this.appList = new ResultList<ComponentsPicture>();
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        this.pageIndicator = (CirclePageIndicator) root.findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.GONE);
        return root;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 重新想服务器调用新版本名称列表
     */
    public void loadApps() {
        // Cancels any running task so only the newest result updates the pager.
        AppUtils.cancelTask(this.loadTask);
        this.loadTask = (LoadAppsTask) new LoadAppsTask().startTask(new Void[0]);
    }

    /**
     * Parses the server reply, an object whose "list" holds picture URLs:
     * {"list":["a.jpg","b.jpg"]} gives two entries with those pictureUrl values. A reply without
     * the key gives an empty list; null input or any parse error gives null.
     */
    private ResultList<ComponentsPicture> parseNames(String json) {
        if (json != null) {
            try {
                ResultList<ComponentsPicture> result = new ResultList<ComponentsPicture>();
                JSONObject jsonObj = new JSONObject(json);
                if (JsonParamUtil.hasNonEmptyString(jsonObj, "list")) {
                    JSONArray list = jsonObj.getJSONArray("list");
                    int count = list.length();
                    for (int i = 0; i < count; i++) {
                        ComponentsPicture s = new ComponentsPicture();
                        s.pictureUrl = list.getString(i);
                        result.add(s);
                    }
                }
                return result;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
    /**
     * Parses the "data" extra, a JSON array of objects, each turned into one entry by
     * ComponentsPictureJsonParser; an error on any item discards the whole list and returns null,
     * as does null input.
     */
    private ResultList<ComponentsPicture> parseApps(String json) {
        if (json != null) {
            try {
                ComponentsPictureJsonParser itemParser = new ComponentsPictureJsonParser();
                ResultList<ComponentsPicture> result = new ResultList<ComponentsPicture>();
                JSONArray list = new JSONArray(json);
                int count = list.length();
                for (int i = 0; i < count; i++) {
                    JSONObject itemJson = list.getJSONObject(i);
                    ComponentsPicture resultItem = itemParser.parse(itemJson);
                    result.add(resultItem);
                }
                return result;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
    /**
     * 新版本规划图异步加载获取线程
     */
    private class LoadAppsTask extends BaseAsyncTask {
        /**
         * Stays null when fetchApps returns null without throwing, such as for a null reply.
         */
        private Exception loadError;

        @Override
        protected Object doInBackground(Object... params) {
            return fetchApps((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleApps((ResultList<ComponentsPicture>) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog((CharSequence) getResources().getString(R.string.loading_date_message));
        }

        protected ResultList<ComponentsPicture> fetchApps(Void... args) {
            ResultList<ComponentsPicture> result = null;
            try {
                UserCenterApi itemApi = UserCenterApi.getInstance();
                String json = itemApi.getDesignImage(String.valueOf(getApp().getCurrentUser().getUserId()));
                result = parseNames(json);
            } catch (Exception e) {
                this.loadError = e;
            }
            return result;
        }

        protected void handleApps(ResultList<ComponentsPicture> result) {
            super.onPostExecute(result);
            // A null result, from an exception or an unparsable reply, goes to HttpErrorHandler
            // with loadError; the progress dialog is closed either way.
            if (result != null) {
                appList = result;
                // Setting the adapter again makes the pager rebuild its pages from the new list.
                viewPager.setAdapter(pagerAdapter);
                if(appList.size() > 1) {
                    pageIndicator.setViewPager(viewPager);
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                HttpErrorHandler.handle(NewAppActivity.this, loadError);
            }
            dismissProgressDialog();
        }
    }
    /**
     * 规划图片的适配器
     */
    class ImagePagerAdapter extends FragmentPagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Read live from appList, so the count follows whichever list replaced it.
            return appList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only for positions that have no fragment already
            // kept in the fragment manager.
            return NewAppImageFragment.newInstance(appList.get(position).pictureUrl,
                    ImageLoader.getInstance(), imageOptions);
        }
    }
}
