/*
 * When a rank entry is tapped, opens WeipanOrderRecordActivity for that entry's user. The quote's
 * userId is passed as a long under the key "userId".
 */
package com.lorvario.weipan;

import android.content.Context;
import android.os.Bundle;

import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.adapter.RankAdapter;
import com.lorvario.weipan.entity.WeipanQuote;

class UserClickListener implements RankAdapter.OnRankClickListener {
    final WeipanHomeActivity activity;
    UserClickListener(WeipanHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(WeipanQuote quote) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", quote.userId);
        IntentUtil.startActivity((Context) activity, WeipanOrderRecordActivity.class, bundle);
    }
}
