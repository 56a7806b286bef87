/*
 * Runs scripts that open sessions and make remote calls against CAdonixServerStandIn, which
 * listens on a loopback socket on its own thread. The server must exist before start, which hands
 * the socket's port to the framework as the adxd port. Each test closes the socket afterwards.
 */
package com.zenvonor.x3.bridge.bundle.qualifier;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adonix.x3.comm.protocol.CAdonixServerStandIn;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Sessions and remote calls from scripts, against the stand-in adonix server on a free port.
 */
class CQualifierAdonixTest extends CQualifierTestBase {

    ServerSocket pServer;

    void startWithServer() throws Exception {
        // Port 0 lets the system pick a free port; 50 is the queue length, and the socket is bound
        // to the loopback address only.
        pServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(new CAdonixServerStandIn(pServer)).start();
        start(String.valueOf(pServer.getLocalPort()));
    }

    @AfterEach
    void stopServer() throws Exception {
        pServer.close();
    }

    @Test
    void aSessionOpensAndClosesOrIsRefusedWhenNothingListens() throws Exception {
        original("twice.js", "function exec() { sQualifier.adonixCreate(); sQualifier.adonixCreate();\n"
                + " sQualifier.adonixDestroy(); sQualifier.adonixDestroy(); }");
        startWithServer();
        // Run with no script name: the output shows the port used and two actions ending OK,
        // action 1 first.
        String wOut = run("qlfrun");
        assertTrue(wOut.contains("ServerPort=[" + pServer.getLocalPort() + "]"), wOut);
        assertTrue(wOut.matches("(?s).*Action=\\[1\\] .*Status=\\[OK\\].*Action=\\[1075\\] .*Status=\\[OK\\].*"), wOut);
        assertFalse(wOut.contains("NOTOK"), wOut);
        // In twice.js the second create and the second destroy each fail and are printed as NOTOK
        // with the reason, and the script still runs on to its end.
        wOut = run("qr twice");
        assertTrue(wOut.contains("Status=[NOTOK] Error=[java.lang.Exception: connection already opened]"), wOut);
        assertTrue(wOut.contains("Status=[NOTOK] Error=[java.lang.Exception: no connection opened]"), wOut);
        pServer.close();
        // With the server socket closed, action 1 fails at connect and the failure is printed.
        wOut = run("qr");
        assertTrue(wOut.contains("Action=[1] Request=[1] Status=[NOTOK] Error=[java.net.ConnectException"), wOut);
    }

    @Test
    void calluiReturnsTheResultAndWritesTheValuesBack() throws Exception {
        // new Date(126, 11, 16, 10, 30) is 16 December 2026 at 10:30, as the year counts from 1900
        // and the month from 0; it is sent as 20261216.
        original("call.js", "function exec() { sQualifier.adonixCreate();\n"
                + " var arr = Java.to(['x', new java.util.Date(126, 11, 16, 10, 30)], 'java.lang.Object[]');\n"
                + " var r = sQualifier.callui('SPGM', 'a', 2, arr); sQualifier.adonixDestroy();\n"
                + " return r + ' ' + arr[0] + ' ' + arr[1].getHours(); }");
        original("nosession.js", "function exec() { return sQualifier.callui('SPGM', 'a'); }");
        startWithServer();
        String wOut = run("qr call");
        assertTrue(wOut.contains("wResultFunc:\nSPGM(a,2,x,20261216) x 0\n"), wOut);
        wOut = run("qr nosession");
        // callui without a session fails in Java with a NullPointerException, which is printed as
        // a script exception.
        assertTrue(wOut.contains("NullPointerException") && wOut.contains("Run SCRIPT EXCEPTION"), wOut);
    }
}
