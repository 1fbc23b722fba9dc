/*
 * Collects named file parts in the order they are added, checking each file exists before it is
 * kept.
 */
package com.torvora.app.sjkh.upload;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The files of one multipart upload, by part name.
 */
public class MultipartParams {
	final Map<String, File> files = new LinkedHashMap<String, File>();

	/** Adds a file part; a file that is not there is refused at once. */
	public void addFile(String name, File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		// A repeated name replaces its file but keeps its first position in the order.
		files.put(name, file);
	}

	public Map<String, File> getFiles() {
		return files;
	}
}
