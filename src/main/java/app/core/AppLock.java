package app.core;

import android.content.Context;

/** The app lock's PIN rules as the settings call them; they stand in PinLock. */
public final class AppLock {
    private AppLock() {
    }

    public static boolean isMainPin(Context ctx, String pin) {
        return PinLock.isMainPin(ctx, pin);
    }

    public static void setDuressPin(Context ctx, String pin) {
        PinLock.setDuressPin(ctx, pin);
    }
}
