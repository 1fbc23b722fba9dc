/*
 * Opens ViewPagerPhotoViewActivity at the tapped member, handing it one string per member adapter
 * item.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleMemberSnapshot;
import com.lorvario.hotnews.ViewPagerPhotoViewActivity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.util.IntentUtil;

import java.util.ArrayList;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final PartyDetailActivity activity;

	PhotoItemClickListener(PartyDetailActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ResultList imgUrls = activity.memberAdapter.getItems();
		ArrayList<String> urls = new ArrayList<String>();
		// Each entry is the item's name field, cast from the ResultList element to
		// CircleMemberSnapshot; the cast throws if another type is present.
		for (int i = 0; i < imgUrls.size(); i++) {
			urls.add(((CircleMemberSnapshot) imgUrls.get(i)).name);
		}
		

		Bundle bundle = new Bundle();
		// The tapped position goes in unshifted as defaultPos, matching urls built in adapter
		// order.
		bundle.putInt("pageType", 5);
		bundle.putInt("defaultPos",
				position);
		bundle.putStringArrayList("imageUrls",
				urls);
		IntentUtil.startActivity(activity, ViewPagerPhotoViewActivity.class,
				bundle);
	}
}
