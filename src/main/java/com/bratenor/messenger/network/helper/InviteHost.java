package com.bratenor.messenger.network.helper;

import kotlin.coroutines.Continuation;

/**
 * Хост ссылки: создаёт приглашение и принимает ответ на него.
 */
public interface InviteHost {
    /**
     * Suspending call: the Invite may arrive through the continuation rather than the return
     * value.
     */
    Object createInvite(Continuation<? super Invite> continuation);

    Object acceptReply(Invite reply, Continuation<? super VolunteerRelay.ReplyResult> continuation);
}
