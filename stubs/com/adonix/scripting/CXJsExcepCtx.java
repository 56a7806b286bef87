// Stand-in for the adonix scripting library (com.adonix.scripting), written from its callers; the engine is Nashorn.
package com.adonix.scripting;

/**
 * Where a script failed: the script, the line where known (else -1), and the message.
 */
public class CXJsExcepCtx {

    private final String pScript;
    private final int pLine;
    private final String pMessage;

    CXJsExcepCtx(String aScript, int aLine, String aMessage) {
        pScript = aScript;
        pLine = aLine;
        pMessage = aMessage;
    }

    public String descrToString() {
        return String.format("Script=[%s] Line=[%s] Message=[%s]", pScript, pLine < 0 ? "?" : pLine, pMessage);
    }
}
