/*
 * Supplies the qualifier folder under the configured install data path as the base for the
 * inherited file lookups. It also builds HTTP URLs to the same docs, images, pdfs and scripts
 * sub-directories. Each URL method takes its prefix from getSubDirUrl, which reads the host and
 * port configuration properties on every call, and then appends the file name.
 */
package qualifier.dirs;

import com.adonix.tracecli.CTraceBuffer;
import com.adonix.tracecli.ITracer;
import com.adonix.util.CResources;
import com.adonix.util.CStringFacilities;
import com.adonix.util.CXFileDir;
import com.zenvonor.x3.shared.bundles.services.IServiceConfig;

/**
 * The same qualifier sub-directories are reachable both as file paths from the base class and as
 * URLs from this class.
 */
public class CQualifierDirsWork extends CQualifierDirs implements IQualifierRsrcProvider {
	static final String DATA_HTTPALIAS = "data";
	static final String QUALIFIER_DIRNAME = "qualifier";

	// structure dir in data\qualifier
	CXFileDir pQualifierDirs = 
		new CXFileDir(getServiceConfig().getInstallDataPath(), QUALIFIER_DIRNAME);

	public CQualifierDirsWork(ITracer aTracer, CResources aResources, IServiceConfig aServiceConfig) {
		super(aTracer, aResources, aServiceConfig);
	}

	public StringBuilder addDescrInSB(StringBuilder aSB){
		CStringFacilities.addInStringDescr(aSB, "WorkingDir", pQualifierDirs.getAbsolutePath());
		return aSB;
	}
	
	public CTraceBuffer addDescrInTB(CTraceBuffer aTB){
		aTB.appendDescr("WorkingDir", new String[]{pQualifierDirs.getAbsolutePath()});
		return aTB;
	}
	/**
	 * If the property comes back null, StringBuilder appends the text "null" and the URL host
	 * becomes that word.
	 */
	private String getConfigHostName(){
		return getServiceConfig().getProperty("all.host.localhost");
	}

	private String getConfigHttpPort(){
		return getServiceConfig().getProperty("runtime.service.httpport");
	};

	/**
	 * Base directory data\qualifier.
	 * @see qualifier.dirs.CQualifierDirs#getDir()
	 */
	@Override
	public CXFileDir getDir() {
		return pQualifierDirs;
	}


	@Override
	public String getScriptUrl(String aFileName) {
		StringBuilder wSB = getSubDirUrl(SCRIPTS_NAME);
		wSB.append(aFileName);
		return wSB.toString();
	}
	@Override
	public String getDocUrl(String aFileName) {
		StringBuilder wSB = getSubDirUrl(DOCS_NAME);
		wSB.append(aFileName);
		return wSB.toString();
	}
	@Override
	public String getImageUrl(String aFileName) {
		// The file name is appended without URL encoding, so spaces or characters such as # pass
		// through exactly as given.
		StringBuilder wSB = getSubDirUrl(IMAGES_NAME);
		wSB.append(aFileName);
		return wSB.toString();
	}
	@Override
	public String getPdfUrl(String aFileName) {
		StringBuilder wSB = getSubDirUrl(PDFS_NAME);
		wSB.append(aFileName);
		return wSB.toString();
	}
	
	/**
	 * Contruct URL for resource aSubDirName of qualifier.
	 * Pattern: http://%host:%port/data/qualifier/%subdir/ 
	 * - %host is supplied by configuration localhost name.
	 * - %port is supplied by configuration http service port.
	 * @param aSubDirName sub-directory of qualifier directories
	 * @return URL prefix, for instance: http://host.example:8124/data/qualifier/scripts/
	 */
	private StringBuilder getSubDirUrl(String aSubDirName) {
		// A new builder is made on each call, so callers can append to the result without
		// affecting other URLs.
		StringBuilder wSB = new StringBuilder();
		wSB.append("http://");
		wSB.append(getConfigHostName());
		wSB.append(':');
		wSB.append(getConfigHttpPort());
		wSB.append('/').append(DATA_HTTPALIAS);
		wSB.append('/').append(QUALIFIER_DIRNAME);
		wSB.append('/').append(aSubDirName);
		// Because the prefix always ends with '/', callers append a bare file name with no
		// separator.
		wSB.append('/');
		return wSB;
	}

}
