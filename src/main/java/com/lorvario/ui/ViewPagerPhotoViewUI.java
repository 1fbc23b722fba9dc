/*
 * Full-screen image pager in which each page inflates a layout holding a zoomable PhotoView and a
 * progress spinner, loads its URL from imageUrls through the image loader, and shows or hides the
 * spinner from the load callbacks. A single tap on a page slides the header bar in or out, and a
 * double tap toggles zoom between the minimum and maximum scales. Page-change listeners go to the
 * pager field rather than to this view.
 */
package com.lorvario.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorvario.R;
import com.lorvario.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 点击查看大图，支持滑动
 * 
 */
public class ViewPagerPhotoViewUI extends PhotoViewPager{

	PhotoViewPager pager;
	/**
	 * URLs in page order; both count methods read its size, so a page index maps straight to an
	 * entry here.
	 */
	List<String> imageUrls = new ArrayList<>();
	String imgSrc;
	private Activity activity;
	private Handler handler = new ViewPagerPhotoViewHandler(this);
	ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * 上边栏
	 * */
	private View headBar;

	/**
	 * 动画
	 * */
	private TranslateAnimation showAnimation;
	private TranslateAnimation hideAnimation;
	
	


	public ViewPagerPhotoViewUI(Context context) {
		super(context);
	}

	public ViewPagerPhotoViewUI(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(String imgSrcs) {
		this.imgSrc = imgSrcs;
	}

	/**
	 * 
	 * 图片数量
	 * */
	public int getCount() {
		return imageUrls.size();
	}

	/**
	 * 上边栏
	 * */
	public void setheadBar(View headBar) {
		this.headBar = headBar;
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pager.setOnPageChangeListener(listener);
		// Reports the current page at once, so the new listener starts from the page already shown
		// and not only from later changes.
		listener.onPageSelected(pager.getCurrentItem());
	}

	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View item = createItemView(container, position);
			return item;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		/**
		 * Builds one page: inflates the item layout, hooks the double-tap handler to its
		 * PhotoView, starts loading the URL at this position, then adds the page to the container
		 * at full size and returns it as the page key.
		 */
		public View createItemView(ViewGroup container, final int position) {
			// Inflated from the pager's own context.
			View imageLayout = AppUtils.inflateLayout(
					R.layout.viewpager_photoview_item, getContext());
			final PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.iv_photo);
			imageView.setOnDoubleTapListener(new PhotoTapListener(imageView));
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.progress);

			imageLoader.displayImage(imageUrls.get(position), imageView,
					displayOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							spinner.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
							// Skips updates whose total is zero or unknown, avoiding a division by
							// zero; e.g. 512 of 2048 sets 25.
							if (total > 0) {
								spinner.setProgress(Math.round(100.0f * current / total));
							}
						}
					});
			container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key from instantiateItem is the page view itself, so removing it detaches the
			// page; isViewFromObject matches by identity for the same reason.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * 点击
	 * */
	class PhotoTapListener implements GestureDetector.OnDoubleTapListener {
		private PhotoView photoView;

		public PhotoTapListener(PhotoView photoView) {
			setPhotoView(photoView);
		}

		public void setPhotoView(PhotoView pv) {
			this.photoView = pv;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Visible bars play the hide animation and go GONE, hidden ones play the show
			// animation and become VISIBLE; returning false leaves the tap unconsumed.
			if (headBar != null) {
				if (headBar.getVisibility() == View.VISIBLE) {
					headBar.startAnimation(hideAnimation);
					headBar.setVisibility(View.GONE);
				} else {
					headBar.startAnimation(showAnimation);
					headBar.setVisibility(View.VISIBLE);
				}
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try {
				float scale = photoView.getScale();
				float x = e.getX();
				float y = e.getY();
				// Below the medium scale the image jumps to maximum, otherwise back to minimum,
				// centred on the tap; e.g. with scales 1, 1.75 and 3, a tap at 1 zooms to 3 and a
				// tap at 3 returns to 1.
				if (scale < photoView.getMediumScale()) {
					photoView.setScale(photoView.getMaximumScale(), x, y, true);
				} else {
					photoView.setScale(photoView.getMinimumScale(), x, y, true);
				}

			} catch (ArrayIndexOutOfBoundsException e1) {
				// ignored
			} catch (IllegalArgumentException e2) {
				// ignored
			}
			// Exceptions from the scale calls are dropped, and the double tap is still reported as
			// handled.
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent arg0) {
			return false;
		}
	}

}
