/*
 * Resume frame for ChatRepository.slowModeWaitMessage, holding a group id, a timestamp and saved
 * values across a suspension. invokeSuspend records the resumed value and re-enters that method.
 */
package app.chat2;

public final class SlowModeWaitMessageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ChatRepository outer;

    public Object savedValue;
    public ChatRepository chatRepository;
    public Object savedMessage;
    public String groupId;
    public long timestamp;
    public int label;
    public Object result;

    public SlowModeWaitMessageContinuation(ChatRepository chatRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit set on label distinguishes this re-entry from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.outer.slowModeWaitMessage(null, this);
    }
}
