/*
 * Resume frame for ScheduledMessageManager.sendDueMessages, whose state includes the app, a
 * Context, a ChatDaoHolder, an Iterator and a current ScheduledMessageEntity. These are stored
 * here across each suspension, and invokeSuspend re-enters sendDueMessages with this object.
 */
package app.chat2;

import app.chat.data.ChatDaoHolder;
import android.content.Context;
import com.bratenor.messenger.NoraApp;
import com.bratenor.messenger.data.entities.ScheduledMessageEntity;

import java.util.Iterator;

public final class SendDueMessagesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final ScheduledMessageManager outer;

    public ScheduledMessageManager manager;
    public NoraApp app;
    public Context context;
    public ChatDaoHolder chatDaoHolder;
    public Iterator iterator;
    public ScheduledMessageEntity message;
    public int label;
    public Object result;

    public SendDueMessagesContinuation(ScheduledMessageManager scheduledMessageManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = scheduledMessageManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Returns the re-entered call's value unwrapped, whether it is a result or the suspension
        // marker.
        return this.outer.sendDueMessages(null, this);
    }
}
