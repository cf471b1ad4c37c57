/*
 * Reads the night schedule from a private preferences file. getPrefs opens the file on first use,
 * checks again under the lock so only one thread stores it, and caches it in the volatile _prefs.
 */
package app.chat;

import android.content.Context;

import app.util3.CommonUtils;

/**
 * Stores the night schedule in its own SharedPreferences file.
 */
public final class NightScheduleStore {

    public static final NightScheduleStore INSTANCE = new NightScheduleStore();

    public static volatile android.content.SharedPreferences _prefs;

    public final Schedule load(Context ctx) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        android.content.SharedPreferences p = getPrefs(ctx);
        // Unset keys give a disabled schedule running from minute 1260 (21:00) to minute 420
        // (07:00).
        return new Schedule(
                p.getBoolean("enabled", false),
                p.getInt("start_min", 21 * 60),
                p.getInt("end_min", 7 * 60));
    }

    public final android.content.SharedPreferences getPrefs(Context ctx) {
        android.content.SharedPreferences v = _prefs;
        if (v != null) return v;

        synchronized (this) {
            android.content.SharedPreferences p = _prefs;
            if (p == null) {
                // The application context is used because the cached object outlives the caller's
                // context.
                p = ctx.getApplicationContext().getSharedPreferences("rf_auto_night", Context.MODE_PRIVATE);
                _prefs = p;
                CommonUtils.checkNotNull(p);
            }
            return p;
        }
    }
}
