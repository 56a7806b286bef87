package qualifier.dirs;

public interface IQualifierRsrcProvider extends IQualifierFileProvider {

	/**
	 * Contruct URL for a script resource of qualifier.
	 * Pattern: http://%host:%port/data/qualifier/scripts/%file 
	 * @param aFileName name of the script file
	 * @return URL: http://host.example:8124/data/qualifier/scripts/sales.js
	 */
	public String getScriptUrl(String aFileName);
	/**
	 * Same pattern as getScriptUrl, with the docs, images or pdfs segment in place of scripts.
	 */
	public String getDocUrl(String aFileName);
	public String getImageUrl(String aFileName);
	public String getPdfUrl(String aFileName);

}
