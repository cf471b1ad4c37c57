/*
 * Resume frame for RemoteMessageFetcher.submitRequest, storing only the state index and the
 * resumed value. invokeSuspend calls submitRequest again with this object.
 */
package app.chat2;

public final class SubmitRequestContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final RemoteMessageFetcher outer;

    public int label;
    public Object result;

    public SubmitRequestContinuation(RemoteMessageFetcher remoteMessageFetcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = remoteMessageFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object submitRequest = this.outer.submitRequest(null, null, null, null, null, this);
        // A suspension marker is returned as is so the caller keeps waiting; a finished value
        // comes back wrapped in a new uf.n_2.
        return submitRequest == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? submitRequest : new uf.n_2(submitRequest);
    }
}
