/*
 * A mutable holder that pairs a logo's remote url with a local path, a File and a Bitmap. Only tag
 * is public; the other fields go through accessors.
 */
package com.lorvario.circle.entity;

import android.graphics.Bitmap;

import com.lorvario.http.model2.JsonEntity;

import java.io.File;

public class CircleLogoHolder implements JsonEntity {

    private Bitmap bitmap;
	private String url;
	/**
	 * Public, unlike the other fields, so callers read and write it directly.
	 */
	public String tag;
	private String path;
	private File file;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
