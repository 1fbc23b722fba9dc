/*
 * Shows one image full-screen in a zoomable PhotoView, titled with its floor number. onCreate
 * requires both the imageURL and floor extras. buildView then inflates the frame, adds the photo
 * item and loads the image through HeadImageLoader.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.ChatFileApi;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

import uk.co.senab.photoview.PhotoView;

public class PicActivity extends TJRBaseActionBarSwipeBackActivity {
	private int floor;
	private String imageUrl;
	private Bundle extras;
	private HeadImageLoader imageLoader;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("imageURL"))
					imageUrl = extras.getString("imageURL");
				if (extras.containsKey("floor"))
					floor = extras.getInt("floor");
			}
			// A floor of 0 counts as missing, since the int field stays 0 when the extra is
			// absent. Either gap shows a toast and finishes before any layout is set.
			if (floor == 0 || imageUrl == null) {
				AppUtils.showShortToast("参数错误", this);
				finish();
				return;
			}
		}
		setContentView(this.buildView());
	}

	private View buildView() {
		imageLoader = new HeadImageLoader();
		final View view = ViewUtil.inflate(this, R.layout.mv_pic);
		final LinearLayout llall = (LinearLayout) view.findViewById(R.id.llall);
		actionBar.setTitle("图" + floor);
		final View pict = AppUtils.inflateLayout(
				R.layout.viewpager_photoview_item, this);
		// The item layout's own progress view is hidden, and the image is loaded straight into the
		// PhotoView.
		pict.findViewById(R.id.progress).setVisibility(View.GONE);
		final PhotoView iv_photo = (PhotoView) pict
				.findViewById(R.id.iv_photo);
		llall.addView(pict, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A "[tjr_img]=" tagged value is resolved to the talk file address first
		if (imageUrl != null && imageUrl.startsWith("[tjr_img]=")) {
			imageUrl = ChatFileApi.getInstance().postFormField(imageUrl.replace("[tjr_img]=", ""), "getTalkFile");
		}
		// displayPlain receives either the original URL or the address returned for a tagged
		// value.
		imageLoader.displayPlain(imageUrl, iv_photo);
		return view;
	}

}
