/*
 * Handles taps on the home card list by logging the tapped HomeCardEntity, recording an ad or
 * international-news click, opening the entry and clearing its unread news count. The entry opens
 * as a plugin activity from pkg, cls and params when isre is 0, and through
 * HomeCardSecondaryPageActivity otherwise. To clear the count, the code writes zero to
 * HomeCardPrefs under the fragment's userId and the entity's type and item, then zeroes the
 * in-memory entity and redraws groupAdapter.
 */
package com.lorvario.home.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.home.HomeCardSecondaryPageActivity;
import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.home.entity.HomeTpEnum;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.social.StatHelper;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;

class CardListItemClickListener implements AdapterView.OnItemClickListener {

    final HomeCardFragment cardFragment;

    CardListItemClickListener(HomeCardFragment cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HomeCardEntity entity = (HomeCardEntity) parent.getAdapter()
                .getItem(position);
        AppUtils.logMessage(2,
                "HomeCardFragment--->position = " + position + "  id = " + id
                        + "  entity ===" + entity);
        // A null entity makes the tap do nothing.
        if (entity != null) {
            // Ads save 1 and international news saves 0 under the entity's mkey. Any other type
            // skips both saving and tracking but is still opened below.
            if (HomeTpEnum.isAds(entity.type)) {
                cardFragment.saveChartSetting(entity.mkey, 1);
                StatHelper.trackEventWithProperty(
                        cardFragment.getActivity(), "ClickType",
                        entity.mkey,
                        "MTAADOnClick");
            } else if (HomeTpEnum.isInternationalNews(entity.type,
                    entity.item)) {
                cardFragment.saveChartSetting(entity.mkey, 0);
                StatHelper
                        .trackEventWithProperty(
                                cardFragment.getActivity(),
                                "ClickType",
                                entity.mkey,
                                "MTATabTwoOnClick");
            }
            if (entity.isre == 0) {
                // With no activity, or one that is not a TJRBaseActionBarActivity, the plugin
                // launch is skipped and no fallback runs.
                if (cardFragment.getActivity() != null
                        && cardFragment.getActivity() instanceof TJRBaseActionBarActivity) {
                    ((TJRBaseActionBarActivity) cardFragment
                            .getActivity()).openPluginActivity(
                            entity.pkg, entity.cls, entity.params);
                }
            } else {
                HomeCardSecondaryPageActivity
                        .start(cardFragment.getActivity(),
                                entity);
            }
            // The stored count is zeroed first, then the entity field, and the adapter is notified
            // last so the row redraws without its badge.
            if (entity.homeNewsCount != 0) {
                HomeCardPrefs.setNewsCount(cardFragment.getActivity(), cardFragment.userId, entity.type, entity.item, 0);
                entity.homeNewsCount = 0;
                cardFragment.groupAdapter.notifyDataSetChanged();
            }
        }
    }


}
