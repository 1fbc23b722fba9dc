/*
 * Keeps entities in a list and hands getView to the subclass's getCoverItemView; the count and
 * items come straight from that list. Subclasses fill entities themselves and call displayImage,
 * which loads through the shared ImageLoader with options built once in the constructor.
 */
package com.lorvario.ui.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a FancyCoverFlow over a list of entities; pictures load with the given placeholder.
 */
public abstract class BaseCoverFlowAdapter<T> extends BaseAdapter {

	protected final List<T> entities = new ArrayList<T>();
	private final DisplayImageOptions options;

	/**
	 * One resource serves while loading, on failure and for an empty address; pictures are cached
	 * in memory and on disk.
	 */
	protected BaseCoverFlowAdapter(int defaultImageRes) {
		options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImageRes)
				.showImageOnFail(defaultImageRes).showImageForEmptyUri(defaultImageRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public abstract View getCoverItemView(int position, View convertView, ViewGroup parent);

	public T getEntity(int position) {
		return entities.get(position);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverItemView(position, convertView, parent);
	}

	protected void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
