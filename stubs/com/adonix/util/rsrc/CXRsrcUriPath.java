// Stand-in for the adonix utility library (com.adonix.util.rsrc), written from its callers.
package com.adonix.util.rsrc;

/**
 * The path of a resource inside a provider, '/' separated.
 */
public class CXRsrcUriPath {

    private final String pPath;

    public CXRsrcUriPath(String aPath) {
        pPath = aPath;
    }

    public String getPath() {
        return pPath;
    }

    @Override
    public String toString() {
        return pPath;
    }
}
