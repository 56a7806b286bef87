// Stand-in for the adonix server client library (com.adonix.x3.comm.client.adonix), written from its callers.
package com.adonix.x3.comm.client.adonix;

/**
 * Where and as whom a session is opened.
 */
public class CAdonixContext {

    private String pServerHostname;
    private String pServerPort;
    private String pOSUserId;
    private String pOSPassword;
    private String pX3Folder;
    private String pX3UserId;
    private String pX3Password;
    private String pX3Language;
    private int pX3SessionWeight;

    public void setServerHostname(String aValue) {
        pServerHostname = aValue;
    }

    public void setServerPort(String aValue) {
        pServerPort = aValue;
    }

    public void setOSUserId(String aValue) {
        pOSUserId = aValue;
    }

    public void setOSPassword(String aValue) {
        pOSPassword = aValue;
    }

    public void setX3Folder(String aValue) {
        pX3Folder = aValue;
    }

    public void setX3UserId(String aValue) {
        pX3UserId = aValue;
    }

    public void setX3Password(String aValue) {
        pX3Password = aValue;
    }

    public void setX3Language(String aValue) {
        pX3Language = aValue;
    }

    public void setX3SessionWeight(int aValue) {
        pX3SessionWeight = aValue;
    }

    String getServerHostname() {
        return pServerHostname;
    }

    String getServerPort() {
        return pServerPort;
    }

    String getX3Folder() {
        return pX3Folder;
    }

    String getX3UserId() {
        return pX3UserId;
    }

    String getX3Password() {
        return pX3Password;
    }

    String getX3Language() {
        return pX3Language;
    }

    int getX3SessionWeight() {
        return pX3SessionWeight;
    }

    public String toStringDescr() {
        return toStringDescr(" ");
    }

    /**
     * @return the fields, one per separator; passwords are hidden
     */
    public String toStringDescr(String aSeparator) {
        return String.join(aSeparator, "ServerHostname=[" + pServerHostname + "]", "ServerPort=[" + pServerPort + "]",
                "OSUserId=[" + pOSUserId + "]", "OSPassword=[" + hide(pOSPassword) + "]", "X3Folder=[" + pX3Folder + "]",
                "X3UserId=[" + pX3UserId + "]", "X3Password=[" + hide(pX3Password) + "]", "X3Language=[" + pX3Language + "]",
                "X3SessionWeight=[" + pX3SessionWeight + "]");
    }

    private static String hide(String aPassword) {
        return aPassword == null ? null : "****";
    }
}
