/*
 * Drives the qualifier console through CQualifierTestBase: each test puts scripts among the
 * originals, starts the activator, types command lines and checks the printed text and the working
 * folder. start copies the originals into the working folder, so every later command works on
 * those copies, and the default script qualif_session_ouvre_ferme.js is always among them. Short
 * forms such as qres, qa and ql are looked up as _-methods on the provider, just like the long
 * names.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;

import org.eclipse.osgi.framework.console.CommandProvider;
import org.junit.jupiter.api.Test;

/**
 * The start, and the commands that list, restore, replay and help.
 */
class CCommandConsoleQualifierTest extends CQualifierTestBase {

    @Test
    void startCopiesTheOriginalsAndListsTheirScripts() throws Exception {
        original("a.js", "var a;");
        original("sub/b.js", "var b;");
        original("notes.txt", "no script");
        original(".svn/entries", "svn");
        start("1");
        // Subfolders and files that aren't scripts are copied too, but the .svn folder is left
        // behind.
        assertTrue(Files.exists(work("sub/b.js")));
        assertTrue(Files.exists(work("notes.txt")));
        assertFalse(Files.exists(work(".svn")));
        String wOut = run("qlflist");
        // Only the two top-level .js files get a number, 1 and 2 in either order; sub/b.js and
        // notes.txt are not listed, so no "3 " appears.
        assertTrue(wOut.matches("(?s).*\n[12] a\\.js\n.*"), wOut);
        assertTrue(wOut.matches("(?s).*\n[12] qualif_session_ouvre_ferme\\.js\n.*"), wOut);
        assertFalse(wOut.contains("notes.txt") || wOut.contains("3 "), wOut);
    }

    @Test
    void listingAMissingScriptsFolderListsNothing() throws Exception {
        start("1");
        Files.delete(work("qualif_session_ouvre_ferme.js"));
        // work("") is the scripts folder itself; it can only be deleted once the default script,
        // its only file here, is gone.
        Files.delete(work(""));
        assertFalse(run("qlflist").contains(".js"));
    }

    @Test
    void restoreBringsBackWhatIsMissingOrOlderAndKeepsWhatIsNewer() throws Exception {
        original("a.js", "var a;");
        original("old.js", "var original;");
        original("new.js", "var original;");
        start("1");
        Files.delete(work("a.js"));
        Files.writeString(work("old.js"), "var older;");
        // Time 0 makes this working copy older than its original, so qres replaces it; the copy
        // dated a minute ahead is newer and is kept.
        Files.setLastModifiedTime(work("old.js"), FileTime.fromMillis(0));
        Files.writeString(work("new.js"), "var newer;");
        Files.setLastModifiedTime(work("new.js"), FileTime.fromMillis(System.currentTimeMillis() + 60000));
        run("qres");
        assertEquals("var a;", Files.readString(work("a.js")));
        assertEquals("var original;", Files.readString(work("old.js")));
        assertEquals("var newer;", Files.readString(work("new.js")));
    }

    @Test
    void againReplaysTheLastCommandOrSaysThereIsNone() throws Exception {
        start("1");
        // Before any command is stored, again prints this one line and nothing else.
        assertEquals("no command available.\n", run("qa"));
        run("qlfrestore");
        Files.delete(work("qualif_session_ouvre_ferme.js"));
        // The restore stored by qlfrestore runs again, reports its synchronization and brings back
        // the deleted default script.
        assertTrue(run("qlfagain").contains("Synchronize dir"));
        assertTrue(Files.exists(work("qualif_session_ouvre_ferme.js")));
    }

    @Test
    void helpListsTheCommandsAndAskingItStoresNothing() throws Exception {
        start("1");
        String wHelp = context().getService(context().getServiceReference(CommandProvider.class)).getHelp();
        for (String wCommand : new String[] { "qlflist", "qlfshow", "qlfrun", "qlfrestore", "qlfagain" }) {
            assertTrue(wHelp.contains("\t" + wCommand + " - "), wHelp);
        }
        // A trailing ? prints the usage instead of running, and such a call isn't stored, as the
        // qa below shows.
        String wOut = run("qlflist ?");
        assertTrue(wOut.contains("usage: qlflist"), wOut);
        assertFalse(wOut.contains("Command stored."), wOut);
        assertEquals("no command available.\n", run("qa"));
    }

    @Test
    void stopTakesTheCommandsAwayAndStartBringsThemBack() throws Exception {
        start("1");
        pActivator.stop(context());
        // After stop the provider service is gone; start on the same activator registers it again.
        assertNull(context().getServiceReference(CommandProvider.class));
        pActivator.start(context());
        assertTrue(run("ql").contains("qualif_session_ouvre_ferme.js"));
    }
}
