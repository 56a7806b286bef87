// Stand-in for the adonix trace client library (com.adonix.tracecli), written from its callers.
package com.adonix.tracecli;

/**
 * A tracer that traces nothing: no level passes its filter.
 */
public class CTracerNull implements ITracer {

    private static final CTracerNull sInstance = new CTracerNull();

    public static CTracerNull getInstance() {
        return sInstance;
    }

    @Override
    public boolean traceLevelFilter(int aLevel) {
        return false;
    }

    @Override
    public CTraceBuffer popTraceBuffer() {
        return new CTraceBuffer();
    }

    @Override
    public void pushTraceBuffer(CTraceBuffer aTB) {
    }

    @Override
    public void trace(Object aWho, int aLevel, CTraceBuffer aTB) {
    }

    @Override
    public void trace(Object aWho, String aWhere, Throwable aThrowable) {
    }
}
