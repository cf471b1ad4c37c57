/*
 * Runs as a coroutine body that hides something shown once it has scrolled far enough, but only
 * while a dismiss has been scheduled. It reads two shared MutableState flags and changes them only
 * together. The scroll offset is captured when the lambda is built, so each new offset needs a new
 * instance made through create and started by invoke.
 */
package app.chat4;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Clears both flags once the scroll offset passes 100 while a dismiss is scheduled.
public final class DismissOnScrollLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Offset at creation time; it is never updated later, so a run only sees the value it was
     * built with.
     */
    public final float $scrollOffset;
    public final MutableState $dismissScheduled;
    public final MutableState $visible;

    public DismissOnScrollLambda(float scrollOffset, MutableState dismissScheduled, MutableState visible, Continuation completion) {
        super(2, completion);
        this.$scrollOffset = scrollOffset;
        this.$dismissScheduled = dismissScheduled;
        this.$visible = visible;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new DismissOnScrollLambda(this.$scrollOffset, this.$dismissScheduled, this.$visible, completion);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((DismissOnScrollLambda) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The offset must be strictly above 100: 100.0 leaves both flags untouched, and 100.5
        // clears them while dismissScheduled is true. Clearing dismissScheduled stops later runs
        // from acting again until it is set once more.
        if ((Boolean) this.$dismissScheduled.getValue() && Float.compare(this.$scrollOffset, 100) > 0) {
            this.$visible.setValue(Boolean.FALSE);
            this.$dismissScheduled.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
