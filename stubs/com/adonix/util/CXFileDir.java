// Stand-in for the adonix utility library (com.adonix.util), written from its callers.
package com.adonix.util;

import java.io.IOException;

public class CXFileDir extends CXFileBase {

    public CXFileDir(String aParentPath, String aName) {
        super(aParentPath, aName);
    }

    public CXFileDir(CXFileDir aParent, String aName) {
        super(aParent, aName);
    }

    /**
     * Creates this folder and the missing ones above it.
     */
    public void createHierarchy() throws IOException {
        if (!isDirectory() && !mkdirs()) {
            throw new IOException("can't create dir [" + getAbsolutePath() + "]");
        }
    }
}
