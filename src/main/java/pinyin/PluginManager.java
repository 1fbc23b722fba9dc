package pinyin;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens the data files that come with the pinyin table on the class path.
 */
class PluginManager {

	static InputStream openResource(String path) throws FileNotFoundException {
		InputStream in = PluginManager.class.getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException(path);
		}
		return in;
	}
}
