/*
 * Shows a swipeable gallery of pictures passed in as a JSON extra, opening at a chosen position.
 * parsePics pairs each min entry with the max entry at the same index into pics, and the pager
 * adapter builds one PicFragment per pair. The page indicator is shown only when there are at
 * least two pictures.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.lorvario.R;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.indicator.CirclePageIndicator;
import com.lorvario.square.entity.StringPair;
import com.lorvario.square.fragment.PicFragment;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureViewActivity extends FragmentActivity {
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private HeadImageLoader imageOptions;
	private List<StringPair> pics = new ArrayList<StringPair>();
	private int currentPos = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				if (bundle.containsKey("picString")) {
					parsePics(bundle.getString("picString"));
				}
				if(bundle.containsKey("defaultPos")) {
					currentPos = bundle.getInt("defaultPos");
				}
			}
		}

		setContentView(R.layout.square_pic_viewpager);
		pager = (ViewPager) findViewById(R.id.pager);
		// Keeps every other page alive, so swiping back does not rebuild fragments. For a single
		// picture, the resulting 0 is below ViewPager's minimum of 1, so its default applies.
		pager.setOffscreenPageLimit(pics.size() - 1);
		imageOptions = new HeadImageLoader();
		PicPagerAdapter adapter = new PicPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		if (pics.size() > 1) {
			indicator.setViewPager(pager);
		} else {
			indicator.setVisibility(View.GONE);
		}
		// The position is applied after the adapter is set, and it is 0 when defaultPos is absent.
		pager.setCurrentItem(currentPos);
	}

	class PicPagerAdapter extends FragmentPagerAdapter {

		public PicPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its pair together with the one shared imageOptions loader.
			return PicFragment.newInstance(
					pics.get(position), imageOptions,2);
		}

		@Override
		public int getCount() {
			return pics.size();
		}

	}

	/**
	 * Needs both arrays with equal lengths. A min of 3 and a max of 3 give 3 pairs, while a min of
	 * 3 and a max of 2 give none and lead to the toast and finish below. A JSON error keeps any
	 * pairs added before it.
	 */
	private void parsePics(String picString) {
		if(TextUtils.isEmpty(picString)) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		}
		try {
			JSONObject object = new JSONObject(picString);
			if (JsonParamUtil.hasNonEmptyString(object, "min")
					&& JsonParamUtil.hasNonEmptyString(object, "max")) {
				JSONArray minPic = object.getJSONArray("min");
				JSONArray maxPic = object.getJSONArray("max");
				if (minPic.length() == maxPic.length()) {
					for (int i = 0; i < minPic.length(); i++) {
						StringPair sp = new StringPair(minPic.getString(i),
								maxPic.getString(i));
						pics.add(sp);
					}
				}
			}
		} catch (JSONException e) {
		}
		if(pics.size() < 1) {
			AppUtils.showShortToast("参数错误", this);
			finish();
		}
	}
	
	

}
