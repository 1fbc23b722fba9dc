/*
 * A FrameLayout that inflates a head image and a "V" badge image. displayHeadImage loads the head
 * through the caller's ImageLoader and sets the badge's visibility from userType.
 */
package com.lorvario.http.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvario.http.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * A head photo with the "V" mark of a verified (VIP) user in its corner.
 */
public class AddVImageView extends FrameLayout {
	private final ImageView headView;
	private final ImageView vView;

	public AddVImageView(Context context) {
		this(context, null);
	}

	public AddVImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this view with attachToRoot true; the layout must provide iv_head and
		// iv_v.
		LayoutInflater.from(context).inflate(R.layout.addv_image_layout, this, true);
		headView = (ImageView) findViewById(R.id.iv_head);
		vView = (ImageView) findViewById(R.id.iv_v);
		// defaultBackground is read as a resource id, 0 when unset, in which case the head keeps
		// the layout's own image; the TypedArray is recycled because the platform reuses it.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AddVImageView);
		int background = a.getResourceId(R.styleable.AddVImageView_defaultBackground, 0);
		a.recycle();
		if (background != 0) {
			headView.setImageResource(background);
		}
	}

	/**
	 * Goes to the head image, not the frame.
	 */
	public void setImageResource(int resId) {
		headView.setImageResource(resId);
	}

	/** Loads url into the head; the V shows when userType (the user's isVip) is above 0. */
	public void displayHeadImage(ImageLoader loader, DisplayImageOptions options, ImageLoadingListener listener,
			String url, int userType, String authentication) {
		// The image loads asynchronously, while the badge visibility is set at once. A userType of
		// 1 shows the V; 0 or a negative value hides it.
		loader.displayImage(url, headView, options, listener);
		vView.setVisibility(userType > 0 ? View.VISIBLE : View.GONE);
	}
}
