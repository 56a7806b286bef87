// Stand-in for the adonix utility library (com.adonix.util), written from its callers.
package com.adonix.util;

/**
 * A text file.
 */
public class CXFileText extends CXFile {

    public CXFileText(CXFileDir aDir, String aName) {
        super(aDir, aName);
    }
}
