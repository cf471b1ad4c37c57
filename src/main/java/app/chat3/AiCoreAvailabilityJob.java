/*
 * Coroutine body, run with a CoroutineScope receiver, that yields an Integer: it reads the handle
 * of the AttachmentItem it was built with and returns what AiCoreStatus.check gives for it. invoke
 * makes a fresh copy through create, bound to the caller's continuation, and runs invokeSuspend
 * once with Unit as the resume value.
 */
package app.chat3;

import com.google.android.gms.internal.aicore.AiCoreStatus;

import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AiCoreAvailabilityJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Integer>, Object> {
    public final AttachmentItem service;

    public AiCoreAvailabilityJob(AttachmentItem attachmentItem, Continuation continuation) {
        super(2, continuation);
        this.service = attachmentItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AiCoreAvailabilityJob(this.service, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Integer> continuation) {
        return ((AiCoreAvailabilityJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resume value passes through ChatMediaUi.throwIfFailure before the check runs.
        ChatMediaUi.throwIfFailure(obj);
        return AiCoreStatus.check(this.service.handle);
    }
}
