/*
 * Opens the rank list screen for one hot-rank type by putting that type's changeType() and field()
 * into a new Bundle and starting VsHsRankListActivity. Every listed case builds the same two
 * extras, so the screens differ only by those values. IndexMenuItemClickListener calls this once
 * per menu action.
 */
package com.lorvario.quotation.index;

import android.content.Context;
import android.os.Bundle;

import com.lorvario.util.IntentUtil;

public class HotRankLauncher {
	public static void openRankList(Context context, IndexHotType type) {
		Bundle bundle = new Bundle();
		// A null type throws NullPointerException here, before anything starts. A constant with no
		// case below matches nothing, and the method returns without launching.
		switch (type) {
		case HZA_RANK:
			// Reading field() from HZA_RANK directly gives the same value as type.field(), because
			// type is that constant in this case.
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", IndexHotType.HZA_RANK.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case HA_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case ZA_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case ZZXA_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case ZCYA_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case BK_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case HZA_5MIN_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case HA_5MIN_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case ZA_5MIN_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case HB_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case ZB_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		case JIJIN_RANK:
			bundle.putString("changeRateType", type.changeType());
			bundle.putString("field", type.field());
			IntentUtil.startActivity(context, VsHsRankListActivity.class,
					bundle);
			break;
		}
	}
}
