package com.bratenor.messenger.network.helper;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/** Открытая сессия слота: ждать закрытия и закрыть (tear-down). */
public abstract interface VolunteerSession {

    /**
     * Completes through completion once the session has closed.
     */
    public abstract Object awaitClosed(Continuation<? super Unit> completion);

    public abstract void close();
}
