// Stand-in for the shared bundles library (com.zenvonor.x3.shared.bundles), written from its callers.
package com.zenvonor.x3.shared.bundles;

import com.adonix.tracecli.ITracer;
import com.adonix.util.CResources;
import com.adonix.util.IXLogBase;
import com.zenvonor.x3.shared.bundles.services.IServiceConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;

/**
 * Console commands of a bundle, and their logger: its lines go to the console of the running
 * command. Help texts are the messages "help.&lt;command&gt;" and "help.&lt;command&gt;.detail".
 */
public abstract class CCommandConsoleBase implements CommandProvider, IXLogBase {

    private static final String HELP_ASKED = "?";

    private final CResources pResources;
    private final Deque<String> pSteps = new ArrayDeque<String>();
    private CommandInterpreter pInterpreter;
    private ITracer pTracer;
    private IServiceConfig pServiceConfig;

    protected CCommandConsoleBase(CResources aResources) {
        pResources = aResources;
    }

    protected void setInterpreter(CommandInterpreter aInterpreter) {
        pInterpreter = aInterpreter;
    }

    void setTracer(ITracer aTracer) {
        pTracer = aTracer;
    }

    void setServiceConfig(IServiceConfig aServiceConfig) {
        pServiceConfig = aServiceConfig;
    }

    protected ArrayList<String> buildArgs(CommandInterpreter aInterpreter) {
        ArrayList<String> wArgs = new ArrayList<String>();
        for (String wArg = aInterpreter.nextArgument(); wArg != null; wArg = aInterpreter.nextArgument()) {
            wArgs.add(wArg);
        }
        return wArgs;
    }

    protected boolean isHelpAsked(List<String> aArgs) {
        return !aArgs.isEmpty() && HELP_ASKED.equals(aArgs.get(0));
    }

    protected void printText(String aText) {
        pInterpreter.println(aText);
    }

    protected void LogWriteCommand(String aCommand) {
        logWrite("--- %s ---", aCommand);
    }

    @Override
    public void logBeginStep(String aText) {
        pSteps.push(aText);
        logWrite("%s begin", aText);
    }

    @Override
    public String logEndStep() {
        String wStep = pSteps.pop();
        logWrite("%s end", wStep);
        return wStep;
    }

    @Override
    public void logWrite(String aText) {
        printText(aText);
    }

    protected void logWriteList(List<String> aLines) {
        aLines.forEach(this::logWrite);
    }

    protected String cmdeArgs2String(List<String> aArgs) {
        return "args=" + aArgs;
    }

    protected void addTitleHelpInSB(StringBuilder aSB, String aTitle) {
        aSB.append("---").append(aTitle).append("---");
    }

    protected void addNewLineHelpInSB(StringBuilder aSB) {
        aSB.append('\n');
    }

    protected void addOneCmdHelpInSB(StringBuilder aSB, String aCommand) {
        aSB.append('\t').append(aCommand).append(" - ").append(pResources.getMessage("help." + aCommand, null));
    }

    protected void addOneCmdDetailedHelpInSB(StringBuilder aSB, String aCommand) {
        addOneCmdHelpInSB(aSB, aCommand);
        addNewLineHelpInSB(aSB);
        aSB.append(pResources.getMessage("help." + aCommand + ".detail", null));
    }

    public ITracer getTracer() {
        return pTracer;
    }

    public IXLogBase getLogger() {
        return this;
    }

    public CResources getResources() {
        return pResources;
    }

    public IServiceConfig getServiceConfig() {
        return pServiceConfig;
    }
}
