package com.lorvario.square.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.square.entity.StringPair;

/**
 * One page of PictureViewActivity: the large picture ("max", second) of a pair, or the small one
 * ("min", first) when there is no large one; a progress bar shows while it loads.
 */
public class PicFragment extends Fragment {
	private StringPair pic;
	private HeadImageLoader imageLoader;

	/**
	 * The third argument (PictureViewActivity passes 2) has no use its caller makes plain; it is
	 * not kept.
	 */
	public static PicFragment newInstance(StringPair pic, HeadImageLoader imageLoader, int type) {
		PicFragment fragment = new PicFragment();
		fragment.pic = pic;
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout rootView = new FrameLayout(getActivity());
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		rootView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressBar progressBar = new ProgressBar(getActivity());
		progressBar.setVisibility(View.GONE);
		rootView.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (pic != null && imageLoader != null) {
			String url = pic.second != null ? pic.second : pic.first;
			imageLoader.displayWithDisplayer(url, imageView, new PicLoadingListener(this, progressBar));
		}
		return rootView;
	}
}
