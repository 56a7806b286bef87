// Stand-in for the adonix utility library (com.adonix.util), written from its callers.
package com.adonix.util;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks a from-folder deeply beside a target folder: an entry missing in the target goes to
 * doAddOne, one on both sides to doSyncOne, one only in the target to doDeleteOne, each side
 * seen through its filter.
 */
public abstract class CXFileDirSynchronizer {

    private final CXFileDir pTargetDir;
    private final CXFileDir pFromDir;
    private IXLogBase pLogger;

    public CXFileDirSynchronizer(CXFileDir aTargetDir, CXFileDir aFromDir) throws Exception {
        pTargetDir = aTargetDir;
        pFromDir = aFromDir;
    }

    public CXFileDir getFromDir() {
        return pFromDir;
    }

    public CXFileDir getTargetDir() {
        return pTargetDir;
    }

    protected abstract void doAddOne(CXFile aFrom, String aKey, CXFileDir aTargetDir) throws Exception;

    protected abstract void doSyncOne(CXFile aFrom, CXFile aTarget) throws Exception;

    protected abstract void doDeleteOne(CXFile aTarget) throws Exception;

    /**
     * @return the filter of the from side, null for every entry
     */
    protected FileFilter getFileFiletFrom() {
        return null;
    }

    protected FileFilter getFileFiletTarget() {
        return null;
    }

    protected void setLogger(IXLogBase aLogger) {
        pLogger = aLogger;
    }

    public void exec() throws Exception {
        pTargetDir.createHierarchy();
        syncDir(pFromDir, pTargetDir);
    }

    private void syncDir(CXFileDir aFromDir, CXFileDir aTargetDir) throws Exception {
        List<String> wTargetNames = listNames(aTargetDir, getFileFiletTarget());
        for (String wName : listNames(aFromDir, getFileFiletFrom())) {
            CXFile wFrom = new CXFile(aFromDir, wName);
            if (wTargetNames.remove(wName)) {
                log("sync [%s]", wFrom);
                doSyncOne(wFrom, new CXFile(aTargetDir, wName));
            } else {
                log("add [%s]", wFrom);
                doAddOne(wFrom, wName, aTargetDir);
            }
            if (wFrom.isDirectory()) {
                syncDir(new CXFileDir(aFromDir, wName), new CXFileDir(aTargetDir, wName));
            }
        }
        for (String wName : wTargetNames) {
            log("delete [%s]", wName);
            doDeleteOne(new CXFile(aTargetDir, wName));
        }
    }

    private static List<String> listNames(CXFileDir aDir, FileFilter aFilter) {
        List<String> wNames = new ArrayList<String>();
        File[] wFiles = aDir.listFiles(aFilter);
        if (wFiles != null) {
            for (File wFile : wFiles) {
                wNames.add(wFile.getName());
            }
        }
        wNames.sort(null);
        return wNames;
    }

    private void log(String aFormat, Object aArg) {
        if (pLogger != null) {
            pLogger.logWrite(aFormat, aArg);
        }
    }
}
