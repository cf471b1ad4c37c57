/*
 * Holds the paused state of ChatRepository.saveContact, including a KeyChangeAlert and a token
 * string kept across a suspension.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContactContinuation extends ContinuationImpl {
    public ChatRepository session;
    public KeyChangeAlert endpoint;
    public String token;
    public Object result;
    public final ChatRepository owner;
    public int state;

    public SaveContactContinuation(ChatRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so saveContact continues from the saved label with
        // these fields.
        this.state |= Integer.MIN_VALUE;
        return this.owner.saveContact(null, this);
    }
}
