/*
 * On pull-to-refresh, fetches road signs with startLoadTask(0, "0"). If the list is still empty,
 * it is first filled from the cached JSON under the subcribeRoadSigns key, the list that
 * SubscribeRoadSignsDismissTask saves. This sets the cached entries before the load starts.
 */
package com.lorvario.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvario.cache.CacheKey;
import com.lorvario.home.cache.HomeCacheUtils;
import com.lorvario.home.entity.HomeCardMsg;

import java.util.List;

class SubscribeRoadSignsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SubscribeRoadSignsActivity activity;

    SubscribeRoadSignsRefreshListener(SubscribeRoadSignsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

        if (activity.roadSignsAdapter.getCount() == 0) {
            String jsonString = HomeCacheUtils.loadJson(activity, CacheKey.subcribeRoadSigns.getKeyType());
            //解析缓存的JSON数据
            List<HomeCardMsg> roadSignsList = activity.parseRecommendList(jsonString);
            activity.roadSignsAdapter.setDataList(roadSignsList);
        }

        //加载最新数据
        activity.startLoadTask(0, "0");
    }

}
