/*
 * Each test embeds an OSGi framework, starts CActivatorQualifier against its system context and
 * calls the registered CommandProvider the way the console would. Everything lives under a JUnit
 * temp folder: the originals under tool/originals/scripts, the working copies under
 * data/qualifier/scripts and the framework cache under osgi. A test calls original() for its
 * scripts, then start(), then run() for each command line, and the framework is stopped after each
 * test.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.osgi.framework.console.CommandInterpreter;
import org.eclipse.osgi.framework.console.CommandProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts CActivatorQualifier on an embedded Equinox framework, with the originals under a
 * temporary install tool folder, and types commands into the CommandProvider it registers.
 */
abstract class CQualifierTestBase {

    @TempDir
    Path pDir;

    /**
     * Set by start; stays null when a test never calls it, which stop checks.
     */
    Framework pFramework;

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activator.
     */
    CActivatorQualifier pActivator = new CActivatorQualifier();

    /**
     * A script among the originals; they are copied to the working folder at start.
     */
    Path original(String aName, String aCode) throws Exception {
        // Under the tool path given to the framework, so start copies it into the working folder.
        Path wPath = pDir.resolve("tool/originals/scripts").resolve(aName);
        Files.createDirectories(wPath.getParent());
        return Files.writeString(wPath, aCode);
    }

    Path work(String aName) {
        // The working copy of a script; an empty name gives the scripts folder itself.
        return pDir.resolve("data/qualifier/scripts").resolve(aName);
    }

    void start(String aAdxdPort) throws Exception {
        String wDefault = "qualif_session_ouvre_ferme.js";
        // The default script comes from the project's install tool, read relative to the current
        // folder, so the tests must run from the project root. It is put among the originals
        // before the activator copies them.
        original(wDefault, Files.readString(Paths.get("src/main/host/install-tool/originals/scripts", wDefault)));
        Map<String, String> wProps = new HashMap<String, String>();
        // Keeps the framework cache in the temp folder, so nothing outlives the test.
        wProps.put("org.osgi.framework.storage", pDir.resolve("osgi").toString());
        wProps.put("all.install.language", "en");
        wProps.put("all.install.toolpath", pDir.resolve("tool").toString());
        wProps.put("all.install.datapath", pDir.resolve("data").toString());
        wProps.put("all.host.localhost", "localhost");
        wProps.put("all.host.language", "ENG");
        wProps.put("runtime.service.httpport", "8124");
        wProps.put("runtime.bundle_deamon.adxd.port", aAdxdPort);
        // Takes the first FrameworkFactory on the class path; with none, next() throws
        // NoSuchElementException.
        pFramework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(wProps);
        pFramework.start();
        // The activator isn't installed as a bundle: it gets the system bundle's context, so the
        // properties above are the framework's own properties.
        pActivator.start(context());
    }

    BundleContext context() {
        return pFramework.getBundleContext();
    }

    @AfterEach
    void stop() throws Exception {
        if (pFramework != null) {
            pFramework.stop();
            // Waits at most 10 seconds for the stop to finish.
            pFramework.waitForStop(10000);
        }
    }

    /**
     * Types a command line, as the console hands it to the provider's _command method.
     * @return what the command printed
     */
    String run(String aLine) throws Exception {
        ServiceReference<CommandProvider> wRef = context().getServiceReference(CommandProvider.class);
        CommandProvider wProvider = context().getService(wRef);
        // Splits on single spaces: the first word names the command and the rest become its
        // arguments, so "qr twice" calls _qr with twice as its only argument. Two spaces in a row
        // give an empty argument.
        String[] wWords = aLine.split(" ");
        CInterpreter wInterpreter = new CInterpreter(Arrays.copyOfRange(wWords, 1, wWords.length));
        // Reflection needs a public method "_" plus the word, taking one CommandInterpreter.
        // Anything the command throws comes back wrapped in InvocationTargetException and fails
        // the test.
        wProvider.getClass().getMethod("_" + wWords[0], CommandInterpreter.class).invoke(wProvider, wInterpreter);
        return wInterpreter.pOut.toString();
    }

    static class CInterpreter implements CommandInterpreter {
        /**
         * The arguments in order; nextArgument gives null once they are used up, as poll does on
         * an empty deque.
         */
        final Deque<String> pArgs;
        /**
         * Collects everything the command prints; run returns it.
         */
        final StringBuilder pOut = new StringBuilder();

        CInterpreter(String[] aArgs) {
            pArgs = new ArrayDeque<String>(Arrays.asList(aArgs));
        }

        public String nextArgument() {
            return pArgs.poll();
        }

        public Object execute(String aCmd) {
            // A command that runs another command through the interpreter throws here.
            throw new UnsupportedOperationException(aCmd);
        }

        public void print(Object aText) {
            pOut.append(aText);
        }

        public void println() {
            pOut.append('\n');
        }

        public void println(Object aText) {
            pOut.append(aText).append('\n');
        }

        public void printStackTrace(Throwable aT) {
            // Only the throwable's toString is printed, with no stack frames.
            println(aT);
        }

        public void printDictionary(Dictionary<?, ?> aDic, String aTitle) {
            // The dictionary is printed by its toString, and the title is dropped.
            println(aDic);
        }

        public void printBundleResource(Bundle aBundle, String aResource) {
            println(aResource);
        }
    }
}
