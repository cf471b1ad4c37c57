/*
 * Builds a four-line text headed RFM-WS-AUTH, followed by node, nonce and exp lines in that fixed
 * order, joined by newlines with no trailing newline.
 */
package com.bratenor.messenger.network;

import app.util3.CommonUtils;

@SuppressWarnings("unused")
public final class WsAuth {

    public static final WsAuth INSTANCE = new WsAuth();

    public static final int $stable = 0;

    private WsAuth() {}

    public static String canonical(String nodeId, String nonce, String exp) {
        CommonUtils.checkParameterNotNull(nodeId, "nodeId");
        CommonUtils.checkParameterNotNull(nonce, "nonce");
        CommonUtils.checkParameterNotNull(exp, "exp");
        return "RFM-WS-AUTH\nnode:" + nodeId + "\nnonce:" + nonce + "\nexp:" + exp;
    }
}
