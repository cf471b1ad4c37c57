/*
 * Routes hostname checks to one of two NodeTlsPinning methods, chosen by a variant fixed at
 * construction.
 */
package com.bratenor.messenger.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// Hostname verifier that delegates to NodeTlsPinning, chosen by variant.
public final class PinningHostnameVerifier implements HostnameVerifier {
    public final int variant;

    public PinningHostnameVerifier(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        // Variant 0 calls verifyPinned; any other value, not only 1, calls acceptAnySession.
        switch (this.variant) {
            case 0:
                return NodeTlsPinning.verifyPinned(host, session);
            default:
                return NodeTlsPinning.acceptAnySession(host, session);
        }
    }
}
