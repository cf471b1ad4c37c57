package com.bratenor.messenger.network;

import android.util.Log;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import app.util3.CommonUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

// Picks the transport tier for a message to a peer:
//   - P2P when the peer's floor allows it and a WebRTC channel is ready
//   - ONION_MULTI when the guard flag is set and the size exceeds FRAG_THRESHOLD
//   - ONION_SINGLE when the guard flag is set
//   - DIRECT_WS otherwise
//
// Tier ordering (highest preference first):
//   P2P → ONION_MULTI → ONION_SINGLE → DIRECT_WS
//
// reportFailure() lowers the peer's floor to the next tier; the floor is
// cleared by reportP2PSuccess().
@SuppressWarnings("unused")
public final class MessageTransportSelector {

    public static final int FRAG_THRESHOLD = 200;

    public static final MessageTransportSelector INSTANCE = new MessageTransportSelector();

    public static final int $stable = 8;

    private static final String TAG = "MsgTransport";

    private static final ConcurrentHashMap<String, Tier> peerFloor = new ConcurrentHashMap<>();

    private MessageTransportSelector() {}

    public final String diagnostics(String peerId, boolean guard, int size) {
        CommonUtils.checkParameterNotNull(peerId, "peerId");
        Tier floor = (Tier) peerFloor.get(peerId);
        if (floor == null) {
            floor = Tier.P2P;
        }
        CommonUtils.checkNotNull(floor);
        boolean isP2PReady = WebRtcTransport.INSTANCE.isP2PReady(peerId);
        return "tier=" + selectTier(peerId, guard, size) + " floor=" + floor + " p2p=" + isP2PReady + " guard=" + guard;
    }

    public final void maybeTriggerP2P(String peerId) {
        CommonUtils.checkParameterNotNull(peerId, "peerId");
        Tier tier = (Tier) peerFloor.get(peerId);
        if (tier == null) {
            tier = Tier.P2P;
        }
        if (tier.compareTo(Tier.P2P) > 0) {
            return;
        }
        WebRtcTransport webRtcTransport = WebRtcTransport.INSTANCE;
        if (webRtcTransport.isAvailable() && !webRtcTransport.isP2PReady(peerId)) {
            webRtcTransport.initiateP2P(peerId);
        }
    }

    public final void reportFailure(String peerId, Tier tier) {
        CommonUtils.checkParameterNotNull(peerId, "peerId");
        CommonUtils.checkParameterNotNull(tier, "tier");
        Tier next = tier.next();
        Log.w(TAG, '[' + peerId + "] " + tier + " failed → floor → " + next);
        peerFloor.put(peerId, next);
    }

    public final void reportP2PSuccess(String peerId) {
        CommonUtils.checkParameterNotNull(peerId, "peerId");
        peerFloor.remove(peerId);
    }

    public final Tier selectTier(String peerId, boolean guard, int size) {
        CommonUtils.checkParameterNotNull(peerId, "peerId");
        Tier tier = (Tier) peerFloor.get(peerId);
        if (tier == null) {
            tier = Tier.P2P;
        }
        CommonUtils.checkNotNull(tier);
        Tier tier2 = Tier.P2P;
        if (tier.compareTo(tier2) > 0 || !WebRtcTransport.INSTANCE.isP2PReady(peerId)) {
            tier2 = Tier.ONION_MULTI;
            if (tier.compareTo(tier2) > 0 || !guard || size <= 200) {
                tier2 = Tier.ONION_SINGLE;
                if (tier.compareTo(tier2) > 0 || !guard) {
                    return Tier.DIRECT_WS;
                }
            }
        }
        return tier2;
    }

    public enum Tier {
        P2P,
        ONION_MULTI,
        ONION_SINGLE,
        DIRECT_WS;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        // The next lower tier; DIRECT_WS stays DIRECT_WS.
        public final Tier next() {
            List entries = getEntries();
            int ordinal = ordinal() + 1;
            return (Tier) (ordinal >= 0 && ordinal < entries.size() ? entries.get(ordinal) : DIRECT_WS);
        }
    }
}
