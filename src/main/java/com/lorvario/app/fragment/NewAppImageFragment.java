/*
 * Shows one image full screen in a zoomable PhotoView with a progress spinner. newInstance stores
 * the URL, loader and options. onCreateView then loads the image through ImageLoadListener and
 * ImageProgressListener, which share the spinner. A single tap finishes the host activity and a
 * double tap toggles the zoom.
 */
package com.lorvario.app.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.util.ViewUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片放大显示
 * 
 */
public class NewAppImageFragment extends UserBaseFragment {
	/**
	 * The image url is also kept in arguments; the loader and options are set only by newInstance,
	 * so a fragment recreated by the system falls back to the shared loader and default options.
	 */
	private String imageUrl;// 图片url
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	private View contentView;

	// 初始化图片参数
	public static NewAppImageFragment newInstance(String showImageUrl,
			ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		NewAppImageFragment f = new NewAppImageFragment();
		f.imageUrl = showImageUrl;
		f.imageLoader = imageLoader;
		f.displayOptions = displayOptions;
		Bundle args = new Bundle();
		args.putString("imageUrl", showImageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = ViewUtil.inflate(getActivity(), R.layout.viewpager_photoview_item);

		PhotoView photoView = (PhotoView) contentView.findViewById(R.id.iv_photo);
		photoView.setOnDoubleTapListener(new DoubleTapListener(photoView));
		final ProgressBar spinner = (ProgressBar) contentView
				.findViewById(R.id.progress);

		// Fields set by newInstance take priority; the arguments are read only when imageUrl is
		// still null.
		if (imageUrl == null && getArguments() != null) {
			imageUrl = getArguments().getString("imageUrl");
		}
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		// displayOptions can be null here when the fragment was not built by newInstance, and it
		// is passed to the loader as it is.
		imageLoader.displayImage(imageUrl, photoView,
				displayOptions, new ImageLoadListener(this, spinner),
				new ImageProgressListener(this, spinner));

		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the inflated view from its parent when the fragment's view is torn down;
		// contentView is null only if onCreateView never ran.
		if( contentView != null){
		    ((ViewGroup) contentView.getParent()).removeView(  contentView);
		}
		
	}

	class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
		private PhotoView photoView;

		public DoubleTapListener(PhotoView photoView) {
			setPhotoView(photoView);
		}

		public void setPhotoView(PhotoView photoView) {
			this.photoView = photoView;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Finishes the whole activity, not just this fragment; returning false leaves the
			// event unconsumed.
			getActivity().finish();
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try {
				float scale = photoView.getScale();
				float x = e.getX();
				float y = e.getY();
				// Below medium scale the view zooms in to the maximum at the tap point, and
				// otherwise it zooms out to the minimum. With scales 1, 1.75 and 3, a tap at 1
				// goes to 3, and a tap at 2 or 3 goes back to 1.
				if (scale < photoView.getMediumScale()) {
					photoView.setScale(photoView.getMaximumScale(), x, y, true);
				} else {
					photoView.setScale(photoView.getMinimumScale(), x, y, true);
				}
			} catch (ArrayIndexOutOfBoundsException e1) {
			} catch (IllegalArgumentException e1) {
			}
			// Returns true even when a caught exception stopped the zoom, so the double tap always
			// counts as consumed.
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	}

}
