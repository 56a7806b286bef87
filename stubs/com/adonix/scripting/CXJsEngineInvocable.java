// Stand-in for the adonix scripting library (com.adonix.scripting), written from its callers; the engine is Nashorn.
package com.adonix.scripting;

import com.adonix.tracecli.ITracer;

import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

/**
 * An engine that has a script to run and the names bound for it.
 */
public class CXJsEngineInvocable {

    private final ScriptEngine pEngine;
    private final CXJsSourceMain pMain;
    private final List<String> pAttrNames = new ArrayList<String>();

    CXJsEngineInvocable(ScriptEngine aEngine, CXJsSourceMain aMain) {
        pEngine = aEngine;
        pMain = aMain;
    }

    public Object eval(CXJsSourceMain aMain) throws CXJsException {
        pEngine.put(ScriptEngine.FILENAME, aMain.getName());
        try {
            return pEngine.eval(aMain.getMergedCode());
        } catch (ScriptException e) {
            throw aMain.newException(e.getMessage(), e.getLineNumber(), e);
        }
    }

    public void setAttrEngine(String aName, Object aValue) {
        pEngine.put(aName, aValue);
        pAttrNames.add(aName);
    }

    public Object invokeFunction(String aName, ITracer aTracer, Object... aArgs) throws CXJsException {
        try {
            return ((Invocable) pEngine).invokeFunction(aName, aArgs);
        } catch (ScriptException e) {
            throw pMain.newException(e.getMessage(), e.getLineNumber(), e);
        } catch (NoSuchMethodException e) {
            throw pMain.newException("no function " + aName + "(): " + e.getMessage(), -1, e);
        } catch (RuntimeException e) {
            throw pMain.newException(aName + "(): " + e, -1, e);
        }
    }

    public String descrToString() {
        return String.format("JsEngineInvocable Engine=[%s %s] Script=[%s] Attrs=%s", pEngine.getFactory().getEngineName(),
                pEngine.getFactory().getEngineVersion(), pMain.getName(), pAttrNames);
    }
}
