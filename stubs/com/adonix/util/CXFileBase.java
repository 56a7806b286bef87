// Stand-in for the adonix utility library (com.adonix.util), written from its callers.
package com.adonix.util;

import java.io.File;

/**
 * A file or a folder.
 */
public class CXFileBase extends File {

    public CXFileBase(String aPath) {
        super(aPath);
    }

    public CXFileBase(File aParent, String aName) {
        super(aParent, aName);
    }

    public CXFileBase(String aParentPath, String aName) {
        super(aParentPath, aName);
    }
}
