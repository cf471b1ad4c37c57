/*
 * Discards every message, file and flush request. DelegatingLogger returns this shared instance
 * when no-op mode is on and no delegate is set.
 */
package app.grouplink;

import logging.base.AbstractLogger;

import java.io.File;

public final class NopLogger extends AbstractLogger {
    public static final NopLogger instance = new NopLogger();

    @Override
    public final String getName() {
        return "NOP";
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void logFile(File file) {
    }

    @Override
    public final void logMessage(String message) {
    }
}
