/*
 * Opens the full-screen photo pager when an image inside an article is tapped. It passes the
 * activity's whole imageUrls list, the tapped position as the starting page, and page type 2.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.hotnews.ViewPagerPhotoViewActivity;
import com.lorvario.util.IntentUtil;

/**
 * 文章内点击图片
 *
 */
@SuppressWarnings("rawtypes")
class InfoFlowImagePageClickListener implements AdapterView.OnItemClickListener {
	
	final InfoFlowDetailActivity activity;

	InfoFlowImagePageClickListener(InfoFlowDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putInt("pageType", 2);
		// The adapter position is used directly as the index into imageUrls, so the image grid
		// must list the images in the same order.
		bundle.putInt("defaultPos", position);
		bundle.putStringArrayList("imageUrls", activity.imageUrls);
		IntentUtil.startActivity(activity.context, ViewPagerPhotoViewActivity.class, bundle);
	}

}
