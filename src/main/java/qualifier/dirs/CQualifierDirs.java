package qualifier.dirs;

import com.adonix.tracecli.ITracer;
import com.adonix.util.CResources;
import com.adonix.util.CXFile;
import com.adonix.util.CXFileDir;
import com.adonix.util.CXFileText;
import com.zenvonor.x3.shared.bundles.CObjectBase;
import com.zenvonor.x3.shared.bundles.services.IServiceConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Default providers for directories structure.
 * Overide it and adapt it for each qualifier(s) needs.
 *
 */
public abstract class CQualifierDirs extends CObjectBase implements IQualifierFileProvider {
	/**
	 * Sub-directory names used both for disk paths here and as URL segments in CQualifierDirsWork,
	 * so renaming one changes both the folder layout and the served URL.
	 */
	static final String DOCS_NAME = "docs";
	static final String IMAGES_NAME = "images";
	static final String PDFS_NAME = "pdfs";
	static final String SCRIPTS_NAME = "scripts";
	static final String WSDL_NAME = "wsdl";
	private CResources pResources;
	private IServiceConfig pServiceConfig;
	private ITracer pTracer;

	/**
	 * Package-private, so only subclasses in this package can build one. Subclass field
	 * initializers that call getServiceConfig() run after this body, so the config is already
	 * stored by then.
	 */
	CQualifierDirs(ITracer aTracer, CResources aResources, IServiceConfig aServiceConfig) {
		pTracer = aTracer;
		pResources = aResources;
		pServiceConfig = aServiceConfig;
	}

	@Override
	public String getDocPath(String aFileName) {
		return new CXFile(getDocsDir(), aFileName).getAbsolutePath();
	}

	@Override
	public CXFileDir getDocsDir() {
		return getSubDir(DOCS_NAME);
	}

	@Override
	public String getImagePath(String aFileName) {
		return new CXFile(getImagesDir(), aFileName).getAbsolutePath();
	}

	@Override
	public CXFileDir getImagesDir() {
		return getSubDir(IMAGES_NAME);
	}

	@Override
	public String getPdfPath(String aFileName) {
		return new CXFile(getPdfsDir(), aFileName).getAbsolutePath();
	}

	@Override
	public CXFileDir getPdfsDir() {
		return getSubDir(PDFS_NAME);
	}

	public CResources getResources() {
		return pResources;
	}

	@Override
	public String getScriptPath(String aFileName) {
		return new CXFile(getScriptsDir(), aFileName).getAbsolutePath();
	}

	@Override
	public CXFileDir getScriptsDir() {
		return getSubDir(SCRIPTS_NAME);
	}

	@Override
	public CXFileDir getWsdlDir() {
		return getSubDir(WSDL_NAME);
	}

	@Override
	public CXFileText getWsdlFile(String aFileName) {
		return new CXFileText(getWsdlDir(), aFileName);
	}

	@Override
	public String getWsdlPath(String aFileName) {
		return getWsdlFile(aFileName).getAbsolutePath();
	}

	@Override
	public List<File> listSrcipts() throws Exception {
		// Only entries whose name ends in ".js" are kept; the result is a fresh list the caller
		// may change, empty when the directory is missing or unreadable.
		CXFileDir wScriptsDir = getScriptsDir();
		File[] wFiles = wScriptsDir.listFiles(new FileFilterJs());
		ArrayList<File> wFileNames = new ArrayList<File>();
		int wMax = (wFiles == null) ? 0 : wFiles.length;
		for (int wI = 0; wI < wMax; wI++) {
			wFileNames.add(wFiles[wI]);
		}
		return wFileNames;
	}

	public IServiceConfig getServiceConfig() {
		return pServiceConfig;
	}

	/**
	 * A new handle is built on each call from the current getDir(), so each subclass decides the
	 * base directory.
	 */
	private CXFileDir getSubDir(String aSubDirName) {
		return new CXFileDir(getDir(), aSubDirName);
	}

	public ITracer getTracer() {
		return pTracer;
	}

	/* (non-Javadoc)
	 * @see qualifier.dirs.IQualifierFileProvider#copyToDirs(qualifier.dirs.IQualifierFileProvider)
	 */
	@Override
	public void copyToDirs(IQualifierFileProvider aQualifierDir) throws Exception {
		// Files flow from this provider's base into the argument's base: this is the source,
		// aQualifierDir is the target (the synchronizer takes the target first).
		this.logStepBegin("copyToDirs");
		CQualifierDirsSynchronizer wSync =
			new CQualifierDirsSynchronizer(aQualifierDir.getDir(), this.getDir());
		wSync.exec();
		this.logStepEnd("copyToDirs");
	}
}
