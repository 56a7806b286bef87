// Stand-in for the adonix server client library (com.adonix.x3.comm.client.adonix), written from its callers.
package com.adonix.x3.comm.client.adonix;

import com.adonix.x3.comm.protocol.CStructParam;
import com.adonix.x3.comm.protocol.CStructResu;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * What a subprogram answered: an error, or its result and the values it returned in its
 * arguments.
 */
public class CAdonixSpgmResult {

    private String pErrDescr;
    private CStructResu pResu;
    private final ArrayList<CStructParam> pTblParam = new ArrayList<CStructParam>();

    CAdonixSpgmResult(DataInputStream aIn) throws IOException {
        if (aIn.readBoolean()) {
            pErrDescr = aIn.readUTF();
            return;
        }
        pResu = CStructResu.read(aIn);
        for (int wI = aIn.readInt(); wI > 0; wI--) {
            pTblParam.add(CStructParam.read(aIn));
        }
    }

    public boolean hasErr() {
        return pErrDescr != null;
    }

    public String getErrDescr() {
        return pErrDescr;
    }

    public boolean hasReturnedParams() {
        return !pTblParam.isEmpty();
    }

    public CStructResu getResu() {
        return pResu;
    }

    public ArrayList<CStructParam> getTblParam() {
        return pTblParam;
    }

    public int getNbParams() {
        return pTblParam.size();
    }
}
