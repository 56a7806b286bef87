// Stand-in for the adonix scripting library (com.adonix.scripting), written from its callers; the engine is Nashorn.
package com.adonix.scripting;

/**
 * A script that can't be read, compiled or run.
 */
public class CXJsException extends Exception {

    private static final long serialVersionUID = 1L;

    private final CXJsExcepCtx pExcepCtx;

    CXJsException(CXJsExcepCtx aExcepCtx, Throwable aCause) {
        super(aExcepCtx.descrToString(), aCause);
        pExcepCtx = aExcepCtx;
    }

    public CXJsExcepCtx getExcepCtx() {
        return pExcepCtx;
    }
}
