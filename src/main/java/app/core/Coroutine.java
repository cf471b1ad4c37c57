package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/** launch as the compiled launchers call it, with the default-argument mask. */
public final class Coroutine {
    private Coroutine() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job startCoroutine$default(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int defaults) {
        return ta_2.F(scope, context, start, block, defaults);
    }
}
