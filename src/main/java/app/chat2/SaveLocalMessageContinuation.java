/*
 * Resume frame for LocalMessageSaver.saveLocalMessage. text, Context, chatId, senderId and
 * timestamp are held here across a suspension, and invokeSuspend re-enters saveLocalMessage with
 * this object.
 */
package app.chat2;

import android.content.Context;

public final class SaveLocalMessageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final LocalMessageSaver outer;

    public String text;
    public Context context;
    public String chatId;
    public String senderId;
    public long timestamp;
    public int label;
    public Object result;

    public SaveLocalMessageContinuation(LocalMessageSaver localMessageSaver, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = localMessageSaver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The callee's value goes back as is, whether it is a result or COROUTINE_SUSPENDED.
        return this.outer.saveLocalMessage(null, null, null, 0L, this);
    }
}
