/*
 * Builds a fixed three-line text from a node id and a timestamp.
 */
package com.bratenor.messenger.network;

import app.util3.CommonUtils;

@SuppressWarnings("unused")
public final class TurnAuth {

    public static final TurnAuth INSTANCE = new TurnAuth();

    public static final int $stable = 0;

    private TurnAuth() {}

    public static String canonical(String nodeId, String ts) {
        CommonUtils.checkParameterNotNull(nodeId, "nodeId");
        CommonUtils.checkParameterNotNull(ts, "ts");
        // Lines are joined by newlines with no trailing newline, so nodeId n1 and ts 100 give
        // RFM-TURN, node:n1 and ts:100 on separate lines.
        return new StringBuilder("RFM-TURN\nnode:").append(nodeId).append("\nts:").append(ts).toString();
    }
}
