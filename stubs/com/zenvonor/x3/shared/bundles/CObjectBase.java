// Stand-in for the shared bundles library (com.zenvonor.x3.shared.bundles), written from its callers.
package com.zenvonor.x3.shared.bundles;

import com.adonix.util.IXLogBase;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An object with its own log: java.util.logging, under its class name, at level FINE.
 */
public class CObjectBase {

    private final Logger pLogger = Logger.getLogger(getClass().getName());

    private final IXLogBase pXLogBase = new IXLogBase() {
        private String pStep = "";

        @Override
        public void logBeginStep(String aText) {
            pStep = aText;
            logWrite("%s begin", aText);
        }

        @Override
        public String logEndStep() {
            logWrite("%s end", pStep);
            return pStep;
        }

        @Override
        public void logWrite(String aText) {
            pLogger.log(Level.FINE, aText);
        }
    };

    public IXLogBase getXLogBase() {
        return pXLogBase;
    }

    public void log(String aFormat, Object... aArgs) {
        pXLogBase.logWrite(aFormat, aArgs);
    }

    public void logStepBegin(String aStep) {
        pXLogBase.logBeginStep(aStep);
    }

    public void logStepEnd(String aStep) {
        pXLogBase.logEndStep();
    }
}
