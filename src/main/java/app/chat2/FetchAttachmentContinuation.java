package app.chat2;

/**
 * Resumption state for fetchAttachment; nothing is saved beyond label and result.
 */
public final class FetchAttachmentContinuation extends bg.c_2 {

    public final RemoteMessageFetcher outer;

    public int label;
    public Object result;

    public FetchAttachmentContinuation(RemoteMessageFetcher remoteMessageFetcher, zf.e_2 continuation) {
        super(continuation);
        this.outer = remoteMessageFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object fetchAttachment = this.outer.fetchAttachment(null, null, this);
        // The suspension marker is returned as is; a finished value is wrapped in uf.n_2.
        return fetchAttachment == ag.a_2.COROUTINE_SUSPENDED ? fetchAttachment : new uf.n_2(fetchAttachment);
    }
}
