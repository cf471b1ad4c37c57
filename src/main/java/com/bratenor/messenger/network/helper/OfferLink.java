package com.bratenor.messenger.network.helper;

import kotlin.coroutines.Continuation;

/**
 * Offer-сторона одного клиент-клиент контура: отдаёт свой SDP, ждёт открытия
 * канала и принимает ответ.
 */
public interface OfferLink extends FrameLink {
    String getOfferSdp();
    /**
     * Suspending call: the Boolean arrives through the continuation; timeoutMs bounds the wait.
     */
    Object awaitOpen(long timeoutMs, Continuation<? super Boolean> continuation);
    Object accept(String reply, Continuation<? super Boolean> continuation);
}
