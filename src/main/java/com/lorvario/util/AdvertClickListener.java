/*
 * Handles a tap on one banner page by logging the advert's target. Only when both packageName and
 * className are set and the banner's context is a TJRBaseActionBarActivity does it record a click
 * event, start the banner's report task and open the plugin activity.
 */
package com.lorvario.util;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorvario.entity.AdvertItem;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.social.StatHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;

class AdvertClickListener implements View.OnClickListener {

    final AdvertBanner.AdvertPagerAdapter adapter;
    final AdvertItem advert;

    AdvertClickListener(AdvertBanner.AdvertPagerAdapter advertPagerAdapter, AdvertItem advert) {
        super();
        this.adapter = advertPagerAdapter;
        this.advert = advert;
    }

    @Override
    public void onClick(View v) {
        HttpLogger.log(Log.VERBOSE, "cls " + advert.className + " pkg is " + advert.packageName + " params is "
                + advert.params);
        if (!(TextUtils.isEmpty(advert.className) || TextUtils.isEmpty(advert.packageName))) {
            if (adapter.banner.context != null && adapter.banner.context instanceof TJRBaseActionBarActivity) {

                StatHelper.trackEventWithProperty(adapter.banner.context, "ClickType", String.valueOf(advert.type),
                        adapter.banner.tag);

                // advert.type is what AdvertTask receives as its url, and the report starts before
                // the activity opens.
                adapter.banner.requestAdverts(advert.type);
                ((TJRBaseActionBarActivity) adapter.banner.context).openPluginActivity(advert.packageName, advert.className,
                        advert.params);
            }
        }
    }

}
