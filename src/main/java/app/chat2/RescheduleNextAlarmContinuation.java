/*
 * Resume frame for ScheduledMessageManager.rescheduleNextAlarm, keeping the manager and an Android
 * Context across a suspension. invokeSuspend re-enters that method with this object and returns
 * its result unchanged.
 */
package app.chat2;

import android.content.Context;

public final class RescheduleNextAlarmContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ScheduledMessageManager outer;

    public ScheduledMessageManager manager;
    public Context context;
    /**
     * Records which suspension point to resume from; its sign bit is also used as the resumption
     * flag.
     */
    public int label;
    public Object result;

    public RescheduleNextAlarmContinuation(ScheduledMessageManager scheduledMessageManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = scheduledMessageManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.rescheduleNextAlarm(null, this);
    }
}
