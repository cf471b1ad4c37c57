package app.core;

import app.pair.Pair;

/** Process-wide holder, read and written from several threads. */
public abstract class ServiceHolder {

    /**
     * Because the field is volatile, a newly stored pair is visible to other threads without
     * locking.
     */
    public static volatile Pair service;

}
