package com.bratenor.messenger.network.helper;

import base.VoidValue;

import coroutines.ResumeCallback;

/** Открытая сессия слота: ждать закрытия и закрыть (tear-down). */
public abstract interface VolunteerSession {

    /**
     * Completes through completion once the session has closed.
     */
    public abstract Object awaitClosed(ResumeCallback<? super VoidValue> completion);

    public abstract void close();
}
