package com.bratenor.messenger.network.helper;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Канал к help-серверу: запрос peer’а и сообщение о сбое сессии.
 */
public abstract interface VhApi {

    /**
     * Asks the help server for a peer in the session; the reply arrives through completion.
     */
    public abstract Object request(String sessionId, VhRequest request,
            Continuation<? super VhReply> completion);

    /**
     * Reports the session failure with a reason.
     */
    public abstract Object fail(String sessionId, String reason,
            Continuation<? super Unit> completion);
}
