/*
 * Selects script entries for listSrcipts: names ending in lowercase ".js", directories included.
 */
package qualifier.dirs;

import java.io.File;
import java.io.FileFilter;

class FileFilterJs implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		return pathname.getName().endsWith(".js");
	}
}
