/*
 * A lookup table indexed by MessageTransportSelector.Tier ordinal, filled once during class
 * initialisation. Code that switches on a Tier uses it to get a stable case number.
 */
package app.chat2;

import com.bratenor.messenger.network.MessageTransportSelector;

// Maps each transport tier to the case number used by switch statements.
public abstract class TransportTierSwitchMap {
    /**
     * P2P maps to 1, ONION_MULTI to 2, ONION_SINGLE to 3 and DIRECT_WS to 4. Any other tier keeps
     * 0, which matches no numbered case.
     */
    public static final int[] $SwitchMap$com$nora$messenger$network$MessageTransportSelector$Tier;

    static {
        int[] mapping = new int[MessageTransportSelector.Tier.values().length];
        try {
            mapping[MessageTransportSelector.Tier.P2P.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MessageTransportSelector.Tier.ONION_MULTI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MessageTransportSelector.Tier.ONION_SINGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MessageTransportSelector.Tier.DIRECT_WS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$nora$messenger$network$MessageTransportSelector$Tier = mapping;
    }
}
