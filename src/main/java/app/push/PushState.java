package app.push;

import java.util.LinkedHashSet;

/**
 * Shared lock and set for push state.
 */
public abstract class PushState {
    public static final Object lock = new Object();
    /**
     * LinkedHashSet is not synchronized, so guard access with lock.
     */
    public static final LinkedHashSet pending = new LinkedHashSet<>();
}
