// Stand-in for the adonix utility library (com.adonix.util), written from its callers.
package com.adonix.util;

public class CStringFacilities {

    /**
     * Appends "aName=[aValue] " to aSB.
     */
    public static StringBuilder addInStringDescr(StringBuilder aSB, String aName, String aValue) {
        return aSB.append(aName).append("=[").append(aValue).append("] ");
    }
}
