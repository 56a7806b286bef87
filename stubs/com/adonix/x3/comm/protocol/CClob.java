// Stand-in for the adonix server protocol library (com.adonix.x3.comm.protocol), written from its callers.
package com.adonix.x3.comm.protocol;

/**
 * A long text value.
 */
public class CClob {

    private final String pText;

    public CClob(String aText) {
        pText = aText;
    }

    @Override
    public String toString() {
        return pText;
    }
}
