package app.core;

import android.content.Context;

/** A PIN check before a protected action; it counts as an unlock attempt (see PinLock). */
public final class PinCheck {
    private PinCheck() {
    }

    public static boolean matches(Context ctx, String pin) {
        return PinLock.verifyPin(ctx, pin);
    }
}
