package app.chat2;

import android.content.Context;

/**
 * Saved state of scheduleMessage. The long argument goes in as 0L, because only this object
 * carries state in.
 */
public final class ScheduleMessageContinuation extends bg.c_2 {

    public final ScheduledMessageManager outer;

    public Object savedState;
    public Context context;
    public String chatId;
    public int label;
    public Object result;

    public ScheduleMessageContinuation(ScheduledMessageManager scheduledMessageManager, zf.e_2 continuation) {
        super(continuation);
        this.outer = scheduledMessageManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.scheduleMessage(null, null, null, 0L, this);
    }
}
