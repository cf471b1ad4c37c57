/*
 * Lookup tables that map WsState and TileCoords-independent Transport enum ordinals to fixed case
 * numbers 1 to 3, so switch statements elsewhere can branch on an ordinal. Both arrays are filled
 * once, in the static initializer.
 */
package app.chat.ui;

import com.bratenor.messenger.network.TransportSelector;
import com.bratenor.messenger.network.WsState;

public abstract class NetworkStateMap {
    public static final int[] $SwitchMap$com$nora$messenger$network$WsState;
    public static final int[] $SwitchMap$com$nora$messenger$network$TransportSelector$Transport;

    static {
        // Ordinals absent from the table keep the value 0, so an unknown constant falls to the
        // switch default.
        int[] wsStates = new int[WsState.values().length];
        try {
            // Each entry is wrapped in its own try, so a constant missing at runtime
            // (NoSuchFieldError) skips only that entry and leaves the rest filled.
            wsStates[WsState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            wsStates[WsState.CONNECTING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            wsStates[WsState.DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$nora$messenger$network$WsState = wsStates;
        int[] transports = new int[TransportSelector.Transport.values().length];
        try {
            transports[TransportSelector.Transport.DIRECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            transports[TransportSelector.Transport.NAIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            transports[TransportSelector.Transport.VOLUNTEER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$nora$messenger$network$TransportSelector$Transport = transports;
    }
}
