package app.call;

import java.util.LinkedHashMap;

import app.core.ChatScreensKt;
import app.core.ScreenUtils;
import kotlinx.coroutines.Dispatchers;
import scopes.IoDispatcher;

public abstract class CallScope {
    /**
     * Shared scope whose coroutines run on the main dispatcher; pending keeps insertion order.
     */
    public static final IoDispatcher scope = ChatScreensKt.CoroutineScope(ScreenUtils.emptyInstance().plus(Dispatchers.Main));
    public static final LinkedHashMap pending = new LinkedHashMap<>();
}
