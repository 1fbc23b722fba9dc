/*
 * Opens the activity behind a tapped home card and, for a card flagged new, marks it read both in
 * the database and in memory so the list redraws. Only views with id R.id.linearLayout are
 * handled, and the card is taken from the view's tag.
 */
package com.lorvario.home;

import android.view.View;

import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.util.AppUtils;

class HomeCardClickListener implements View.OnClickListener {
    final HomeCardSecondaryPageActivity activity;

    HomeCardClickListener(HomeCardSecondaryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearLayout:
                HomeCardEntity homeCard = (HomeCardEntity) view.getTag();
                AppUtils.logMessage(2, "HomeCardSecondaryPageActivity--->homeCardEntity === " + homeCard);
                // 打开首页卡片对应的activity
                activity.openPluginActivity(homeCard.pkg, homeCard.cls, homeCard.params);
                // 标志为已读
                if (homeCard.cnew != 0) {
                    // The row is keyed by the current user id, card type, item and mkey. Zeroing
                    // cnew keeps the in-memory card in step, so a second tap skips the write.
                    DatabaseManager.getInstance(activity).markHomeCardRead(activity, activity.getController().getUser().getUserId().longValue(), homeCard.type, homeCard.item, homeCard.mkey);
                    homeCard.cnew = 0;
                    // 刷新界面
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
