/*
 * Builds a lookup table from TunnelEvent ordinals to small switch indexes: LOST maps to 1,
 * NO_CONNECTION to 2 and RESTORED to 3.
 */
package app.bootstrap;

import com.bratenor.messenger.network.TransportSelector;

public abstract class TunnelEventMapping {
    public static final int[] $SwitchMap$com$nora$messenger$network$TransportSelector$TunnelEvent;

    static {
        // The table is sized to the enum's constants when the class loads; any ordinal left
        // unassigned keeps 0.
        int[] iArr = new int[TransportSelector.TunnelEvent.values().length];
        // Each assignment is guarded by NoSuchFieldError, so a constant absent at runtime leaves
        // its slot at 0 instead of failing class initialization.
        try {
            iArr[TransportSelector.TunnelEvent.LOST.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[TransportSelector.TunnelEvent.NO_CONNECTION.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[TransportSelector.TunnelEvent.RESTORED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$com$nora$messenger$network$TransportSelector$TunnelEvent = iArr;
    }
}
