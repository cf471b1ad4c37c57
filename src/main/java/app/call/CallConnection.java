/*
 * Telecom Connection that passes system call actions on to CallManager2. Abort, disconnect and
 * reject each hang up, report a disconnect cause, destroy the connection and clear
 * ConnectionHolder.current. Answer accepts the call only while it is ringing as incoming. Hold and
 * unhold just report the new state to Telecom.
 */
package app.call;

import android.telecom.Connection;
import android.telecom.DisconnectCause;

import app.calls.ConnectionHolder;

public final class CallConnection extends Connection {
    @Override
    public final void onAbort() {
        super.onAbort();
        CallManager2 callManager2 = CallManager2.INSTANCE;
        CallManager2.hangUp();
        // Cause 2 is DisconnectCause.LOCAL; onReject reports 6, which is REJECTED.
        setDisconnected(new DisconnectCause(2));
        destroy();
        ConnectionHolder.current = null;
    }

    @Override
    public final void onAnswer() {
        super.onAnswer();
        CallManager2 callManager2 = CallManager2.INSTANCE;
        if (CallManager2.callStateFlow.getValue() instanceof IncomingRingingCall) {
            CallManager2.acceptCall();
        }
        // setActive runs even when the state was not IncomingRingingCall, so the connection is
        // marked active either way.
        setActive();
    }

    @Override
    public final void onDisconnect() {
        super.onDisconnect();
        CallManager2 callManager2 = CallManager2.INSTANCE;
        CallManager2.hangUp();
        setDisconnected(new DisconnectCause(2));
        destroy();
        ConnectionHolder.current = null;
    }

    @Override
    public final void onHold() {
        super.onHold();
        setOnHold();
    }

    @Override
    public final void onReject() {
        super.onReject();
        CallManager2 callManager2 = CallManager2.INSTANCE;
        CallManager2.hangUp();
        setDisconnected(new DisconnectCause(6));
        destroy();
        ConnectionHolder.current = null;
    }

    @Override
    public final void onUnhold() {
        super.onUnhold();
        setActive();
    }
}
