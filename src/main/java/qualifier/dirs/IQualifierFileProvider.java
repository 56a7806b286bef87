package qualifier.dirs;

import com.adonix.util.CXFileDir;
import com.adonix.util.CXFileText;

import java.io.File;
import java.util.List;

public interface IQualifierFileProvider {

	/**
	 * Synchronize qualifier files from this directories to aTarget.
	 * @param aTarget where to copy.
	 * @throws Exception
	 */
	public void copyToDirs(IQualifierFileProvider aTarget) throws Exception;

	/**
	 * Base directory of qualifier in installation.
	 * @return directory of qualifier.
	 */
	public CXFileDir getDir();

	/**
	 * Each path getter returns the absolute path of aFileName joined to the matching sub-directory
	 * of getDir().
	 */
	public String getDocPath(String aFileName);

	public CXFileDir getDocsDir();

	public String getImagePath(String aFileName);

	public CXFileDir getImagesDir();

	public String getPdfPath(String aFileName);

	public CXFileDir getPdfsDir();

	/**
	 * File Path to a script in the scripts sub-directory.
	 * @param aFileName name of the script file
	 * @return qualifier sub-directory path to a named ressource
	 */
	public String getScriptPath(String aFileName);

	/**
	 * Sub-directory handles resolve to docs, images, pdfs, scripts and wsdl under getDir().
	 */
	public CXFileDir getScriptsDir();

	public CXFileDir getWsdlDir();

	public CXFileText getWsdlFile(String aFileName);

	/**
	 * Path of a file in the wsdl sub-directory of qualifier.
	 * @param aFileName name of the wsdl file
	 * @return qualifier sub-directory path to a named ressource
	 */
	public String getWsdlPath(String aFileName);

	/**
	 * List .js scripts of the scripts directory. 
	 * @return collection of scripts files located in scripts dir.
	 */
	public List<File> listSrcipts() throws Exception;

}
