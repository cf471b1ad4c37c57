package app.push;

import sg.l0_2;

import app.core.ub;

/**
 * Process-wide coroutine scope for push work.
 */
public abstract class PushScope {
    /**
     * Created once when the class loads and shared by push work.
     */
    public static final kotlinx.coroutines.CoroutineScope scope =
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(ub.n().plus(l0_2.b));

}
