/*
 * Resume frame for ChatRepository.checkGroupMessage. invokeSuspend stores the value it was resumed
 * with and re-enters that method, returning its result or its suspension marker unchanged.
 */
package app.chat2;

public final class CheckGroupMessageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ChatRepository outer;

    /**
     * sender, chatRepository, message and groupId carry values across a suspension so
     * checkGroupMessage can pick them up again after resuming.
     */
    public Object sender;
    public Object chatRepository;
    public Object message;
    public Object groupId;
    public int label;
    public Object result;

    public CheckGroupMessageContinuation(ChatRepository chatRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.checkGroupMessage(null, null, this);
    }
}
