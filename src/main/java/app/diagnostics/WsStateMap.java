/*
 * Gives a switch over WsState a fixed case number, 1 to 3, for each constant, built once at class
 * load.
 */
package app.diagnostics;

import com.bratenor.messenger.network.WsState;

public abstract class WsStateMap {
    public static final int[] $SwitchMap$com$nora$messenger$network$WsState;

    // Maps each WsState ordinal to its switch case index.
    static {
        int[] ordinals = new int[WsState.values().length];
        try {
            // Each entry is guarded, so a constant missing at runtime leaves its slot at 0 instead
            // of failing class initialization.
            ordinals[WsState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[WsState.CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[WsState.DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$nora$messenger$network$WsState = ordinals;
    }
}
