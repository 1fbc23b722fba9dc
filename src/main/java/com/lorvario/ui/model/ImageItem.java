package com.lorvario.ui.model;

/** One cell of the picture picker: a picture file, or (type 1) the camera cell. */
public class ImageItem implements com.lorvario.http.model2.JsonEntity {

	private final String path;
	private final int type;

	public ImageItem(String path, int type) {
		this.path = path;
		this.type = type;
	}

	/** Address of the picture for the image loader. */
	public String getPath() {
		return path;
	}

	public int getType() {
		return type;
	}
}
