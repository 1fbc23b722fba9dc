/*
 * Full-screen image viewer built entirely in code: a white FrameLayout holds a ViewPager, and each
 * page holds one GestureImageView that Universal Image Loader fills from a URL. The URL list and
 * the start index come from an ImageListData extra under "maximg". A page index saved under
 * "STATE_POSITION" overrides that start index when the activity is recreated. Tapping any image
 * finishes the activity.
 */
package com.velrodor.investmentadviser;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.polites.android.GestureImageView;
import com.velrodor.investmentadviser.data.ImageListData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePagerActivity extends Activity {

    /**
     * Used only when the intent carries no "maximg" extra, because onCreate replaces this array
     * with the list from the intent.
     */
    String[] imageUrls = {"http://d.hiphotos.baidu.com/image/pic/item/dcc451da81cb39dbf551c659d3160924ab18302f.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/14ce36d3d539b60032926af1ea50352ac65cb713.jpg",
            "http://g.hiphotos.baidu.com/image/pic/item/2fdda3cc7cd98d103f380083223fb80e7aec9097.jpg"};

    ViewPager viewPager;

    /**
     * curIndex holds the index as text, exactly as ImageListData carries it. position is the
     * parsed value and stays 0 if the text is empty or cannot be parsed.
     */
    String curIndex = "";
    int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout mContainerLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContainerLayout.setLayoutParams(params);
        mContainerLayout.setBackgroundColor(Color.WHITE);

        FrameLayout.LayoutParams viewPagerlayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        viewPager = new ViewPager(this);
        mContainerLayout.addView(viewPager, viewPagerlayoutParams);
        setContentView(mContainerLayout);

        ImageListData imageListData = (ImageListData) getIntent().getSerializableExtra("maximg");
        if (imageListData != null) {
            imageUrls = imageListData.getImageUrls();
            curIndex = imageListData.getCurIndex();
        }
        // For example, "2" opens the third image. A value such as "x" fails to parse, the
        // exception is printed, and position stays 0.
        if (!TextUtils.isEmpty(curIndex)) {
            try {
                position = Integer.parseInt(curIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A saved page takes precedence over the intent's index, so the viewer returns to the page
        // it was showing before it was recreated.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION");
        }

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(imageUrls);
        viewPager.setAdapter(imagePagerAdapter);
        // Called after setAdapter so that the pager already has pages when the position is
        // applied.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records the page currently showing so that onCreate can restore it.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }


    /**
     * Creates one page view per URL on demand. The object returned for each page is the container
     * view itself, which is why isViewFromObject compares the view and the object with equals and
     * destroyItem casts the object back to a View.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private String[] imageUrls;

        ImagePagerAdapter(String[] imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            FrameLayout mContainerLayout = new FrameLayout(ImagePagerActivity.this);
            mContainerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mContainerLayout.setBackgroundColor(Color.WHITE);

            FrameLayout.LayoutParams gestureImageViewlayoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            GestureImageView imagePager = new GestureImageView(ImagePagerActivity.this);

            mContainerLayout.addView(imagePager, gestureImageViewlayoutParams);

            // The page position indexes imageUrls directly; the loader fills the view from that
            // URL.
            ImageLoader.getInstance().displayImage(imageUrls[position], imagePager);

            // Tapping any page closes the whole viewer.
            imagePager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePagerActivity.this.finish();
                }
            });

            // The page must be added to the pager's container here, because PagerAdapter leaves
            // attaching the view to instantiateItem.
            view.addView(mContainerLayout, 0);
            return mContainerLayout;
        }

        @Override
        public void startUpdate(View container) {
        }

        /**
         * Returns no state, so after a restore every page is rebuilt from imageUrls.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same container that instantiateItem added for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

    }

}
