package app.calls;

import android.telecom.Connection;

/**
 * The telecom connection of the current one-to-one call, set by NoraTelecomService when the
 * system creates it and cleared when the call ends.
 */
public final class ConnectionHolder {
    public static volatile Connection current;

    private ConnectionHolder() {
    }
}
