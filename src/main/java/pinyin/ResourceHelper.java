/*
 * A path without a leading "/" is resolved against the pinyin package; a missing resource raises
 * FileNotFoundException naming the path instead of returning null, and the caller must close the
 * stream.
 */
package pinyin;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens the data files that come with the pinyin table on the class path.
 */
class ResourceHelper {

	static InputStream openResource(String path) throws FileNotFoundException {
		InputStream in = ResourceHelper.class.getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException(path);
		}
		return in;
	}
}
