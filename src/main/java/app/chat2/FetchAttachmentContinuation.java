/*
 * Resume frame for RemoteMessageFetcher.fetchAttachment. When resumed, invokeSuspend keeps the
 * incoming value in result and re-enters fetchAttachment with this object as its continuation.
 */
package app.chat2;

public final class FetchAttachmentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final RemoteMessageFetcher outer;

    public int label;
    public Object result;

    public FetchAttachmentContinuation(RemoteMessageFetcher remoteMessageFetcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = remoteMessageFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchAttachment = this.outer.fetchAttachment(null, null, this);
        // Unless the call suspends again, its value is returned wrapped in a new uf.n_2; the
        // COROUTINE_SUSPENDED marker itself is never wrapped.
        return fetchAttachment == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? fetchAttachment : new uf.n_2(fetchAttachment);
    }
}
