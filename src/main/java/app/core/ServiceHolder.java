package app.core;

import kotlin.Pair;

/** Process-wide holder, read and written from several threads. */
public abstract class ServiceHolder {

    /**
     * Because the field is volatile, a newly stored pair is visible to other threads without
     * locking.
     */
    public static volatile Pair service;

}
