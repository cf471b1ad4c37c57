package com.bratenor.messenger.network.helper;

import java.io.IOException;

/**
 * Туннелю не удалось открыть поток; reason — код причины.
 */
public final class TunnelOpenException extends IOException {
    private final int reason;

    /**
     * The numeric reason is stored and also put into the message text.
     */
    public TunnelOpenException(int reason) {
        super("туннель: отказ открыть поток, причина " + reason);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
