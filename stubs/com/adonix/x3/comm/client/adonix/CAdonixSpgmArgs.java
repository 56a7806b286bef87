// Stand-in for the adonix server client library (com.adonix.x3.comm.client.adonix), written from its callers.
package com.adonix.x3.comm.client.adonix;

import com.adonix.tracecli.ITracer;
import com.adonix.x3.comm.protocol.CStructResu;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A subprogram call: its name, then each parameter's definition followed by its values.
 */
public class CAdonixSpgmArgs {

    private final String pModuleName;
    private final String pSpgmName;
    private final int pProtocolNum;
    private final List<int[]> pParamDefs = new ArrayList<int[]>();
    private final List<List<CStructResu>> pParamValues = new ArrayList<List<CStructResu>>();

    /**
     * @param aModuleName the module of the subprogram, null to let the server find it
     */
    public CAdonixSpgmArgs(ITracer aTracer, String aModuleName, String aSpgmName, int aProtocolNum) {
        pModuleName = aModuleName;
        pSpgmName = aSpgmName;
        pProtocolNum = aProtocolNum;
    }

    public void addOneParamDef(int aDim, int aNbVal, int aSize, int aType) {
        pParamDefs.add(new int[] { aDim, aNbVal, aSize, aType });
        pParamValues.add(new ArrayList<CStructResu>());
    }

    /**
     * Adds a value to the parameter defined last.
     */
    public void addOneParamValue(CStructResu aValue) {
        pParamValues.get(pParamValues.size() - 1).add(aValue);
    }

    void write(DataOutputStream aOut) throws IOException {
        aOut.writeUTF(pSpgmName);
        aOut.writeUTF(pModuleName == null ? "" : pModuleName);
        aOut.writeInt(pProtocolNum);
        aOut.writeInt(pParamDefs.size());
        for (int wI = 0; wI < pParamDefs.size(); wI++) {
            for (int wField : pParamDefs.get(wI)) {
                aOut.writeInt(wField);
            }
            aOut.writeInt(pParamValues.get(wI).size());
            for (CStructResu wValue : pParamValues.get(wI)) {
                wValue.write(aOut);
            }
        }
    }
}
