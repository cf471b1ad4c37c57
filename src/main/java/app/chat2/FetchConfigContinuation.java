/*
 * Resume frame for RemoteMessageFetcher.fetchConfig. invokeSuspend records the resumed value,
 * flags label and re-enters fetchConfig, wrapping a finished value in uf.n_2.
 */
package app.chat2;

public final class FetchConfigContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final RemoteMessageFetcher outer;

    public int label;
    /**
     * Holds whatever the coroutine was resumed with; it is set before re-entry so the resumed
     * method can reach it through this frame.
     */
    public Object result;

    public FetchConfigContinuation(RemoteMessageFetcher remoteMessageFetcher, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = remoteMessageFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchConfig = this.outer.fetchConfig(null, this);
        return fetchConfig == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? fetchConfig : new uf.n_2(fetchConfig);
    }
}
