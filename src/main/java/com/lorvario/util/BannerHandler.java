/*
 * Advances the banner's pager one page per tick and posts the next tick itself, so scrolling goes
 * on until message 0 is removed.
 */
package com.lorvario.util;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final AdvertBanner adBanner;

    BannerHandler(AdvertBanner adBanner) {
        super();
        this.adBanner = adBanner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            if (adBanner.pager != null && adBanner.adapter != null) {
                int pos = adBanner.pager.getCurrentItem() + 1;
                // Wraps to the first page: with 3 adverts and page 2 showing, pos 3 is not below 3
                // and becomes 0.
                if (pos >= adBanner.adapter.getCount()) {
                    pos = 0;
                }
                adBanner.pager.setCurrentItem(pos, true);
            }
            adBanner.handler.sendEmptyMessageDelayed(0, adBanner.refreshIntervalMs);
        }
    }

}
