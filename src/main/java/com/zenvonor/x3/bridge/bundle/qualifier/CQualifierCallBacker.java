/*
 * Lets a caller open, use and close a connection to a remote server through CAdonixClient, and
 * offers helpers for paths, files, dates and values. adonixCreate builds a connection context from
 * the service configuration and connects the shared client. callui then encodes its arguments as
 * parameter definitions and values, sends a remote call, copies returned values back into the
 * caller's argument arrays and returns the result value. adonixDestroy or destroy disconnects and
 * drops the client. Failures in create and destroy are recorded in the reply and written to the
 * command logger rather than thrown, while callui logs and rethrows.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

import com.adonix.tracecli.CTraceBuffer;
import com.adonix.tracecli.ITracer;
import com.adonix.util.CResources;
import com.adonix.util.CStringFacilities;
import com.adonix.util.CXFile;
import com.adonix.util.CXFileText;
import com.adonix.util.IXLogBase;
import com.adonix.x3.comm.client.adonix.CAdonixClient;
import com.adonix.x3.comm.client.adonix.CAdonixConfig;
import com.adonix.x3.comm.client.adonix.CAdonixContext;
import com.adonix.x3.comm.client.adonix.CAdonixReply;
import com.adonix.x3.comm.client.adonix.CAdonixRequest;
import com.adonix.x3.comm.client.adonix.CAdonixSpgmArgs;
import com.adonix.x3.comm.client.adonix.CAdonixSpgmResult;
import com.adonix.x3.comm.protocol.CBlob;
import com.adonix.x3.comm.protocol.CClob;
import com.adonix.x3.comm.protocol.CStructParam;
import com.adonix.x3.comm.protocol.CStructResu;
import com.zenvonor.x3.shared.bundles.CObjectBase;
import com.zenvonor.x3.shared.bundles.services.IServiceConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import qualifier.dirs.IQualifierRsrcProvider;

public class CQualifierCallBacker extends CObjectBase implements IXLogBase {

    /**
     * Message keys resolved through pResources when a returned parameter cannot be written back
     * into the caller's arguments.
     */
    private static final String MESS_CANT_FIND_POST = "err.param.table.idx";

    private static final String MESS_NOT_TABLE = "err.param.not.table";

    /**
     * Shared connection: null until adonixCreate makes it, kept across failed connects, and set
     * back to null by adonixDestroy; callui and getAdonixClient read it directly.
     */
    private CAdonixClient pAdonixClient = null;

    /**
     * Receives step markers, configuration dumps, replies and errors; the IXLogBase methods of
     * this class forward to it.
     */
    private IXLogBase pCommandLogger;

    private String pName;

    private CResources pResources;

    private IQualifierRsrcProvider pRsrcProvider;

    private IServiceConfig pServiceConfig;

    private ITracer pTracer;

    public CQualifierCallBacker(ITracer aTracer, String aName, IXLogBase aCommandLogger, CResources aResources,
            IServiceConfig aServiceConfig, IQualifierRsrcProvider aRsrcProvider) {
        super();
        pName = aName;
        pTracer = aTracer;
        pCommandLogger = aCommandLogger;
        pServiceConfig = aServiceConfig;
        pRsrcProvider = aRsrcProvider;
        pResources = aResources;
    }

    public StringBuilder addDescrInSB(StringBuilder aSB) {
        CStringFacilities.addInStringDescr(aSB, "Name", getName());
        return aSB;
    }

    public CTraceBuffer addDescrInTB(CTraceBuffer aTB) {
        aTB.appendDescr("Name", new String[] { getName() });
        return aTB;
    }

    /**
     * Makes the client on first use and connects it with a context built from the configuration.
     * An already connected client, or any exception during config or connect, is reported only as
     * a NOT OK reply in the log; nothing is thrown to the caller.
     */
    public void adonixCreate() throws Exception {
        pCommandLogger.logBeginStep("adonixCreate");

        CAdonixReply wAdonixReply = new CAdonixReply(pTracer, 1, 1);
        if (pAdonixClient != null && pAdonixClient.isServerConnected()) { // le client existe et est connecte
            wAdonixReply.setStatusNOTOK(new Exception("connection already opened"));
        } else {
            CAdonixContext wAdonixContext = buildAdonixContext();
            String wSeparator = "\n\t";
            pCommandLogger.logWrite("Current config:%s%s", wSeparator, wAdonixContext.toStringDescr(wSeparator));
            // Each trace block pops a buffer from the tracer and pushes it back after tracing, so
            // the pop and push must stay paired.
            if (pTracer.traceLevelFilter(1)) {
                CTraceBuffer wTB = pTracer.popTraceBuffer();
                wTB.appendMethodName("displayAdonixCreate");
                wTB.append("CONTEXT");
                wTB.append(wAdonixContext.toStringDescr());
                pTracer.trace(this, 1, wTB);
                pTracer.pushTraceBuffer(wTB);
            }
            try {
                CAdonixConfig wConfig = CAdonixConfig.getDefaultConfig(pTracer);
                wConfig.setFrenchDefaultParams();
                // The client is reused after a failed connect, since only a null field triggers a
                // new one.
                if (pAdonixClient == null) {
                    if (pTracer.traceLevelFilter(1)) {
                        CTraceBuffer wTB = pTracer.popTraceBuffer();
                        wTB.appendMethodName("adonixCreate");
                        wTB.append("NEW CLIENT");
                        pTracer.trace(this, 1, wTB);
                        pTracer.pushTraceBuffer(wTB);
                    }
                    pAdonixClient = new CAdonixClient(pTracer, wConfig);
                }
                if (pTracer.traceLevelFilter(1)) {
                    CTraceBuffer wTB = pTracer.popTraceBuffer();
                    wTB.appendMethodName("adonixCreate");
                    wTB.append("CONNECT");
                    pTracer.trace(this, 1, wTB);
                    pTracer.pushTraceBuffer(wTB);
                }
                wAdonixReply = pAdonixClient.connect(wAdonixContext, wAdonixReply);
            } catch (Exception e) {
                // Disconnect on failure so a half-open client is not left behind before the error
                // goes into the reply.
                if (pAdonixClient != null) {
                    pAdonixClient.deconnect();
                }
                pTracer.trace(this, ".adonixCreate", e);
                wAdonixReply.setStatusNOTOK(e);
            }
        }
        pCommandLogger.logWrite(wAdonixReply.toStringDescr());

        pCommandLogger.logEndStep();
    }

    /**
     * Disconnects through a request tied to the current reply and clears the field even when the
     * disconnect throws, so the next adonixCreate starts from a new client. With no client, only a
     * NOT OK reply is logged.
     */
    public void adonixDestroy() {
        pCommandLogger.logBeginStep("adonixDestroy");

        CAdonixReply wAdonixReply = new CAdonixReply(pTracer, 1075, 1);
        if (pAdonixClient == null) {
            wAdonixReply.setStatusNOTOK(new Exception("no connection opened"));
        } else {
            try {
                CAdonixRequest wRequest = new CAdonixRequest(pAdonixClient, wAdonixReply);
                wAdonixReply = pAdonixClient.deconnect(wRequest);
            } catch (Exception e) {
                pTracer.trace(this, ".adonixDestroy", e);
                wAdonixReply.setStatusNOTOK(e);
            }
            pAdonixClient = null;
        }
        pCommandLogger.logWrite(wAdonixReply.toStringDescr());

        pCommandLogger.logEndStep();
    }

    /**
     * Host, port and language come from the service configuration; the operating-system and X3
     * identity fields and the session weight are fixed literals.
     */
    private CAdonixContext buildAdonixContext() {
        CAdonixContext wAdonixContext = new CAdonixContext();
        wAdonixContext.setServerHostname(getConfigHostName());
        wAdonixContext.setServerPort(getConfigDeamonPort());
        wAdonixContext.setOSUserId("DUMMY_OSUSER");
        wAdonixContext.setOSPassword("DUMMY_OSPASS");
        wAdonixContext.setX3Folder("DUMMY_FOLDER");
        wAdonixContext.setX3UserId("DUMMY_USER");
        wAdonixContext.setX3Password("DUMMY_PASS");
        wAdonixContext.setX3Language(getConfigLanguage());
        wAdonixContext.setX3SessionWeight(21);
        return wAdonixContext;
    }

    /**
     * Needs a connected client from adonixCreate; with a null client the first call throws
     * NullPointerException, which is logged and rethrown like any other failure. Array arguments
     * may be changed in place when the server returns parameter values, and the returned object is
     * the value of the result structure.
     */
    public Object callui(String aMethoId, Object... aArgs) throws Throwable {
        try {
            int wProtocolNum = getAdonixClient().getRemoteProtocolNum();
            CAdonixSpgmArgs wAdonixSpgmArgs = new CAdonixSpgmArgs(pTracer, null, aMethoId, wProtocolNum);
            wAdonixSpgmArgs = funextBuildSpgmArgs(wAdonixSpgmArgs, aArgs);

            CAdonixReply wReply = getAdonixClient().sendActionCallRemote(wAdonixSpgmArgs);
            // A transport throwable takes precedence over a server-side error, which is turned
            // into an Exception carrying its description.
            if (wReply.hasThrowable()) {
                throw wReply.getThrowable();
            }
            if (wReply.getAdonixSpgmResult().hasErr()) {
                throw new Exception(wReply.getAdonixSpgmResult().getErrDescr());
            }
            if (wReply.getAdonixSpgmResult().hasReturnedParams()) {
                funextRecupParams(wReply.getAdonixSpgmResult(), aArgs);
            }

            return wReply.getAdonixSpgmResult().getResu().getValue();
        } catch (Throwable wT) {
            pCommandLogger.logWrite(wT);
            throw wT;
        }
    }

    /**
     *
     * Convert a Double holding an integral value to an Integer
     *
     **/
    public Object convertJavaScriptObjValue(Object aObj) {
        // Example: 4.0 becomes Integer 4, 4.5 stays a Double, and non-Double values pass through
        // unchanged.
        if (aObj instanceof Double) {
            Double wDouble = (Double) aObj;
            if (isInteger(wDouble)) {
                return new Integer(wDouble.intValue());
            }
        }
        return aObj;
    }

    /**
     * Skips the disconnect when no client exists, so no "no connection opened" reply is logged.
     */
    void destroy() {
        if (pAdonixClient != null) {
            adonixDestroy();
        }
    }

    /**
     * Wraps one value in a CStructResu and appends it after the parameter definition already added
     * by funextBuildSpgmArgs.
     */
    private void funcextAddParamValue(CAdonixSpgmArgs aAdonixSpgmArgs, Object aValue) throws Exception {
        CStructResu wResu = new CStructResu(pTracer, aValue);
        traceFuncextAddParamValue(aValue, wResu);
        aAdonixSpgmArgs.addOneParamValue(wResu);
    }

    /**
     * An array argument contributes one value per element, in index order; anything else
     * contributes a single value.
     */
    private void funextAddParamValues(CAdonixSpgmArgs aAdonixSpgmArgs, Object aArg) throws Exception {
        if (aArg.getClass().isArray()) {
            int wMax = ((Object[]) aArg).length;
            for (int wI = 0; wI < wMax; wI++) {
                funcextAddParamValue(aAdonixSpgmArgs, ((Object[]) aArg)[wI]);
            }
        } else {
            funcextAddParamValue(aAdonixSpgmArgs, aArg);
        }
    }

    /**
     * For each argument, in order, adds one parameter definition followed by its values, so
     * definitions and values stay grouped per argument. Example: a String array of two elements
     * gives dim 2 and two values, with the X3 type and size derived from its class and contents; a
     * plain Integer gives dim 1 and one value. A null argument throws NullPointerException at
     * getClass.
     */
    private CAdonixSpgmArgs funextBuildSpgmArgs(CAdonixSpgmArgs aAdonixSpgmArgs, Object... aArgs) throws Exception {
        int wMax = aArgs.length;
        for (int wI = 0; wI < wMax; wI++) {
            Object wArg = aArgs[wI];
            boolean wIsArray = wArg.getClass().isArray();
            int wDim = wIsArray ? ((Object[]) wArg).length : 1;
            int wNbVal = wDim;
            int wType = CStructResu.javaClassToX3Typ(wArg.getClass());
            traceFuncextBuildSpgmArgs(wArg, wType);
            int wSize = CStructResu.objectInstToX3Size(wArg, wType);

            aAdonixSpgmArgs.addOneParamDef(wDim, wNbVal, wSize, wType);
            funextAddParamValues(aAdonixSpgmArgs, wArg);
        }
        return aAdonixSpgmArgs;
    }

    /**
     * Writes one returned value into element wPosteIdx of the caller's array argument. Example:
     * for an argument of length 3, a poste of 1 replaces element 1 with the result converted to
     * that element's current class, while a poste of 3 fails with the message keyed by
     * MESS_CANT_FIND_POST.
     */
    private void funextRecupParam(CStructParam aParam, Object aArg) throws Exception {
        traceFuncextrecupParam(aParam, aArg);
        int wParamIdx = aParam.getParamNum();
        int wPosteIdx = aParam.getParamPoste();
        // Check if parameter is not a non aray and a table value was returned
        if (wPosteIdx > 0 && !aArg.getClass().isArray()) {
            String wMess = pResources.getMessage(MESS_NOT_TABLE,
                    new Object[] { wParamIdx, wPosteIdx, aParam.getValue() });
            throw new Exception(wMess);
        }
        // Check if parameter aray contains posteIdx
        int wMax = ((Object[]) aArg).length;
        if (wPosteIdx > wMax - 1) {
            String wMess = pResources.getMessage(MESS_CANT_FIND_POST,
                    new Object[] { wParamIdx, wMax, wPosteIdx, aParam.getValue() });
            throw new Exception(wMess);
        }
        // The existing element's class chooses the conversion, so that element must be non-null.
        Class<?> wClass = ((Object[]) aArg)[wPosteIdx].getClass();
        ((Object[]) aArg)[wPosteIdx] = aParam.getResu().getJavaValue(wClass);
    }

    /**
     * Walks the returned parameters in order; a parameter whose index is not below the argument
     * count is logged and skipped instead of failing the call.
     */
    private void funextRecupParams(CAdonixSpgmResult aSpgmResult, Object... aArgs) throws Exception {
        traceFuncextrecupParams(aSpgmResult, aArgs);
        ArrayList<CStructParam> wParams = aSpgmResult.getTblParam();
        int wMax = wParams.size();
        for (int wI = 0; wI < wMax; wI++) {
            CStructParam wParam = wParams.get(wI);
            if (wParam.getParamIdx() < aArgs.length) {
                funextRecupParam(wParam, aArgs[wParam.getParamNum()]);
            } else {
                pCommandLogger.logWrite("Can't get paramNum=[%d] because Args size=[%d]", wParam.getParamNum(),
                        aArgs.length);
            }
        }
    }

    public CAdonixClient getAdonixClient() {
        return pAdonixClient;
    }

    public Class<?> getClassForName(String aClassName) throws Exception {
        return Class.forName(aClassName);
    }

    /**
     * Same integral-Double rule as convertJavaScriptObjValue: 2.0 gives Integer.class, 2.5 gives
     * Double.class.
     */
    public Class<?> getClassOfJavaScriptObj(Object aObj) {
        if (aObj instanceof Double) {
            Double wDouble = (Double) aObj;
            if (isInteger(wDouble)) {
                return Integer.class;
            }
        }
        return getClassOfObj(aObj);
    }

    public Class<?> getClassOfObj(Object aObj) {
        return aObj.getClass();
    }

    /**
     * The config getters return the service configuration property for a fixed key, unchanged.
     */
    public String getConfigDeamonPort() {
        return pServiceConfig.getProperty("runtime.bundle_deamon.adxd.port");
    }

    public String getConfigHostName() {
        return pServiceConfig.getProperty("all.host.localhost");
    }

    public String getConfigHttpPort() {
        return pServiceConfig.getProperty("runtime.service.httpport");
    }

    public String getConfigLanguage() {
        return pServiceConfig.getProperty("all.host.language");
    }

    /**
     * The document, image, PDF, script and WSDL lookups delegate to the resource provider and log
     * the result it returns.
     */
    public String getDocPath(String aFileName) {
        String wPath = pRsrcProvider.getDocPath(aFileName);
        logWrite("getDocPath=>[%s]", wPath);
        return wPath;
    }

    public String getDocUrl(String aFileName) {
        String wUrl = pRsrcProvider.getDocUrl(aFileName);
        logWrite("getDocUrl=>[%s]", wUrl);
        return wUrl;
    }

    public String getImagePath(String aFileName) {
        String wPath = pRsrcProvider.getImagePath(aFileName);
        logWrite("getImagePath=>[%s]", wPath);
        return wPath;
    }

    public String getImageUrl(String aFileName) {
        String wUrl = pRsrcProvider.getImageUrl(aFileName);
        logWrite("getImageUrl=>[%s]", wUrl);
        return wUrl;
    }

    public CXFileText getWsdlFile(String aFileName) {
        CXFileText wFile = pRsrcProvider.getWsdlFile(aFileName);
        logWrite("getWsdlFile=>[%s] exists=[%b]", wFile.getName(), wFile.exists());
        return wFile;
    }
    
    /**
     * Goes through getWsdlFile, so both the file and the path are logged.
     */
    public String getWsdlPath(String aFileName) {
        String wPath = getWsdlFile(aFileName).getAbsolutePath();
        logWrite("getWsdlPath=>[%s]", wPath);
        return wPath;
    }

    public String getInstallDataPath() {
        return pServiceConfig.getInstallDataPath();
    }

    private String getName() {
        return pName;
    }

    public String getPdfPath(String aFileName) {
        String wPath = pRsrcProvider.getPdfPath(aFileName);
        logWrite("getPdfPath=>[%s]", wPath);
        return wPath;
    }

    public String getPdfUrl(String aFileName) {
        String wUrl = pRsrcProvider.getPdfUrl(aFileName);
        logWrite("getPdfUrl=>[%s]", wUrl);
        return wUrl;
    }

    public String getScriptPath(String aFileName) {
        String wPath = pRsrcProvider.getScriptPath(aFileName);
        logWrite("getScriptPath=>[%s]", wPath);
        return wPath;
    }

    public String getScriptUrl(String aFileName) {
        String wUrl = pRsrcProvider.getScriptUrl(aFileName);
        logWrite("getScriptUrl=>[%s]", wUrl);
        return wUrl;
    }

    public boolean isClassArray(Object aObj) {
        return aObj.getClass().isArray();
    }

    /**
     * Compares the Double's text with the text of its int part as a double: 3.0 gives "3.0" on
     * both sides and counts as integral, while 3.5 against "3.0" does not. Values outside the int
     * range never match, because intValue saturates at the int limits.
     */
    private boolean isInteger(Double aDouble) {
        return aDouble.toString().equals(String.valueOf((double) aDouble.intValue()));
    }

    /**
     * The IXLogBase methods forward unchanged to the command logger.
     */
    @Override
    public void logBeginStep(String aText) {
        pCommandLogger.logBeginStep(aText);
    }

    @Override
    public String logEndStep() {
        return pCommandLogger.logEndStep();
    }

    @Override
    public void logWrite(String aText) {
        pCommandLogger.logWrite(aText);
    }

    @Override
    public void logWrite(String aFormat, Object... aArgs) {
        pCommandLogger.logWrite(aFormat, aArgs);
    }

    @Override
    public void logWrite(Throwable e) {
        pCommandLogger.logWrite(e);
    }

    public CBlob newBlob(String aValue) throws Exception {
        return new CBlob(aValue);
    }

    public CClob newClob(String aValue) {
        return new CClob(aValue);
    }

    /**
     * return date from aAAAMMJJ
     * @param aAAAMMJJ date as yyyyMMdd
     * @return -> java.util.Date
     */
    public Date newDateFromAAAAMMJJ(String aAAAMMJJ) {
        // Reads characters 0-3 as year, 4-5 as month and the rest as day; a non-numeric part
        // throws NumberFormatException and a string shorter than six characters throws
        // StringIndexOutOfBoundsException.
        int wYear = Integer.parseInt(aAAAMMJJ.substring(0, 4));
        // Calendar months are zero-based, so the two month digits are reduced by one.
        int wMonth = Integer.parseInt(aAAAMMJJ.substring(4, 6)) - 1;
        int wDay = Integer.parseInt(aAAAMMJJ.substring(6));
        Calendar wCalendar = Calendar.getInstance();
        // Only the date fields are set, so the time of day stays that of the moment getInstance
        // was called; with the default lenient calendar an out-of-range day rolls into the next
        // month.
        wCalendar.set(wYear, wMonth, wDay);
        return wCalendar.getTime();
    }
    
    /**
     * Loads the whole file into memory; readFileInBlob wraps the same bytes in a CBlob.
     */
    public byte[] readAllFileInBytes(String aFilePath) throws Throwable{
        return new CXFile(aFilePath).readAllBytes();
    }

    public CBlob readFileInBlob(String aFilePath) throws Throwable{
        return new CBlob(readAllFileInBytes(aFilePath));
    }
    
    /**
     * Each trace helper builds its buffer only when level 1 is enabled and returns it to the
     * tracer afterwards.
     */
    private void traceFuncextAddParamValue(Object aValue, CStructResu aResu) {
        if (pTracer.traceLevelFilter(1)) {
            CTraceBuffer wTB = pTracer.popTraceBuffer();
            wTB.appendMethodName("funcextAddParamValue");
            wTB.appendDescr("ValueClassName", new String[] { aValue.getClass().getName() });
            aResu.addDescrInTB(wTB);
            pTracer.trace(this, 1, wTB);
            pTracer.pushTraceBuffer(wTB);
        }
    }

    private void traceFuncextBuildSpgmArgs(Object aValue, int aX3Type) {
        if (pTracer.traceLevelFilter(1)) {
            CTraceBuffer wTB = pTracer.popTraceBuffer();
            wTB.appendMethodName("funextBuildSpgmArgs");
            wTB.appendDescr("ValueClassName", new String[] { aValue.getClass().getName() });
            wTB.appendDescr("X3Type", new String[] { CStructResu.x3typeToString(aX3Type) });
            pTracer.trace(this, 1, wTB);
            pTracer.pushTraceBuffer(wTB);
        }
    }

    /**
     * Tolerates a null argument, adding its class and array length only when present.
     */
    private void traceFuncextrecupParam(CStructParam aParam, Object aArg) {
        if (pTracer.traceLevelFilter(1)) {
            CTraceBuffer wTB = pTracer.popTraceBuffer();
            wTB.appendMethodName("funextRecupParam");
            wTB.append('\n');
            aParam.addDescrInTB(wTB);
            if (aArg != null) {
                wTB.append('\n');
                wTB.appendDescr("ArgClassName", new String[] { aArg.getClass().getName() });
                if (aArg.getClass().isArray()) {
                    wTB.appendDescr("isArray", true);
                    wTB.appendDescr("length", ((Object[]) aArg).length);
                }
            }
            pTracer.trace(this, 1, wTB);
            pTracer.pushTraceBuffer(wTB);
        }
    }

    private void traceFuncextrecupParams(CAdonixSpgmResult aSpgmResult, Object... aArgs) {
        if (pTracer.traceLevelFilter(1)) {
            CTraceBuffer wTB = pTracer.popTraceBuffer();
            wTB.appendMethodName("traceFuncextrecupParams");
            wTB.appendDescr("NbParams", aSpgmResult.getNbParams());
            wTB.appendDescr("NbArgs", aArgs.length);
            pTracer.trace(this, 1, wTB);
            pTracer.pushTraceBuffer(wTB);
        }
    }

}
