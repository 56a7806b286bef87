package com.zenvonor.x3.bridge.bundle.qualifier;

import com.adonix.scripting.CXJsEngineInvocable;
import com.adonix.scripting.CXJsException;
import com.adonix.scripting.CXJsManager;
import com.adonix.scripting.CXJsSourceMain;
import com.adonix.tracecli.CTracerNull;
import com.adonix.util.CResources;
import com.adonix.util.rsrc.CXRsrcProviderFile;
import com.adonix.util.rsrc.CXRsrcUriPath;
import com.zenvonor.x3.shared.bundles.CCommandConsoleBase;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.osgi.framework.console.CommandInterpreter;

import qualifier.dirs.IQualifierFileProvider;
import qualifier.dirs.IQualifierRsrcProvider;

/**
 * Console commands for qualification scripts. Each public method prefixed with an underscore is
 * exposed as a command by the Equinox CommandInterpreter convention, and each short form (qa, qr,
 * qs, ql, qres) just delegates to its long form.
 */
public class CCommandConsoleQualifier extends CCommandConsoleBase {


    private static final String LIB_METHOD_QLFAGAIN = "qlfagain";

    private static final String LIB_METHOD_QLFSHOW = "qlfshow";
    private static final String LIB_METHOD_QLFRUN = "qlfrun";
    private static final String LIB_METHOD_QLFREST = "qlfrestore";
    private static final String LIB_METHOD_QLFLIST = "qlflist";

    private IQualifierRsrcProvider pDirsWork;
    private IQualifierFileProvider pDirsOriginals;


    protected CCommandConsoleQualifier(CResources aResources, IQualifierRsrcProvider aDirsWork, IQualifierFileProvider aDirsOriginals) {
        super(aResources);
        pDirsWork = aDirsWork;
        pDirsOriginals = aDirsOriginals;
    }



    /**
     * Relance la dernière commande mémorisée.
     * @param aInterpreter l'interpréteur de commandes
     */
    public boolean _qa(CommandInterpreter aInterpreter) throws Exception {
        return _qlfagain(aInterpreter);
    }


    /**
     * Relance la dernière commande mémorisée avec ses arguments.
     * @param aInterpreter l'interpréteur de commandes
     */
    public boolean _qlfagain(CommandInterpreter aInterpreter) throws Exception {
        setInterpreter(aInterpreter);
        // Replaying does not store the command again, and prints nothing for a help request,
        // because the stored command never holds a help request.
        if (!hasLastCommand()) { printText("no command available."); return true; }
        if (isLastCommand(ECommandQualifier.QLFLIST)) {
            return listScripts(getLastCommand().getArgs());
        }
        if (isLastCommand(ECommandQualifier.QLFRUN)) {
            return launchScript(getLastCommand().getArgs());
        }
        if (isLastCommand(ECommandQualifier.QLFREST)) {
            return restore(getLastCommand().getArgs());
        }
        if (isLastCommand(ECommandQualifier.QLFSHOW)) {
            return showScript(getLastCommand().getArgs());
        }
        // Reached only if a new ECommandQualifier value is stored without a branch above.
        return false;
    }


    /**
     * Exécute le script avec les arguments passés.
     * @param aInterpreter l'interpréteur de commandes
     * @return toujours true.
     */
    public boolean _qr(CommandInterpreter aInterpreter) throws Exception {
        return _qlfrun(aInterpreter);
    }


    /**
     * Exécute le script avec les arguments passés.
     * @param aInterpreter l'interpréteur de commandes
     * @return toujours true.
     */
    public boolean _qlfrun(CommandInterpreter aInterpreter) throws Exception {
        setInterpreter(aInterpreter);
        ArrayList<String> wArgs = buildArgs(aInterpreter);
        if (isHelpAsked(wArgs)) {
            printText(getDetailedHelp(LIB_METHOD_QLFRUN));
        } else {
            LogWriteCommand(LIB_METHOD_QLFRUN);
            logWrite(cmdeArgs2String(wArgs));
            // The command is stored before running, so a script that fails can still be replayed
            // with qa or qlfagain. The help branch never stores anything.
            storeLastCommand(new CCommandQualifier(ECommandQualifier.QLFRUN, wArgs));
            launchScript(wArgs);
        }
        return true;
    }



    /**
     * Réinitialise le répertoire de travail avec les scripts originaux
     * @param aInterpreter l'interpréteur de commandes
     * @return toujours true.
     */
    public boolean _qres(CommandInterpreter aInterpreter) throws Exception {
        return _qlfrestore(aInterpreter);
    }

    /**
     * Mémorise la dernière commande lancée.
     * Permet le relancement de la dernière commande via qlfagain ou qa.
     */
    private CCommandQualifier pCommandQualifier = null;

    /**
     * Une seule commande mémorisée, la dernière, l'ancienne est oubliée
     * @param aCommandQualifier la commande à mémoriser
     */
    private void storeLastCommand(CCommandQualifier aCommandQualifier) {
        pCommandQualifier = aCommandQualifier;
        printText("Command stored.");
    }

    /**
     * isLastCommand dereferences the stored command, so it must only be called after this returns
     * true.
     */
    private boolean hasLastCommand() {
        return getLastCommand() != null;
    }


    /**
     * Permet de savoir si que la dernière opération effectuée correspond bien à la commande donnée en argument.
     * @param aWhat Une commande possible de CCommandQualifier
     * @return true si la dernière commande a été la même que celle voulue, false sinon.
     */
    private boolean isLastCommand(ECommandQualifier aWhat) {
        // Throws NullPointerException when no command has been stored yet.
        return getLastCommand().isWhat(aWhat);
    }


    private CCommandQualifier getLastCommand() {
        return pCommandQualifier;
    }


    /**
     * Réinitialise le répertoire de travail avec les scripts originaux
     * @param aInterpreter l'interpréteur de commandes
     * @return toujours true.
     */
    public boolean _qlfrestore(CommandInterpreter aInterpreter) throws Exception {
        setInterpreter(aInterpreter);
        ArrayList<String> wArgs = buildArgs(aInterpreter);
        if (isHelpAsked(wArgs)) {
            printText(getDetailedHelp(LIB_METHOD_QLFREST));
        } else {
            LogWriteCommand(LIB_METHOD_QLFREST);
            logWrite(cmdeArgs2String(wArgs));
            storeLastCommand(new CCommandQualifier(ECommandQualifier.QLFREST, wArgs));
            restore(wArgs);
        }
        return true;
    }


    /**
     * Réinitialise le répertoire de travail avec les scripts originaux
     * @param aArgs inutilisé
     * @return toujours true.
     */
    private boolean restore(List<String> aArgs) throws Exception {
        logWrite("Synchronize dir path=[%s]", pDirsWork.getScriptsDir().getAbsolutePath());
        // Overwrites the working scripts with the originals, discarding any local edits. The
        // arguments are ignored.
        pDirsOriginals.copyToDirs(pDirsWork);
        return true;
    }


    /**
     * Affiche le script avec les arguments passés.
     * @param aInterpreter l'interpréteur de commandes
     * @return toujours true.
     */
    public boolean _qs(CommandInterpreter aInterpreter) throws Exception {
        return _qlfshow(aInterpreter);
    }


    /**
     * Affiche le script avec les arguments passés.
     * @param aInterpreter l'interpréteur de commandes
     * @return toujours true.
     */
    public boolean _qlfshow(CommandInterpreter aInterpreter) throws Exception {
        setInterpreter(aInterpreter);
        ArrayList<String> wArgs = buildArgs(aInterpreter);
        if (isHelpAsked(wArgs)) {
            printText(getDetailedHelp(LIB_METHOD_QLFSHOW));
        } else {
            LogWriteCommand(LIB_METHOD_QLFSHOW);
            logWrite(cmdeArgs2String(wArgs));
            storeLastCommand(new CCommandQualifier(ECommandQualifier.QLFSHOW, wArgs));
            showScript(wArgs);
        }
        return true;
    }





    /**
     * Liste les scripts disponibles
     * @param aInterpreter l'interpréteur de commandes
     * @return toujours true.
     */
    public boolean _ql(CommandInterpreter aInterpreter) throws Exception {
        return _qlflist(aInterpreter);
    }



    /**
     * Liste les scripts disponibles
     * @param aInterpreter l'interpréteur de commandes
     * @return toujours true.
     */
    public boolean _qlflist(CommandInterpreter aInterpreter) throws Exception {
        setInterpreter(aInterpreter);
        ArrayList<String> wArgs = buildArgs(aInterpreter);
        if (isHelpAsked(wArgs)) {
            printText(getDetailedHelp(LIB_METHOD_QLFLIST));
        } else {
            LogWriteCommand(LIB_METHOD_QLFLIST);
            logWrite(cmdeArgs2String(wArgs));
            storeLastCommand(new CCommandQualifier(ECommandQualifier.QLFLIST, wArgs));
            listScripts(wArgs);
        }
        return true;
    }



    /**
     * Method that give a detailed help for one command that lists scripts.
     * @param aCommandName the command that will get a detailed description
     * @return The detailed help string for the command aCommandName.
     */
    private String getDetailedHelp(String aCommandName) {
        StringBuilder wSB = new StringBuilder();
        // The help title uses the runtime class's simple name, so a subclass shows its own name.
        addTitleHelpInSB(wSB, this.getClass().getSimpleName());
        addNewLineHelpInSB(wSB);
        addOneCmdDetailedHelpInSB(wSB, aCommandName);
        return wSB.toString();
    }


    /**
     * Method that give a short description of commands that lists scripts.
     * @return The short help string of the commands for the extension CCommandConsoleQualifier.
     */
    public String getHelp() {
        StringBuilder wSB = new StringBuilder();
        addTitleHelpInSB(wSB, this.getClass().getSimpleName());
        addNewLineHelpInSB(wSB);
        addOneCmdHelpInSB(wSB, LIB_METHOD_QLFLIST);
        addNewLineHelpInSB(wSB);
        addOneCmdHelpInSB(wSB, LIB_METHOD_QLFSHOW);
        addNewLineHelpInSB(wSB);
        addOneCmdHelpInSB(wSB, LIB_METHOD_QLFRUN);
        addNewLineHelpInSB(wSB);
        addOneCmdHelpInSB(wSB, LIB_METHOD_QLFREST);
        addNewLineHelpInSB(wSB);
        addOneCmdHelpInSB(wSB, LIB_METHOD_QLFAGAIN);
        return wSB.toString();
    }


    /**
     * Renvoi le nom du script ordinal demandé à partir d'un nom ou index du script.
     * @param aString un index numérique ou le nom d'un script
     * @return toujours un nom de script.
     */
    private String buildScriptName(String aString) throws Exception {
        // A null or empty name is returned unchanged. readScriptNameArg then turns "" into ".js".
        if (aString == null || aString.length() == 0) {
        } else {
            // string to int or file name
            if (isScriptNameNumeric(aString)) {
                // The index is 1-based to match the numbering printed by listScripts: "3" gives
                // the third listed file. "0" or an index past the end throws, and a digit string
                // too long for an int throws NumberFormatException. Both are caught by the callers
                // showScript and launchScript.
                int wIdx = Integer.parseInt(aString);
                logWrite("Script index=[%d]", wIdx);
                // The index resolves against the current listing, so if the directory changed
                // since the last qlflist, the same number may name another file.
                List<File> wFiles = pDirsWork.listSrcipts();
                return wFiles.get(wIdx - 1).getName();
            }
        }
        return aString;
    }


    /**
     * Returns true for an empty string, so callers must check for emptiness first, as
     * buildScriptName does.
     */
    private boolean isScriptNameNumeric(String aString) {
        int wmax = aString.length();
        for (int wI = 0; wI < wmax; wI++) {
            if (!Character.isDigit(aString.charAt(wI))) return false;
        }
        return true;
    }


    private String readScriptNameArg(Iterator<String> aArgsIterator) throws Exception {
        // Default script used when no argument is given.
        String wScriptName = "qualif_session_ouvre_ferme.js";
        if (aArgsIterator.hasNext()) {
            String wNextArg = aArgsIterator.next();
            wScriptName = buildScriptName(wNextArg);
        }
        // A name without a dot gets ".js" appended: "foo" becomes "foo.js", while "foo.txt" and
        // "3" resolved to a file name stay as they are.
        if (wScriptName.indexOf('.') == -1) {
            wScriptName = wScriptName + ".js";
        }
        return wScriptName;
    }


    /**
     * Affiche en texte le code source du script.
     * @param aArgs
     * @return toujours true.
     */
    private boolean showScript(List<String> aArgs) {
        try {
            Iterator<String> wArgsIterator = aArgs.iterator();
            String wScriptName = readScriptNameArg(wArgsIterator);
            logWrite("Script name=[%s]", wScriptName);
            boolean wMergedSource = false;
            if (wArgsIterator.hasNext()) {
                // Any second argument containing 'f' or 'F' (for example "full") selects the
                // merged code. Any other value, or none, shows the separate sources.
                wMergedSource = wArgsIterator.next().toLowerCase().contains("f");
            }
            logWrite("Show merged sourcee =[%s]", wMergedSource);
            CXJsManager wJsManager = new CXJsManager("JavaScript");
            logWrite(wJsManager.descrToString());
            CXRsrcProviderFile wScriptProvider = new CXRsrcProviderFile(pDirsWork.getScriptsDir() , Charset.forName("UTF-8"));
            CXJsSourceMain wMain = wJsManager.getMainSource(wScriptProvider, new CXRsrcUriPath(wScriptName), CTracerNull.getInstance());
            if (wMergedSource) {
                logWrite(wMain.getMergedCode());
            } else {
                logWrite(wMain.getSources());
            }
        } catch (CXJsException e) {
            logWrite("Run SCRIPT EXCEPTION");
            logWrite(e.getExcepCtx().descrToString());
        } catch (Throwable e) {
            getTracer().trace(this, "launchScript", e);
            logWrite(e);
        }
        return true;
    }

    /**
     * Lance le script spécice et exécute sa fonction exec
     * avec éventuellement des paramètres, affichés sur la console.
     * @param aArgs
     * @return toujours true.
     */
    private boolean launchScript(List<String> aArgs) {
        CQualifierCallBacker wQualifierCB = null;
        try {
            Iterator<String> wArgsIterator = aArgs.iterator();
            String wScriptName = readScriptNameArg(wArgsIterator);
            logWrite("Script name=[%s]", wScriptName);

            wQualifierCB = new CQualifierCallBacker(getTracer(), wScriptName, getLogger(), getResources(), getServiceConfig(), pDirsWork);
            CXRsrcProviderFile wScriptProvider = new CXRsrcProviderFile(pDirsWork.getScriptsDir(), Charset.forName("UTF-8"));
            logWrite(wScriptProvider.descrToString());
            CXJsManager wJsManager = new CXJsManager("JavaScript");
            logWrite(wJsManager.descrToString());
            CXJsSourceMain wMain = wJsManager.getMainSource(wScriptProvider, new CXRsrcUriPath(wScriptName), CTracerNull.getInstance());
            CXJsEngineInvocable wJsEngineInvocable = wJsManager.getScriptEngineInvocable(wMain);
            // The script's top level is evaluated before sQualifier is bound, so only functions
            // called afterwards, such as exec, can use it.
            Object wResultEval = wJsEngineInvocable.eval(wMain);
            logWrite("wResultEval:\n%s", wResultEval != null ? wResultEval.toString() : "null");
            wJsEngineInvocable.setAttrEngine("sQualifier", wQualifierCB);
            logWrite("JsEngineInvocable:\n%s", wJsEngineInvocable.descrToString());

            // All arguments after the script name are passed to exec as strings, in order.
            ArrayList<String> wTokens = new ArrayList<String>();
            while (wArgsIterator.hasNext()) {
                wTokens.add(wArgsIterator.next());
            }
            String[] wArgs = wTokens.toArray(new String[0]);

            Object wResultFunc = wJsEngineInvocable.invokeFunction("exec", CTracerNull.getInstance(), (Object[]) wArgs);
            logWrite("wResultFunc:\n%s", wResultFunc != null ? wResultFunc.toString() : "null");


        } catch (CXJsException e) {
            logWrite("Run SCRIPT EXCEPTION");
            logWrite(e.getExcepCtx().descrToString());
        } catch (Throwable e) {
            getTracer().trace(this, "launchScript", e);
            logWrite(e);
        }
        // Placed after the try/catch so the callback is destroyed whether the script succeeded or
        // threw, since every Throwable is caught above.
        if (wQualifierCB != null) wQualifierCB.destroy();
        return true;
    }


    /**
     * Liste les scripts disponibles
     * @param aArgs inutilisé
     * @return toujours true.
     */
    private boolean listScripts(List<String> aArgs) throws Exception {
        logWrite("Scripts dir path=[%s]", pDirsWork.getScriptsDir().getAbsolutePath());
        List<File> wListJs = pDirsWork.listSrcipts();

        List<String> wList = new ArrayList<String>();
        // Numbering starts at 1, the same base buildScriptName assumes when it subtracts 1.
        int wI = 0;
        for (File wFile : wListJs) {
            StringBuilder wSB = new StringBuilder();
            wI++;
            wSB.append(wI).append(' ');
            wSB.append(wFile.getName());
            wList.add(wSB.toString());
        }
        logWriteList(wList);
        return true;
    }

}
