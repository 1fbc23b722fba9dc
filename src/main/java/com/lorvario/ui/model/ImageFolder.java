/*
 * Groups picture items under a folder name, with equality and hash based on that name alone, so
 * folders with the same name match in sets and lists. init must run before addImage; otherwise the
 * first picture lands at index 0 and getCoverUri skips it.
 */
package com.lorvario.ui.model;

import com.lorvario.http.model2.JsonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of pictures, known by its name; its list starts with the camera cell.
 */
public class ImageFolder implements JsonEntity {

	private String name;
	private final List<ImageItem> imageList = new ArrayList<ImageItem>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Starts the list with the camera cell. */
	public void init() {
		imageList.clear();
		imageList.add(new ImageItem(null, 1));
	}

	public void addImage(String path) {
		imageList.add(new ImageItem("file://" + path, 0));
	}

	public List<ImageItem> getImageList() {
		return imageList;
	}

	/** Address of the newest picture (the first added), or null for an empty folder. */
	public String getCoverUri() {
		return imageList.size() > 1 ? imageList.get(1).getPath() : null;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ImageFolder && name != null && name.equals(((ImageFolder) o).name);
	}

	@Override
	public int hashCode() {
		return name != null ? name.hashCode() : 0;
	}
}
