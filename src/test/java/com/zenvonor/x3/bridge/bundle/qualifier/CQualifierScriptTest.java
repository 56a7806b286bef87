/*
 * Checks how qlfshow and qlfrun read, merge and run scripts from the working folder, and what the
 * sQualifier object bound in the engine gives a script. A script's exec function is the entry
 * point: its arguments come from the command line and its return value is printed after
 * "wResultFunc:". Faults of every kind are printed, and the next command still works.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * qlfshow and qlfrun on scripts, and what a script reaches through sQualifier.
 */
class CQualifierScriptTest extends CQualifierTestBase {

    @Test
    void showPrintsTheSourcesApartOrMerged() throws Exception {
        original("main.js", "//@include lib.js\nfunction exec() { return lib(); }");
        original("lib.js", "function lib() { return 1; }");
        start("1");
        // A name without .js is taken as main.js; apart, each source is printed under its own ===
        // header, the main one first.
        String wApart = run("qlfshow main");
        assertTrue(wApart.contains("=== main.js ===\n//@include lib.js\n"), wApart);
        assertTrue(wApart.contains("=== lib.js ===\nfunction lib()"), wApart);
        // With full, the //@include line is replaced by the code of lib.js, which comes before the
        // rest of main.js.
        String wMerged = run("qs main.js full");
        assertTrue(wMerged.contains("function lib() { return 1; }\nfunction exec()"), wMerged);
        assertFalse(wMerged.contains("@include"), wMerged);
    }

    @Test
    void runPassesTheArgumentsAndPrintsTheOutputAndTheResult() throws Exception {
        original("demo.js", "function exec(a, b) { sQualifier.logWrite('got ' + a + ',' + b); return b + a; }");
        start("1");
        // The words after the name become exec's arguments in order, so b + a gives yx; logWrite
        // text appears on its own line.
        String wOut = run("qlfrun demo x y");
        assertTrue(wOut.contains("\ngot x,y\n"), wOut);
        assertTrue(wOut.contains("wResultFunc:\nyx\n"), wOut);
        // qa replays the stored "qlfrun demo x y" and prints the same result.
        assertTrue(run("qa").contains("wResultFunc:\nyx\n"));
    }

    @Test
    void aScriptReachesPathsUrlsDatesAndFiles() throws Exception {
        // getYear() counts from 1900 and getMonth() from 0, hence the + 1900 and + 1 that turn the
        // date of 20261216 into 2026, 12 and 16.
        original("cb.js", "function exec() { var d = sQualifier.newDateFromAAAAMMJJ('20261216');\n"
                + "return [sQualifier.getScriptUrl('x.js'), sQualifier.getPdfPath('p.pdf'), sQualifier.getConfigLanguage(),\n"
                + " d.getYear() + 1900, d.getMonth() + 1, d.getDate(),\n"
                + " sQualifier.readAllFileInBytes(sQualifier.getScriptPath('cb.js')).length > 100].join('|'); }");
        start("1");
        String wOut = run("qr cb");
        // The URL is built from all.host.localhost, runtime.service.httpport and the scripts
        // folder under data. The PDF path is a file under datapath/qualifier/pdfs. The language is
        // all.host.language, ENG, not the install language en. cb.js itself is over 100 bytes, so
        // true shows the file was read.
        assertTrue(wOut.contains("wResultFunc:\nhttp://localhost:8124/data/qualifier/scripts/x.js|"
                + pDir.resolve("data/qualifier/pdfs/p.pdf") + "|ENG|2026|12|16|true\n"), wOut);
    }

    @Test
    void scriptFaultsArePrintedAndTheConsoleGoesOn() throws Exception {
        original("syntax.js", "var a = 1;\nfunction exec( {");
        original("noexec.js", "var a = 1;");
        original("throws.js", "function exec() {\n  throw new Error('boom');\n}");
        start("1");
        assertTrue(run("qr nosuch").contains("Script=[nosuch.js] Line=[?] Message=[can't read the script"));
        assertTrue(run("qr syntax").contains("Run SCRIPT EXCEPTION\nScript=[syntax.js] Line=[2]"));
        assertTrue(run("qr noexec").contains("Message=[no function exec()"));
        // The line of a thrown error is the line in the script's own text.
        assertTrue(run("qr throws").contains("Script=[throws.js] Line=[2] Message=[Error: boom"));
        // qs also takes a list number; 0 and 99 are out of range, and the exception is printed
        // while the console goes on.
        assertTrue(run("qs 0").contains("IndexOutOfBoundsException"));
        assertTrue(run("qs 99").contains("IndexOutOfBoundsException"));
        assertTrue(run("qs throws").contains("throw new Error('boom');"));
    }

    @Test
    void anIntegralDoubleBecomesAnInteger() {
        // The conversions work with only the second constructor argument set; the others are null.
        CQualifierCallBacker wCallBacker = new CQualifierCallBacker(null, "t", null, null, null, null);
        // A double with no fraction becomes an Integer: 4.0 gives 4 and -3.0 gives the class
        // Integer, while 2.5 stays a Double.
        assertEquals(Integer.valueOf(4), wCallBacker.convertJavaScriptObjValue(Double.valueOf(4)));
        assertEquals(Double.valueOf(2.5), wCallBacker.convertJavaScriptObjValue(Double.valueOf(2.5)));
        assertEquals(Integer.class, wCallBacker.getClassOfJavaScriptObj(Double.valueOf(-3)));
    }
}
