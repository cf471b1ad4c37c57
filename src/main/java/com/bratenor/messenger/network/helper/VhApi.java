package com.bratenor.messenger.network.helper;

import base.VoidValue;

import coroutines.ResumeCallback;

/**
 * Канал к help-серверу: запрос peer’а и сообщение о сбое сессии.
 */
public abstract interface VhApi {

    /**
     * Asks the help server for a peer in the session; the reply arrives through completion.
     */
    public abstract Object request(String sessionId, VhRequest request,
            ResumeCallback<? super VhReply> completion);

    /**
     * Reports the session failure with a reason.
     */
    public abstract Object fail(String sessionId, String reason,
            ResumeCallback<? super VoidValue> completion);
}
