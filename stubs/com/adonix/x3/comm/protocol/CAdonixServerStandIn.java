// Stand-in for the adonix server: a plain program that lets the client's sessions and calls run; it runs no subprogram code.
package com.adonix.x3.comm.protocol;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Accepts sessions on the loopback and answers each subprogram call with its name and the values
 * received, as text: SPGM(a,2,x,y). Each value of a parameter with more than one value goes back
 * as a returned parameter in its slot.
 * Start: java -cp qualifier.jar com.adonix.x3.comm.protocol.CAdonixServerStandIn PORT
 */
public class CAdonixServerStandIn implements Runnable {

    static final int PROTOCOL_NUM = 1;

    private final ServerSocket pServerSocket;

    public CAdonixServerStandIn(ServerSocket aServerSocket) {
        pServerSocket = aServerSocket;
    }

    public static void main(String[] aArgs) throws IOException {
        ServerSocket wServerSocket = new ServerSocket(Integer.parseInt(aArgs[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("adonix stand-in server on " + wServerSocket.getLocalSocketAddress());
        new CAdonixServerStandIn(wServerSocket).run();
    }

    /**
     * Serves each connection in a thread of its own, until the server socket is closed.
     */
    @Override
    public void run() {
        try {
            while (true) {
                Socket wSocket = pServerSocket.accept();
                Thread wThread = new Thread(() -> serve(wSocket), "adonix-session");
                wThread.setDaemon(true);
                wThread.start();
            }
        } catch (IOException e) {
            // closed: the server ends
        }
    }

    private void serve(Socket aSocket) {
        try (Socket wSocket = aSocket;
                DataInputStream wIn = new DataInputStream(new BufferedInputStream(wSocket.getInputStream()));
                DataOutputStream wOut = new DataOutputStream(new BufferedOutputStream(wSocket.getOutputStream()))) {
            boolean wOpened = false;
            while (true) {
                String wAction = wIn.readUTF();
                if (wAction.equals("OPEN")) {
                    for (int wI = 0; wI < 4; wI++) {
                        wIn.readUTF(); // folder, user, password, language
                    }
                    wIn.readInt(); // session weight
                    wOut.writeInt(PROTOCOL_NUM);
                    wOpened = true;
                } else if (wAction.equals("CALL")) {
                    call(wIn, wOut, wOpened);
                } else {
                    wOut.writeInt(0);
                    wOut.flush();
                    return;
                }
                wOut.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private void call(DataInputStream aIn, DataOutputStream aOut, boolean aOpened) throws IOException {
        String wName = aIn.readUTF();
        String wModule = aIn.readUTF();
        int wProtocolNum = aIn.readInt();
        List<String> wTexts = new ArrayList<String>();
        List<CStructParam> wReturned = new ArrayList<CStructParam>();
        for (int wParam = 0, wNbParams = aIn.readInt(); wParam < wNbParams; wParam++) {
            for (int wI = 0; wI < 4; wI++) {
                aIn.readInt(); // dim, number of values, size, type
            }
            int wNbVal = aIn.readInt();
            for (int wPoste = 0; wPoste < wNbVal; wPoste++) {
                CStructResu wResu = CStructResu.read(aIn);
                wTexts.add(wResu.toText());
                if (wNbVal > 1) {
                    wReturned.add(new CStructParam(wParam, wPoste, wResu));
                }
            }
        }
        String wErr = !aOpened ? "no session opened" : wProtocolNum != PROTOCOL_NUM ? "protocol " + wProtocolNum + " not served" : null;
        aOut.writeBoolean(wErr != null);
        if (wErr != null) {
            aOut.writeUTF(wErr);
            return;
        }
        new CStructResu(null, (wModule.isEmpty() ? "" : wModule + ".") + wName + "(" + String.join(",", wTexts) + ")").write(aOut);
        aOut.writeInt(wReturned.size());
        for (CStructParam wParam : wReturned) {
            wParam.write(aOut);
        }
    }
}
