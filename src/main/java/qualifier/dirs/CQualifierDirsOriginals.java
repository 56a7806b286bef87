/*
 * Supplies the originals folder under the configured install-tool path as the base directory for
 * the docs, images, pdfs, scripts and wsdl lookups inherited from CQualifierDirs. It also writes
 * that path into trace descriptions.
 */
package qualifier.dirs;

import com.adonix.tracecli.CTraceBuffer;
import com.adonix.tracecli.ITracer;
import com.adonix.util.CResources;
import com.adonix.util.CStringFacilities;
import com.adonix.util.CXFileDir;
import com.zenvonor.x3.shared.bundles.services.IServiceConfig;

/**
 * Provider for original resources directories in install-tool:
 * install-tool\originals
 *
 */
public class CQualifierDirsOriginals extends CQualifierDirs {
	static final String ORIGINALS_DIRNAME = "originals";
	/**
	 * Field initializers run after the superclass constructor returns, so getServiceConfig()
	 * already holds the config passed to the constructor.
	 */
	CXFileDir pOriginalsDirs =
		new CXFileDir(getServiceConfig().getInstallToolPath(), ORIGINALS_DIRNAME);

	public CQualifierDirsOriginals(ITracer aTracer, CResources aResources, IServiceConfig aServiceConfig) {
		super(aTracer, aResources, aServiceConfig);
	}

	public StringBuilder addDescrInSB(StringBuilder aSB){
		CStringFacilities.addInStringDescr(aSB, "OriginalsDir", pOriginalsDirs.getAbsolutePath());
		return aSB;
	}

	public CTraceBuffer addDescrInTB(CTraceBuffer aTB){
		aTB.appendDescr("OriginalsDir", new String[]{pOriginalsDirs.getAbsolutePath()});
		return aTB;
	}

	/**
	 * Base directory install-tool\originals.
	 * @see qualifier.dirs.CQualifierDirs#getDir()
	 */
	@Override
	public CXFileDir getDir() {
		// When this provider calls copyToDirs, the folder returned here is the source side of the
		// copy.
		return pOriginalsDirs;
	}

}
