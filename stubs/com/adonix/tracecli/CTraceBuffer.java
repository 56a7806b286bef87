// Stand-in for the adonix trace client library (com.adonix.tracecli), written from its callers.
package com.adonix.tracecli;

import java.util.Arrays;

/**
 * The text of one trace line.
 */
public class CTraceBuffer {

    private final StringBuilder pSB = new StringBuilder();

    public CTraceBuffer appendMethodName(String aName) {
        pSB.append(aName).append("() ");
        return this;
    }

    public CTraceBuffer append(String aText) {
        pSB.append(aText);
        return this;
    }

    public CTraceBuffer append(char aChar) {
        pSB.append(aChar);
        return this;
    }

    public CTraceBuffer appendDescr(String aName, String[] aValues) {
        return append(aName + "=" + Arrays.toString(aValues) + " ");
    }

    public CTraceBuffer appendDescr(String aName, boolean aValue) {
        return append(aName + "=[" + aValue + "] ");
    }

    public CTraceBuffer appendDescr(String aName, int aValue) {
        return append(aName + "=[" + aValue + "] ");
    }

    @Override
    public String toString() {
        return pSB.toString();
    }
}
