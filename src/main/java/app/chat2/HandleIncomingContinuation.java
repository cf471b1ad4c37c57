/*
 * Resume frame for ChatRepository.handleIncoming, whose many fields hold the message, sender,
 * text, address, timestamp and ids across suspensions. invokeSuspend re-enters handleIncoming with
 * this object.
 */
package app.chat2;

public final class HandleIncomingContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ChatRepository outer;

    public String text;
    public Object savedState;
    public Object savedText;
    public Object sender;
    public Object savedRecipient;
    public Object message;
    public String address;
    public long timestamp;
    public int label;
    public int attempt;
    public Object groupId;
    public String id;
    public Object result;

    public HandleIncomingContinuation(ChatRepository chatRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = chatRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The callee's return value, whether the suspension marker or a result, is passed straight
        // back with no wrapping.
        return this.outer.handleIncoming(null, null, this);
    }
}
