// Stand-in for the adonix trace client library (com.adonix.tracecli), written from its callers.
package com.adonix.tracecli;

/**
 * A tracer: a caller asks whether a level is traced, fills a buffer and hands it back.
 */
public interface ITracer {

    boolean traceLevelFilter(int aLevel);

    CTraceBuffer popTraceBuffer();

    void pushTraceBuffer(CTraceBuffer aTB);

    void trace(Object aWho, int aLevel, CTraceBuffer aTB);

    void trace(Object aWho, String aWhere, Throwable aThrowable);
}
