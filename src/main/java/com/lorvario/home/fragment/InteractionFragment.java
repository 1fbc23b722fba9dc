/*
 * Runs a screen with an activity-area entry, an advert banner and a grid of the user's components.
 * onAttach wires in the database manager, image loader, host activity and banner. onCreateView
 * builds the views and fills the grid from the database cache, then either starts a network load
 * at once when the cache is empty or posts a delayed runnable. LoadComponentsTask replaces the
 * cached components when the server returns items, and its onPostExecute reloads the grid from the
 * cache, so within this class the adapter is filled only from the database. Shared preferences
 * hold the activity-area state (new flag, URL, logo, text), which refreshActiveArea, refreshBadge
 * and the click handler all read or write.
 */
package com.lorvario.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.app.AppDelAcitivity;
import com.lorvario.app.OneAppActivity;
import com.lorvario.app.entity.Components;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.home.adapter.ComponentsAdapter;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.home.entity.parser.MyComponentsParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.ui.AppGridViewUI;
import com.lorvario.ui.BadgeView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AdvertBanner;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.AppPrefs;
import com.lorvario.web.CommonWebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractionFragment extends UserBaseFragment {

    
    /**
     * Badge attached to the activity-area label. refreshBadge shows it while activeAreaIsNew is
     * positive and hides it otherwise.
     */
    private BadgeView squareBadge;

    /**
     * Stays null when the host is not a TJRBaseActionBarActivity, so the activity-area paths check
     * it before use.
     */
    TJRBaseActionBarActivity activity;
    private LinearLayout squareLayout;
    private TextView squareText;
    private LinearLayout advertLayout;
    
    private AppGridViewUI componentGrid;
    private LinearLayout settingsLayout;
    private ProgressBar progressBar;
    private LoadComponentsTask loadTask;
    /**
     * Set to true in the load task's onPreExecute and back to false in its onPostExecute. The
     * settings click is refused while it is true.
     */
    private boolean loading;
    /**
     * Comes from the application in onAttach. All cache reads and writes are skipped while it is
     * null.
     */
    private DatabaseManager componentDao;
    private long userId;
    private View rootView;
    
    ComponentsAdapter componentAdapter;

    private HeadImageLoader imageLoader;

    /**
     * Holds 1 when the stored "activeAreaIsNew" preference is exactly "1", otherwise 0. Opening
     * the activity area resets it to 0 and also writes "0" to preferences.
     */
    private int activeAreaIsNew = 0;

    private ImageView activeAreaImage;

    private TextView activeAreaText;
    
    /**
     * Built in onAttach. onCreateView adds its view only when it has adverts; onResume refreshes
     * it and onPause stops its auto-scroll.
     */
    private AdvertBanner advertManager;
    
    private class InteractionClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.llSquare:
                if (activity != null) {
                    // The flag is cleared in preferences as well as in memory, so the next
                    // refreshActiveArea reads "0" and keeps the badge hidden.
                    activeAreaIsNew = 0;
                    AppPrefs.putStringValue(activity, "activeAreaIsNew", "0");
                    refreshBadge();
                    String activeAreaUrl = AppPrefs.getStringValue(activity, "activeAreaUrl");
                    // With no stored URL, the user gets a toast instead of an empty web page.
                    if (!TextUtils.isEmpty(activeAreaUrl)) {
                        Bundle urls = new Bundle();
                        urls.putString("urls", activeAreaUrl);
                        urls.putString("title", "活动区");
                        IntentUtil.startActivity((Context) activity, CommonWebViewActivity.class, urls);
                    } else {
                        AppUtils.showShortToast("该活动区还没开放,请期待!", activity);
                    }
                } else {
                    AppUtils.showShortToast("没有获取到数据，请重新登录", activity);
                }
                break;
                
            case R.id.llSettingCompents:
                // Clicks are refused with a toast until the running load task clears the loading
                // flag.
                if (loading) {
                    AppUtils.showToastWithGravity(getActivity(), "正在获取组件信息中，请稍后点击", Gravity.BOTTOM);
                } else {
                    IntentUtil.startActivity(getActivity(), AppDelAcitivity.class);
                }
                break;
            default:
                break;
            }
            
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the application object is a MainApplication.
        componentDao = ((MainApplication) activity.getApplicationContext()).getDatabaseManager();
        imageLoader  = new HeadImageLoader(R.drawable.ic_tjr_transparent);
        if (activity instanceof TJRBaseActionBarActivity) {
            this.activity = (TJRBaseActionBarActivity)activity;
            
        }
        // The banner is built from the activity passed in, not from the field, so it exists even
        // when the host is not a TJRBaseActionBarActivity.
        advertManager = new AdvertBanner(activity , "bannerImage");
        advertManager.tag = "MTA2PLUS4ADInteraction";
    }

    public static InteractionFragment newInstance() {
        return new InteractionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only redraws the current items; the cache is not queried again here.
        if (componentAdapter != null) {
            componentAdapter.notifyDataSetChanged();
        }
        if(advertManager != null){
            advertManager.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible re-reads the activity-area preferences and recomputes both badges.
        // onCreateView calls this with true at its end, so the first display gets the same
        // refresh.
        if(isVisibleToUser){
            //刷新RedDot
            refreshBadge();
            refreshActiveArea();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_interaction, null);
        InteractionClickListener clickListener = new InteractionClickListener();
        activeAreaImage = (ImageView) rootView.findViewById(R.id.ivAppAdvert);
        activeAreaText = (TextView) rootView.findViewById(R.id.tvAppAdvert);
        
        advertLayout = (LinearLayout) rootView.findViewById(R.id.llAdvert);
        
        squareLayout = (LinearLayout) rootView.findViewById(R.id.llSquare);
        squareLayout.setOnClickListener(clickListener);
        squareText = (TextView) rootView.findViewById(R.id.tvSquareText);
        squareBadge = new BadgeView(getActivity(), squareText);
        squareBadge.setBadgeMargin(0, 0);
        squareBadge.setBadgePosition(6);
        squareBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        
        progressBar = (ProgressBar) this.rootView.findViewById(R.id.pb);
        
        // userId stays 0 when no user is logged in; the cache lookup further down uses it.
        if (user != null) {
            userId = user.getUserId();
        }
        // The adapter gets userId at creation, so it receives 0 when no user is logged in.
        componentAdapter = new ComponentsAdapter(getActivity(),userId);

        settingsLayout = (LinearLayout) this.rootView.findViewById(R.id.llSettingCompents);
        settingsLayout.setOnClickListener(clickListener);
        
        componentGrid = (AppGridViewUI) this.rootView.findViewById(R.id.lvCompents);
        componentGrid.setAdapter(componentAdapter);
        componentGrid.setOnItemClickListener(new InteractionItemClickListener(this));
        
        // The layout is emptied first, so the banner view is added at most once per onCreateView
        // call, and only when adverts exist.
        advertLayout.removeAllViews();
        AppUtils.logMessage(Log.VERBOSE, "InteractionFragment--->1111advertManager.getView() === " + advertManager.getView());
        if (advertManager != null && advertManager.hasAdverts()){
            advertLayout.addView(advertManager.getView());
            AppUtils.logMessage(Log.VERBOSE, "InteractionFragment--->2222advertManager.getView() === " + advertManager.getView());
        } 
        
        
        // The cache decides what happens next. If it returns 5 items, no load starts now and
        // InteractionRefreshRunnable is posted to run 2000 ms later. If it returns none,
        // refreshComponents starts the load task right away.
        showCachedComponents(userId);
        if (componentAdapter.getItems() == null || componentAdapter.getItems().size() <= 0) {
            refreshComponents();
        } else {// 如果缓存的组件有值,延时2秒处理
            componentGrid.postDelayed(new InteractionRefreshRunnable(this), 2000);
        }
        setUserVisibleHint(true);
        return rootView;
    }

    public void refreshActiveArea() {
        try {
            if (activity != null) {
                String activeAreaIsNewString = AppPrefs.getStringValue(activity, "activeAreaIsNew");
                // Only the exact string "1" marks the area as new; a missing or different value
                // gives 0.
                if ("1".equals(activeAreaIsNewString)) {// 活动区是否有更新
                    activeAreaIsNew = 1;

                } else {
                    activeAreaIsNew = 0;
                }
                refreshBadge();
                // Any exception from preferences or the image loader is swallowed, and the area
                // keeps its previous logo and text.
                imageLoader.displayPlain((AppPrefs.getStringValue(activity, "activeAreaLogo")), activeAreaImage);
                activeAreaText.setText(AppPrefs.getStringValue(activity,"activeAreaSay"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Never returns null. A null response, malformed JSON, or a missing or empty "cList" all give
     * an empty list. If an element fails partway through, the items parsed before it are kept.
     */
    private ResultList<MyComponents> parseComponents(String result) {
        ResultList<MyComponents> list = new ResultList<MyComponents>();
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                if (JsonParamUtil.hasNonEmptyString(json, "cList")) {
                    MyComponentsParser parser = new MyComponentsParser();
                    JSONArray array = json.getJSONArray("cList");
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        list.add(parser.parse(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
            }
        }
        return list;
    }
    
    /**
     * Copies the component into a Components parcelable marked isAddOrUpdate = 1, then opens
     * OneAppActivity with "HomeActivity" under "key_activity". Any exception silently cancels the
     * launch.
     */
    void openComponent(MyComponents component) {
        try {
            Bundle bundle = new Bundle();
            Components cInfo = new Components();
            cInfo.componentId = component.componentId;
            cInfo.componentLogo = component.componentLogo;
            cInfo.componentName = component.componentName;
            cInfo.componentPackName = component.componentPackName;
            cInfo.versionDatetime = component.versionDatetime;
            cInfo.className = component.cls;
            cInfo.packageName = component.pkg;
            cInfo.isAddOrUpdate = 1;
            bundle.putParcelable("components_info", cInfo);
            bundle.putString("key_activity", "HomeActivity");
            IntentUtil.startActivity(getActivity(), OneAppActivity.class, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * A null query result is turned into an empty list, so the adapter is never given null. If
     * componentDao is null, the adapter keeps its current items.
     */
    public void showCachedComponents(long userId) {
        try {
            if (componentDao != null) {
                ResultList<MyComponents> savedComponents = componentDao.queryMyComponents(Long.valueOf(userId));
                if (savedComponents == null) {
                    savedComponents = new ResultList<MyComponents>();
                }
                componentAdapter.setItems(savedComponents);
            }
        } catch (Exception e) {}
    }

    public void fetchComponents(long userId, boolean isCleanAll) {
        // The previous task is passed to AppUtils.cancelTask before the new one is started and
        // stored in loadTask.
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadComponentsTask) new LoadComponentsTask(userId, isCleanAll).start(new Void[0]);
    }
    
    public void refreshComponents() {
        try {
            // Passing false means the network is queried. If user is null, the resulting exception
            // is caught and printed, and no task starts.
            fetchComponents(user.getUserId(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class LoadComponentsTask extends BaseAsyncTask<Void, Void, ResultList<MyComponents>> {
        /**
         * When true, doInBackground does nothing, so the task only re-shows the cache and toggles
         * the progress bar.
         */
        private boolean skipNetwork;
        private long userId;

        public LoadComponentsTask(long userId, boolean skipNetwork) {
            super();
            this.skipNetwork = skipNetwork;
            this.userId = userId;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            loading = true;
        }
        
        @Override
        protected ResultList<MyComponents> doInBackground(Void... params) {
            try {
                if (!skipNetwork) {
                    String value = UserCenterApi.getInstance().findMyComponents(String.valueOf(userId));
                    ResultList<MyComponents> componentsList = parseComponents(value);
                    // The cache is replaced only when the server returns items, so an empty,
                    // failed or unparsable response leaves the stored components untouched.
                    if (componentsList != null && componentsList.size() > 0) {
                        activity.getAppBadgeManager().setCount(0);
                        if(componentDao !=null) {
                            // All of the user's rows are deleted before the new ones are inserted,
                            // so the cache ends up holding exactly the fetched list.
                            componentDao.deleteMyComponents(userId);
                        }
		                for (MyComponents component : componentsList) {
		                    if (componentDao != null) {
		                        componentDao.insertMyComponent(component, Long.valueOf(userId));
		                    }
		                }
                    }
                }
            } catch (Exception e) {
            }
            // The result is always null. onPostExecute ignores it and reloads the grid from the
            // database.
            return null;
        }

        @Override
        protected void onPostExecute(ResultList<MyComponents> result) {
            super.onPostExecute(result);
            loading = false;
            // Reloads using the task's own userId, which is the id the fetch was made for.
            showCachedComponents(userId);
            progressBar.setVisibility(View.GONE);
        }
    }
    
    public void refreshBadge() {
        if (squareBadge != null) {
            // setText(null) shows the badge as a plain dot with no number.
            if (activeAreaIsNew > 0) {
                squareBadge.show();
                squareBadge.setText(null);
            } else {
                squareBadge.hide();
            }
        }
        updateComponentBadge();
    }

    /**
     * Reads the count with AppPrefs.getTjrAllApp. The count stays 0 when there is no activity or
     * the read throws. For example, a stored count of 3 turns the adapter's new badge on, while 0
     * turns it off.
     */
    final void updateComponentBadge() {
        if (componentAdapter != null) {
            int count = 0;
            try {
                count = activity != null ? AppPrefs.getTjrAllApp(activity) : 0;
            } catch (Exception e) {
            }
            componentAdapter.setNewBadgeVisible(count > 0);
        }
    }

	   @Override
	public void onPause() {
		super.onPause();
		if(advertManager != null){
			// Stops the banner scrolling while paused; onResume's refresh call is its counterpart.
			advertManager.stopAutoScroll();
		}
	}
}
