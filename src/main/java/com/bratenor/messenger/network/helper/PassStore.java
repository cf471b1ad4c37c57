package com.bratenor.messenger.network.helper;

/**
 * Хранилище пассов в виде сырой строки.
 */
public interface PassStore {
    String load();
    /**
     * Takes the pass data as one unparsed string, the form load returns.
     */
    void save(String raw);
}
