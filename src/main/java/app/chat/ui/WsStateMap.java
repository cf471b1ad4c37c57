/*
 * Maps each WsState constant's ordinal to case numbers 1 to 3 for CONNECTING, DISCONNECTED and
 * CONNECTED, filled once at class initialization.
 */
package app.chat.ui;

import com.bratenor.messenger.network.WsState;

public abstract class WsStateMap {
    // switch-case index for each WsState ordinal
    public static final int[] wsStateSwitchMap;

    static {
        // Any WsState constant not listed keeps 0, and a constant absent at runtime is skipped by
        // its own catch.
        int[] iArr = new int[WsState.values().length];
        try {
            iArr[WsState.CONNECTING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[WsState.DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[WsState.CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        wsStateSwitchMap = iArr;
    }
}
