/*
 * Completes the removal of a dismissed road sign. It drops the item at the holder's position from
 * the adapter, redraws, and saves the remaining list under the road signs cache key so a later
 * cache load matches the screen.
 */
package com.lorvario.home;

import android.util.Log;

import com.lorvario.cache.CacheKey;
import com.lorvario.home.cache.HomeCacheUtils;

class SubscribeRoadSignsDismissTask implements Runnable {
    final SubscribeRoadSignsActivity.RemoveRoadSignTask holder;

    SubscribeRoadSignsDismissTask(SubscribeRoadSignsActivity.RemoveRoadSignTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.roadSignsAdapter.removeItem(holder.position);
        holder.activity.roadSignsAdapter.notifyDataSetChanged();
        HomeCacheUtils.saveList(holder.activity, CacheKey.subcribeRoadSigns,
                holder.activity.roadSignsAdapter.getDataList());
        Log.d("onDismiss", "position==" + holder.position + " size==" + holder.activity.roadSignsAdapter.getCount());
        // The activity's loading flag is cleared last, after the cache write.
        holder.activity.loading = false;
    }
}
