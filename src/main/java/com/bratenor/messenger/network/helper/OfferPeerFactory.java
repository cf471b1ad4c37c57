package com.bratenor.messenger.network.helper;

import kotlin.coroutines.Continuation;

/** Фабрика offer-стороны: создаёт {@link OfferLink} с данными событиями. */
public interface OfferPeerFactory {
    /**
     * events receives this link's open, frame, send-ready and close callbacks.
     */
    Object offer(PeerEvents events, Continuation<? super OfferLink> continuation);
}
