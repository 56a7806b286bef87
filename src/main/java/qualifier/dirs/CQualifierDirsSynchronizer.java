/*
 * Copies a source directory tree into a target tree by subclassing CXFileDirSynchronizer. Entries
 * missing from the target are created, and target files are overwritten only when the source copy
 * is newer. Entries that exist only in the target are left alone. When a source path contains
 * "simulator", each step is logged but nothing is written. A target path containing "simulator"
 * also switches on the library's own logging. exec hands the whole walk to the inner synchronizer.
 */
package qualifier.dirs;

import com.adonix.tracecli.CTraceBuffer;
import com.adonix.util.CStringFacilities;
import com.adonix.util.CXFile;
import com.adonix.util.CXFileBase;
import com.adonix.util.CXFileDir;
import com.adonix.util.CXFileDirSynchronizer;
import com.adonix.util.IXLogBase;
import com.zenvonor.x3.shared.bundles.CObjectBase;

import java.io.FileFilter;

/**
 * Smartly update files from originals into qualifier directory.
 * - Deep copy subdirs. 
 *
 */
public class CQualifierDirsSynchronizer extends CObjectBase {
	
	/**
	 * Synchronizer standard usage subclass.
	 *
	 */
	class CSynchronizer extends CXFileDirSynchronizer{
		private String pFromPath;
		private String pTargetPath;
		
		/**
		 * Both absolute paths are captured once here so the log helpers can strip the target
		 * prefix without recomputing it.
		 */
		CSynchronizer(CXFileDir aTargetDir, CXFileDir aFromDir) throws Exception{
			super(aTargetDir, aFromDir);
			pFromPath = getFromDir().getAbsolutePath();
			pTargetPath = getTargetDir().getAbsolutePath();			
		}
		
		/* (non-Javadoc)
		 * @see com.adonix.util.CXFileDirSynchronizer#doAddOne
		 *
		 * when source is a directory create it in target, otherwise copy the file.
		 */
		protected void doAddOne(CXFile aFrom, String aKey, CXFileDir aTargetDir) throws Exception {
			boolean wIsDir = aFrom.isDirectory();
			if (wIsDir) {
				CQualifierDirsSynchronizer.this.log("addOneDir=[%s] in [%s].", aKey, getSubTargetPath(aTargetDir));
				CXFileDir wNewDir = new CXFileDir(aTargetDir, aKey);
				// The simulator test looks at the source path, so a real source copied into a
				// simulator target still creates folders and copies files.
				if (!isSimulator(aFrom)) {
					wNewDir.createHierarchy();
				}
				CQualifierDirsSynchronizer.this.log(" - isSimulator=[%b], createHierarchy=[%s]", isSimulator(aFrom), getSubTargetPath(wNewDir));
	        } 
			else {
				CQualifierDirsSynchronizer.this.log("addOneFile=[%s] in [%s].", aKey, getSubTargetPath(aTargetDir));
				CXFile wTargetFile = new CXFile(aTargetDir, aKey);
				if (!isSimulator(aFrom)) {
					aFrom.copyTo(wTargetFile, true);
				}
				CQualifierDirsSynchronizer.this.log(" - isSimulator=[%b], copyTo [%s]", isSimulator(aFrom), getSubTargetPath(wTargetFile));
	        }
		}

		protected void doDeleteOne(CXFile aTarget) throws Exception {
			// files only present in target are kept
		}

		protected void doSyncOne(CXFile aFrom, CXFile aTarget) throws Exception {
			//copy only when file source
			if (!aFrom.isDirectory()) {
				// replace when source is newer
				if (aFrom.lastModified() > aTarget.lastModified()) {
					// Example: a source modified at 2000 ms and a target at 1500 ms gives a copy.
					// Equal times are skipped, so a target edited after the source keeps its
					// content.
					CQualifierDirsSynchronizer.this.log("doSyncOne=[%s] in [%s].", aTarget.getName(), getSubTargetPath(aTarget.getParent()));
					if (!isSimulator(aFrom)){
						aFrom.copyTo(aTarget, true);
					}
					CQualifierDirsSynchronizer.this.log(" - isSimulator=[%b], copyTo [%s]", isSimulator(aFrom), getSubTargetPath(aTarget));
				}		
			}
		}


		/**
		 * Both sides use the same filter, so any entry whose name contains ".svn", not only the
		 * folder itself, is neither copied nor compared.
		 */
		protected FileFilter getFileFiletFrom(){
			return new CSvnStandardFileFilter();
		}
		
		protected FileFilter getFileFiletTarget(){
			return new CSvnStandardFileFilter();
		}
		
		String getFromPath(){
			return pFromPath;
		}
		
		/**
		 * The prefix is cut as plain text. Example: with start /data/q, the path
		 * /data/q/scripts/a.js gives /scripts/a.js. A path outside the start, or null, is returned
		 * unchanged.
		 */
		private String getSubPath(String aAbsolutePath, String aStartPath){
			if (aAbsolutePath!=null && aAbsolutePath.startsWith(aStartPath)){
				aAbsolutePath = aAbsolutePath.substring(aStartPath.length());
			}
			return aAbsolutePath;
		}
		
		private String getSubTargetPath(CXFileBase aTarget){
			return getSubTargetPath(aTarget.getAbsolutePath());
		}
		
		private String getSubTargetPath(String aAbsolutePath){
			return "target->"+getSubPath(aAbsolutePath,getTargetPath());
		}
		
		String getTargetPath(){
			return pTargetPath;
		}

		/**
		 * The enclosing class is not a subclass of CXFileDirSynchronizer and is in another
		 * package. Redeclaring setLogger here makes it callable from qualifier.dirs.
		 */
		@Override
		protected void setLogger(IXLogBase aLogger){
			super.setLogger(aLogger);
		}
		
	}
	private CSynchronizer pSynchronizer;
	
	/**
	 * The arguments come target first, then source, matching the order used by
	 * CQualifierDirs.copyToDirs.
	 */
	public CQualifierDirsSynchronizer(CXFileDir aTargetDir, CXFileDir aFromDir) throws Exception{
		pSynchronizer = new CSynchronizer(aTargetDir, aFromDir);
		// This only enables the library logger. The per-step messages from CSynchronizer go
		// through this object's log either way.
		if (isSimulator(aTargetDir)){
			this.log("simulator => set synchronizer logging ON");
			pSynchronizer.setLogger(getXLogBase());
		}
	}
	
	/**
	 * This is a case-sensitive substring test on the whole absolute path. Both /tmp/simulator/x
	 * and /tmp/mysimulators match.
	 */
	private boolean isSimulator(CXFileBase aFrom){
		return aFrom.getAbsolutePath().contains("simulator");
	}
	
	/**
	 * Service specific descr display.
	 */
	public StringBuilder addDescrInSB(StringBuilder aSB) {
		CStringFacilities.addInStringDescr(aSB, "FromDir", pSynchronizer.getFromPath());
		CStringFacilities.addInStringDescr(aSB, "TargetDir", pSynchronizer.getTargetPath());
		return aSB;
	}
		
	public CTraceBuffer addDescrInTB(CTraceBuffer aTB){
		aTB.appendDescr("FromDir", new String[]{pSynchronizer.getFromPath()});
		aTB.appendDescr("TargetDir", new String[]{pSynchronizer.getTargetPath()});
		return aTB;
	}

	/**
	 * Exceptions raised by the library walk propagate to the caller, for example copyToDirs.
	 */
	public void exec() throws Exception {
		pSynchronizer.exec();	
	}

}
