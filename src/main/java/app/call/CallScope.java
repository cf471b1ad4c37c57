/*
 * Shares one coroutine scope on the Android main dispatcher, plus a map of pending entries that
 * keeps insertion order, for the call code.
 */
package app.call;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CoroutineScopeKt;
import app.core.ScreenUtils;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScope;

public abstract class CallScope {
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(ScreenUtils.emptyInstance().plus(Dispatchers.getMain()));
    public static final LinkedHashMap pending = new LinkedHashMap<>();
}
