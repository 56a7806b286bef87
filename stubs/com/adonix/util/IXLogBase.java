// Stand-in for the adonix utility library (com.adonix.util), written from its callers.
package com.adonix.util;

/**
 * A log of lines grouped in steps. The formatted and throwable forms end in logWrite(String).
 */
public interface IXLogBase {

    void logBeginStep(String aText);

    /**
     * @return the text of the step that ends
     */
    String logEndStep();

    void logWrite(String aText);

    default void logWrite(String aFormat, Object... aArgs) {
        logWrite(String.format(aFormat, aArgs));
    }

    default void logWrite(Throwable e) {
        for (Throwable wT = e; wT != null; wT = wT.getCause()) {
            logWrite((wT == e ? "" : "Caused by: ") + wT);
        }
    }
}
