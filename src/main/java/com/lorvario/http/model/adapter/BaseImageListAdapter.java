/*
 * Abstract list adapter base that creates one HeadImageLoader per adapter and forwards every image
 * request to it. The loader receives the icon id given at construction, which defaults to the
 * default head photo drawable.
 */
package com.lorvario.http.model.adapter;

import android.widget.ImageView;

import com.lorvario.http.R;
import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.widget.view.AddVImageView;

/**
 * List adapter with image loading helpers
 * 
 */
public abstract class BaseImageListAdapter<T extends JsonEntity> extends
		BaseListAdapter<T> {

	/**
	 * Protected so subclasses can call the loader directly; every constructor sets it, so it is
	 * non-null after construction.
	 */
	protected HeadImageLoader imageHelper;

	public BaseImageListAdapter() {
		// Delegates to the icon-id constructor so there is only one place where the loader is
		// created.
		this(R.drawable.ic_head_default_photo);
	}

	public BaseImageListAdapter(int iconId) {
		imageHelper = new HeadImageLoader(iconId);
	}

	/**
	 * Displays an avatar through the image helper.
	 * 
	 * @param view
	 *            target view
	 * @param url
	 *            Url to load from
	 */
	public void displayAvatar(AddVImageView view, String url, int vNeam,
			String _id) {
		// vNeam and _id are handed to displayVImage unchanged.
		imageHelper.displayVImage(view, url, vNeam, _id);
	}

	/**
	 * Loads an image into the given view through the image helper.
	 * 
	 * @param view
	 *            target view
	 * @param url
	 *            Url to load from
	 */
	public void loadImage(String url, ImageView view) {
		// Goes through the loader's rounded display.
		imageHelper.displayRounded(url, view);
	}

	/**
	 * Loads an image into the given view through the image helper.
	 * 
	 * @param view
	 *            target view
	 * @param url
	 *            Url to load from
	 */
	public void loadImageDeferred(String url, ImageView view) {
		// Goes through the loader's plain display, unlike loadImage, which rounds the image.
		imageHelper.displayPlain(url, view);
	}
}
