package com.bratenor.messenger.network.helper;

import coroutines.ResumeCallback;

/**
 * Установщик слота: ответить на запрос peer’а и открыть с ним канал.
 */
public abstract interface VolunteerPeerFactory {

    /**
     * Answers the session's peer request; the opened PeerLink arrives through completion.
     */
    public abstract Object answer(String sessionId, PeerEvents events,
            ResumeCallback<? super PeerLink> completion);
}
