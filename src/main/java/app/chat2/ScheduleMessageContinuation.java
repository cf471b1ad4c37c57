/*
 * Resume frame for ScheduledMessageManager.scheduleMessage, keeping a Context, a chat id and other
 * saved state across a suspension. invokeSuspend stores the resumed value and re-enters
 * scheduleMessage.
 */
package app.chat2;

import android.content.Context;

public final class ScheduleMessageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ScheduledMessageManager outer;

    public Object savedState;
    public Context context;
    public String chatId;
    public int label;
    public Object result;

    public ScheduleMessageContinuation(ScheduledMessageManager scheduledMessageManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = scheduledMessageManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the sign bit of label before the call marks this as a resumption of the same
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.outer.scheduleMessage(null, null, null, 0L, this);
    }
}
