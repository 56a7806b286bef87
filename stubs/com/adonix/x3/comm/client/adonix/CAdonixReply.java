// Stand-in for the adonix server client library (com.adonix.x3.comm.client.adonix), written from its callers.
package com.adonix.x3.comm.client.adonix;

import com.adonix.tracecli.ITracer;

/**
 * The answer to one action: OK, or NOT OK with what went wrong; for a call, its result.
 */
public class CAdonixReply {

    private final int pActionCode;
    private final int pRequestNum;
    private Throwable pThrowable;
    private CAdonixSpgmResult pAdonixSpgmResult;

    public CAdonixReply(ITracer aTracer, int aActionCode, int aRequestNum) {
        pActionCode = aActionCode;
        pRequestNum = aRequestNum;
    }

    public void setStatusNOTOK(Exception aException) {
        pThrowable = aException;
    }

    public boolean hasThrowable() {
        return pThrowable != null;
    }

    public Throwable getThrowable() {
        return pThrowable;
    }

    void setAdonixSpgmResult(CAdonixSpgmResult aResult) {
        pAdonixSpgmResult = aResult;
    }

    public CAdonixSpgmResult getAdonixSpgmResult() {
        return pAdonixSpgmResult;
    }

    public String toStringDescr() {
        return String.format("AdonixReply Action=[%d] Request=[%d] Status=[%s]%s", pActionCode, pRequestNum,
                hasThrowable() ? "NOTOK" : "OK", hasThrowable() ? " Error=[" + pThrowable + "]" : "");
    }
}
