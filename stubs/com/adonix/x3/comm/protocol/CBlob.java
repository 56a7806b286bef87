// Stand-in for the adonix server protocol library (com.adonix.x3.comm.protocol), written from its callers.
package com.adonix.x3.comm.protocol;

import java.io.UnsupportedEncodingException;

/**
 * A binary value.
 */
public class CBlob {

    private final byte[] pBytes;

    /**
     * @param aValue a text, kept as its UTF-8 bytes
     */
    public CBlob(String aValue) throws UnsupportedEncodingException {
        this(aValue.getBytes("UTF-8"));
    }

    public CBlob(byte[] aBytes) {
        pBytes = aBytes;
    }

    byte[] getBytes() {
        return pBytes;
    }

    @Override
    public String toString() {
        return "CBlob[" + pBytes.length + " bytes]";
    }
}
