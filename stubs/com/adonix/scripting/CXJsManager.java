// Stand-in for the adonix scripting library (com.adonix.scripting), written from its callers; the engine is Nashorn.
package com.adonix.scripting;

import com.adonix.tracecli.ITracer;
import com.adonix.util.rsrc.CXRsrcProviderFile;
import com.adonix.util.rsrc.CXRsrcUriPath;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Reads scripts and makes the engines that run them.
 */
public class CXJsManager {

    private final String pEngineName;
    private final NashornScriptEngineFactory pFactory = new NashornScriptEngineFactory();

    public CXJsManager(String aEngineName) {
        pEngineName = aEngineName;
    }

    public String descrToString() {
        return String.format("JsManager Engine=[%s] Impl=[%s %s] Language=[%s %s]", pEngineName,
                pFactory.getEngineName(), pFactory.getEngineVersion(), pFactory.getLanguageName(), pFactory.getLanguageVersion());
    }

    public CXJsSourceMain getMainSource(CXRsrcProviderFile aProvider, CXRsrcUriPath aPath, ITracer aTracer) throws CXJsException {
        return new CXJsSourceMain(aProvider, aPath);
    }

    /**
     * A new engine, whose scripts see the classes of this bundle.
     */
    public CXJsEngineInvocable getScriptEngineInvocable(CXJsSourceMain aMain) throws CXJsException {
        if (!pFactory.getNames().contains(pEngineName)) {
            throw aMain.newException("no script engine named " + pEngineName, -1, null);
        }
        return new CXJsEngineInvocable(pFactory.getScriptEngine(CXJsManager.class.getClassLoader()), aMain);
    }
}
