// Stand-in for the adonix scripting library (com.adonix.scripting), written from its callers; the engine is Nashorn.
package com.adonix.scripting;

import com.adonix.util.rsrc.CXRsrcProviderFile;
import com.adonix.util.rsrc.CXRsrcUriPath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A main script and the scripts it includes from the same provider, each once: a line
 * "//@include other.js" stands for the code of other.js in the merged code.
 */
public class CXJsSourceMain {

    static final String INCLUDE = "//@include ";

    private final String pName;
    private final Map<String, String> pSources = new LinkedHashMap<String, String>();
    private final StringBuilder pMergedCode = new StringBuilder();
    private final List<String> pLineScripts = new ArrayList<String>();
    private final List<Integer> pLineNums = new ArrayList<Integer>();

    CXJsSourceMain(CXRsrcProviderFile aProvider, CXRsrcUriPath aPath) throws CXJsException {
        pName = aPath.getPath();
        merge(aProvider, pName);
    }

    private void merge(CXRsrcProviderFile aProvider, String aName) throws CXJsException {
        if (pSources.containsKey(aName)) {
            return;
        }
        String wText;
        try {
            wText = aProvider.readText(new CXRsrcUriPath(aName));
        } catch (IOException e) {
            throw new CXJsException(new CXJsExcepCtx(aName, -1, "can't read the script: " + e), e);
        }
        pSources.put(aName, wText);
        String[] wLines = wText.split("\\r?\\n", -1);
        for (int wI = 0; wI < wLines.length; wI++) {
            String wLine = wLines[wI].trim();
            if (wLine.startsWith(INCLUDE)) {
                merge(aProvider, wLine.substring(INCLUDE.length()).trim());
            } else {
                pMergedCode.append(wLines[wI]).append('\n');
                pLineScripts.add(aName);
                pLineNums.add(wI + 1);
            }
        }
    }

    String getName() {
        return pName;
    }

    /**
     * @return each source apart, under its name
     */
    public String getSources() {
        StringBuilder wSB = new StringBuilder();
        pSources.forEach((wName, wText) -> wSB.append("=== ").append(wName).append(" ===\n").append(wText).append('\n'));
        return wSB.toString();
    }

    public String getMergedCode() {
        return pMergedCode.toString();
    }

    /**
     * @param aMergedLine a line of the merged code, from 1, or -1 when unknown
     */
    CXJsException newException(String aMessage, int aMergedLine, Throwable aCause) {
        if (aMergedLine < 1 || aMergedLine > pLineNums.size()) {
            return new CXJsException(new CXJsExcepCtx(pName, -1, aMessage), aCause);
        }
        return new CXJsException(new CXJsExcepCtx(pLineScripts.get(aMergedLine - 1), pLineNums.get(aMergedLine - 1), aMessage), aCause);
    }
}
