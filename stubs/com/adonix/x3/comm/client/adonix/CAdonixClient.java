// Stand-in for the adonix server client library (com.adonix.x3.comm.client.adonix), written from its callers.
package com.adonix.x3.comm.client.adonix;

import com.adonix.tracecli.ITracer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A session on the adonix server, over one TCP connection. Each action is its name, then its
 * data: OPEN sends the context and reads the server's protocol number, CALL sends a subprogram
 * call and reads its result, CLOSE ends the session.
 */
public class CAdonixClient {

    static final String ACTION_OPEN = "OPEN";
    static final String ACTION_CALL = "CALL";
    static final String ACTION_CLOSE = "CLOSE";

    private final ITracer pTracer;
    private final CAdonixConfig pConfig;
    private Socket pSocket;
    private DataInputStream pIn;
    private DataOutputStream pOut;
    private int pRemoteProtocolNum;

    public CAdonixClient(ITracer aTracer, CAdonixConfig aConfig) {
        pTracer = aTracer;
        pConfig = aConfig;
    }

    /**
     * Opens the session.
     * @throws IOException when the server can't be reached or doesn't answer
     */
    public CAdonixReply connect(CAdonixContext aContext, CAdonixReply aReply) throws IOException {
        pSocket = new Socket();
        pSocket.connect(new InetSocketAddress(aContext.getServerHostname(), Integer.parseInt(aContext.getServerPort())),
                pConfig.getTimeoutMs());
        pSocket.setSoTimeout(pConfig.getTimeoutMs());
        pIn = new DataInputStream(new BufferedInputStream(pSocket.getInputStream()));
        pOut = new DataOutputStream(new BufferedOutputStream(pSocket.getOutputStream()));
        pOut.writeUTF(ACTION_OPEN);
        pOut.writeUTF(aContext.getX3Folder());
        pOut.writeUTF(aContext.getX3UserId());
        pOut.writeUTF(aContext.getX3Password());
        pOut.writeUTF(aContext.getX3Language() != null ? aContext.getX3Language() : pConfig.getDefaultLanguage());
        pOut.writeInt(aContext.getX3SessionWeight());
        pOut.flush();
        pRemoteProtocolNum = pIn.readInt();
        return aReply;
    }

    public boolean isServerConnected() {
        return pSocket != null && pSocket.isConnected() && !pSocket.isClosed();
    }

    public int getRemoteProtocolNum() {
        return pRemoteProtocolNum;
    }

    /**
     * @return the reply holding the result, or what went wrong
     */
    public CAdonixReply sendActionCallRemote(CAdonixSpgmArgs aArgs) {
        CAdonixReply wReply = new CAdonixReply(pTracer, 2, 1);
        try {
            if (!isServerConnected()) {
                throw new IOException("no connection opened");
            }
            pOut.writeUTF(ACTION_CALL);
            aArgs.write(pOut);
            pOut.flush();
            wReply.setAdonixSpgmResult(new CAdonixSpgmResult(pIn));
        } catch (IOException e) {
            wReply.setStatusNOTOK(e);
        }
        return wReply;
    }

    /**
     * Ends the session, then drops the connection.
     * @return the request's reply
     */
    public CAdonixReply deconnect(CAdonixRequest aRequest) throws IOException {
        if (!isServerConnected()) {
            throw new IOException("not connected");
        }
        try {
            pOut.writeUTF(ACTION_CLOSE);
            pOut.flush();
            pIn.readInt();
        } finally {
            deconnect();
        }
        return aRequest.getReply();
    }

    /**
     * Drops the connection.
     */
    public void deconnect() {
        try {
            if (pSocket != null) {
                pSocket.close();
            }
        } catch (IOException e) {
            pTracer.trace(this, "deconnect", e);
        }
        pSocket = null;
    }
}
