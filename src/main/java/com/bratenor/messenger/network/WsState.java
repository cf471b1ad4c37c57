/*
 * Three connection states in declaration order; getEntries returns the entry list built once from
 * values().
 */
package com.bratenor.messenger.network;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

@SuppressWarnings({"unused", "Unchecked"})
public enum WsState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
