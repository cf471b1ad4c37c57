package com.bratenor.messenger.network.helper;

import kotlin.coroutines.Continuation;

/**
 * Установщик слота: ответить на запрос peer’а и открыть с ним канал.
 */
public abstract interface VolunteerPeerFactory {

    /**
     * Answers the session's peer request; the opened PeerLink arrives through completion.
     */
    public abstract Object answer(String sessionId, PeerEvents events,
            Continuation<? super PeerLink> completion);
}
