/*
 * Self-managed telecom ConnectionService that builds a CallConnection for each incoming or
 * outgoing call the platform requests. It stores the newest connection in
 * ConnectionHolder.current, which replaces any earlier one, and clears it when an outgoing
 * connection fails.
 */
package com.bratenor.messenger.calls;

import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.util.Log;

import app.call.CallConnection;
import app.call.CallPlaceholder;

import app.calls.ConnectionHolder;

public final class NoraTelecomService extends ConnectionService {
    public static final CallPlaceholder Companion = new CallPlaceholder();
    private static final String TAG = "NoraTelecomSvc";

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Log.i(TAG, "onCreateIncomingConnection");
        CallConnection cxn = new CallConnection();
        // 128 = PROPERTY_SELF_MANAGED; 67 = CAPABILITY_HOLD | CAPABILITY_SUPPORT_HOLD | CAPABILITY_MUTE
        cxn.setConnectionProperties(128);
        cxn.setConnectionCapabilities(67);
        cxn.setAudioModeIsVoip(true);
        // An incoming connection starts in the ringing state.
        cxn.setRinging();
        ConnectionHolder.current = cxn;
        return cxn;
    }

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Log.i(TAG, "onCreateOutgoingConnection");
        CallConnection cxn = new CallConnection();
        cxn.setConnectionProperties(128);
        cxn.setConnectionCapabilities(67);
        cxn.setAudioModeIsVoip(true);
        // An outgoing connection moves through initializing straight to active.
        cxn.setInitializing();
        cxn.setActive();
        ConnectionHolder.current = cxn;
        return cxn;
    }

    @Override
    public void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        Log.w(TAG, "onCreateOutgoingConnectionFailed: " + (request == null ? null : request.getAddress()));
        // Cleared so that no connection from the failed request remains stored.
        ConnectionHolder.current = null;
    }
}
