/*
 * Opens another app's activity for a home message when it is tapped, but only if the item has a
 * non-empty packageName and AppUtils.getAppInfo returns a result for it; otherwise the tap does
 * nothing. The explicit intent carries the owner's user id and name when a user is present, plus
 * the item's params string.
 */
package com.lorvario.home.view;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvario.home.entity.HomeMsgItem;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;

class MsgItemClickListener implements View.OnClickListener {

    final HomeMsgLinearLayout owner;
    final HomeMsgItem entity;

    MsgItemClickListener(HomeMsgLinearLayout owner, HomeMsgItem entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (entity != null && entity.packageName != null
                && !"".equals(entity.packageName)
                && AppUtils.getAppInfo(owner.getContext(), entity.packageName) != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (owner.user != null) {
                bundle.putLong("userId", owner.user.getUserId());
                bundle.putString("userName", owner.user.getName());
            }
            bundle.putString("params", entity.params);
            intent.putExtras(bundle);
            // This one class name is rewritten to its lowercase "f10" package form before it is
            // used. The change is made on the shared entity, so every later tap already sees the
            // rewritten name.
            if ("com.lorvario.quotation.stock.F10.F10DetailsActivity".equals(entity.className)) {
                entity.className = "com.lorvario.quotation.stock.f10.F10DetailsActivity";
            }
            intent.setComponent(new ComponentName(entity.packageName,
                    entity.className));
            intent.setAction(Intent.ACTION_VIEW);

            IntentUtil.startActivity(owner.getContext(), intent);
        }
    }

}
