/*
 * Pages full-screen pictures from a list of URLs that onCreate fills once from the extras and that
 * the pager reads through PhotoAdapter. The title always shows the current page as position + 1
 * over the list size and is updated on each page change. Each page loads its own picture, with a
 * spinner shown until the loading ends.
 */
package com.lorvario.hotnews;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen pictures, paged, title "n/m". "pageType" says where they come from: 0 one picture
 * (the head of "user_info", or "singlePicString"); 2 with "picString" the "max" pictures of that
 * JSON; otherwise "imageUrls". "defaultPos" is the first page shown.
 */
public class ViewPagerPhotoViewActivity extends TJRBaseActionBarActivity {
	private final ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotnews_photo_pager);
		Bundle extras = getIntent().getExtras();
		// A missing "pageType" reads as 0, which picks the single-picture case. A user_info parcel
		// wins over "singlePicString".
		if (extras.getInt("pageType") == 0) {
			User user = extras.getParcelable("user_info");
			imageUrls.add(user != null ? user.getHeadurl() : extras.getString("singlePicString"));
		} else if (extras.containsKey("picString")) {
			try {
				JSONArray pics = new JSONObject(extras.getString("picString")).getJSONArray("max");
				for (int i = 0; i < pics.length(); i++) {
					imageUrls.add(pics.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (extras.getStringArrayList("imageUrls") != null) {
			imageUrls.addAll(extras.getStringArrayList("imageUrls"));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.vpPhotos);
		pager.setAdapter(new PhotoAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTitle((position + 1) + "/" + imageUrls.size());
			}
		});
		// A missing "defaultPos" reads as 0. For example, defaultPos 2 with five pictures sets the
		// title to "3/5".
		int position = extras.getInt("defaultPos");
		pager.setCurrentItem(position);
		// The title is set directly here, so it is right even when no page change is reported, as
		// when the pager stays at page 0.
		setTitle((position + 1) + "/" + imageUrls.size());
	}

	class PhotoAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = View.inflate(ViewPagerPhotoViewActivity.this, R.layout.viewpager_photoview_item, null);
			final ProgressBar spinner = (ProgressBar) page.findViewById(R.id.progress);
			PhotoView photo = (PhotoView) page.findViewById(R.id.iv_photo);
			// The spinner is hidden whether loading fails or completes, so a failed picture leaves
			// no spinning page.
			ImageLoader.getInstance().displayImage(imageUrls.get(position), photo, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});
			container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity is the match.
			return view == object;
		}
	}
}
