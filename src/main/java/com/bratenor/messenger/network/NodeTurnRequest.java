/*
 * Builds the HTTPS address of a node's TURN endpoint, with address, ts and sig placed into the
 * query in that order.
 */
package com.bratenor.messenger.network;

import app.util3.CommonUtils;

@SuppressWarnings("unused")
public final class NodeTurnRequest {

    public static final int $stable = 0;

    public static final NodeTurnRequest INSTANCE = new NodeTurnRequest();

    private NodeTurnRequest() {}

    public static String url(String host, int port, String address, String ts, String sig) {
        CommonUtils.checkParameterNotNull(host, "host");
        CommonUtils.checkParameterNotNull(address, "address");
        CommonUtils.checkParameterNotNull(ts, "ts");
        CommonUtils.checkParameterNotNull(sig, "sig");
        // Values are concatenated as given, without encoding, so callers must pass text that is
        // already valid in a URL query.
        return "https://" + host + ':' + port + "/api/node/turn?address=" + address + "&ts=" + ts + "&sig=" + sig;
    }
}
