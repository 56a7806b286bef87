// Stand-in for the adonix server client library (com.adonix.x3.comm.client.adonix), written from its callers.
package com.adonix.x3.comm.client.adonix;

import com.adonix.tracecli.ITracer;

/**
 * The client's settings: the connection time-out, and the session language taken when the
 * context gives none.
 */
public class CAdonixConfig {

    private static final int TIMEOUT_MS = 10000;

    private String pDefaultLanguage = "ENG";

    public static CAdonixConfig getDefaultConfig(ITracer aTracer) {
        return new CAdonixConfig();
    }

    public void setFrenchDefaultParams() {
        pDefaultLanguage = "FRA";
    }

    int getTimeoutMs() {
        return TIMEOUT_MS;
    }

    String getDefaultLanguage() {
        return pDefaultLanguage;
    }
}
