package app.chat2;

/**
 * Resumption state for fetchConfig, which saves nothing but label and result.
 */
public final class FetchConfigContinuation extends bg.c_2 {

    public final RemoteMessageFetcher outer;

    public int label;
    public Object result;

    public FetchConfigContinuation(RemoteMessageFetcher remoteMessageFetcher, zf.e_2 continuation) {
        super(continuation);
        this.outer = remoteMessageFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchConfig = this.outer.fetchConfig(null, this);
        // A finished value is wrapped in uf.n_2; the suspension marker is not.
        return fetchConfig == ag.a_2.COROUTINE_SUSPENDED ? fetchConfig : new uf.n_2(fetchConfig);
    }
}
