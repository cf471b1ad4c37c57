package com.bratenor.messenger.network;

import app.core.ChatScreensKt;

import enums.EnumEntryList;

@SuppressWarnings({"unused", "Unchecked"})
public enum WsState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED;

    private static final EnumEntryList ENTRIES = ChatScreensKt.enumEntriesOf(values());

    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
