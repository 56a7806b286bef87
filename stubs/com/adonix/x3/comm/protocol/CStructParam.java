// Stand-in for the adonix server protocol library (com.adonix.x3.comm.protocol), written from its callers.
package com.adonix.x3.comm.protocol;

import com.adonix.tracecli.CTraceBuffer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A value that a subprogram returns in one of its arguments: the argument's index, from 0, and
 * the slot in it, from 0.
 */
public class CStructParam {

    private final int pParamNum;
    private final int pPoste;
    private final CStructResu pResu;

    CStructParam(int aParamNum, int aPoste, CStructResu aResu) {
        pParamNum = aParamNum;
        pPoste = aPoste;
        pResu = aResu;
    }

    public int getParamNum() {
        return pParamNum;
    }

    public int getParamIdx() {
        return pParamNum;
    }

    public int getParamPoste() {
        return pPoste;
    }

    public Object getValue() {
        return pResu.getValue();
    }

    public CStructResu getResu() {
        return pResu;
    }

    void write(DataOutputStream aOut) throws IOException {
        aOut.writeInt(pParamNum);
        aOut.writeInt(pPoste);
        pResu.write(aOut);
    }

    public static CStructParam read(DataInputStream aIn) throws IOException {
        return new CStructParam(aIn.readInt(), aIn.readInt(), CStructResu.read(aIn));
    }

    public CTraceBuffer addDescrInTB(CTraceBuffer aTB) {
        aTB.appendDescr("ParamNum", pParamNum);
        aTB.appendDescr("Poste", pPoste);
        return pResu.addDescrInTB(aTB);
    }
}
