// Stand-in for the adonix server client library (com.adonix.x3.comm.client.adonix), written from its callers.
package com.adonix.x3.comm.client.adonix;

/**
 * A request of a client, answered in its reply.
 */
public class CAdonixRequest {

    private final CAdonixReply pReply;

    public CAdonixRequest(CAdonixClient aClient, CAdonixReply aReply) {
        pReply = aReply;
    }

    CAdonixReply getReply() {
        return pReply;
    }
}
