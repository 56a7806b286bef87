package qualifier.dirs;

import java.io.File;
import java.io.FileFilter;

/**
 * Synchronizer standard filter for Svn versionned working copy:
 * - Hide files whose name contains ".svn". 
 *
 */
class CSvnStandardFileFilter implements FileFilter {

	private static final String SVN_DIR_NAME = ".svn";

	public CSvnStandardFileFilter() {
		super();
	}

	/* (non-Javadoc)
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File aFile) {
		return this.isNotSvnDir(aFile);
	}
	
	private boolean isNotSvnDir(File aFile){
		// Matches ".svn" anywhere in the name, not only the whole name, so "a.svn.txt" is hidden
		// too.
		return (aFile.getName().lastIndexOf(SVN_DIR_NAME)==-1);
	}

}
