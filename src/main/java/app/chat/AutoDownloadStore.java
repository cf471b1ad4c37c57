/*
 * Reads which media types auto-download on which network from a private preferences file, falling
 * back to a fixed table of defaults. load walks DEFAULTS in its declared order, builds one
 * preference key per (network, media) pair from the two enum names and reads each flag, so only
 * the pairs listed in DEFAULTS reach the Snapshot. getPrefs opens the file on first use and caches
 * it in _prefs for every later call.
 */
package app.chat;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util3.CommonUtils;

/**
 * Matrix of auto-download behaviour. Each combination of
 * (network, media) can independently be enabled or disabled. Sensible
 * defaults: auto-download over Wi-Fi is on, mobile data is conservative.
 */
public final class AutoDownloadStore {

    public static final AutoDownloadStore INSTANCE = new AutoDownloadStore();

    /**
     * Volatile so the unlocked read in getPrefs sees a value that another thread stored under the
     * lock.
     */
    public static volatile android.content.SharedPreferences _prefs;

    /**
     * Twelve entries, three networks by four media: Wi-Fi allows all four, cellular allows only
     * photo and voice, and roaming allows none.
     */
    public static final Map<kotlin.Pair<NetworkType, MediaType>, Boolean> DEFAULTS =
        kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
            new kotlin.Pair(new kotlin.Pair(NetworkType.WIFI, MediaType.PHOTO), true),
            new kotlin.Pair(new kotlin.Pair(NetworkType.WIFI, MediaType.VIDEO), true),
            new kotlin.Pair(new kotlin.Pair(NetworkType.WIFI, MediaType.VOICE), true),
            new kotlin.Pair(new kotlin.Pair(NetworkType.WIFI, MediaType.FILE), true),
            new kotlin.Pair(new kotlin.Pair(NetworkType.CELLULAR, MediaType.PHOTO), true),
            new kotlin.Pair(new kotlin.Pair(NetworkType.CELLULAR, MediaType.VIDEO), false),
            new kotlin.Pair(new kotlin.Pair(NetworkType.CELLULAR, MediaType.VOICE), true),
            new kotlin.Pair(new kotlin.Pair(NetworkType.CELLULAR, MediaType.FILE), false),
            new kotlin.Pair(new kotlin.Pair(NetworkType.ROAMING, MediaType.PHOTO), false),
            new kotlin.Pair(new kotlin.Pair(NetworkType.ROAMING, MediaType.VIDEO), false),
            new kotlin.Pair(new kotlin.Pair(NetworkType.ROAMING, MediaType.VOICE), false),
            new kotlin.Pair(new kotlin.Pair(NetworkType.ROAMING, MediaType.FILE), false)
        });

    public final Snapshot load(Context ctx) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        android.content.SharedPreferences p = getPrefs(ctx);
        Map<kotlin.Pair<NetworkType, MediaType>, Boolean> out = new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(DEFAULTS.size()));
        for (Map.Entry<kotlin.Pair<NetworkType, MediaType>, Boolean> entry : DEFAULTS.entrySet()) {
            kotlin.Pair<NetworkType, MediaType> key = entry.getKey();
            boolean fallback = entry.getValue();
            // Example: (CELLULAR, VIDEO) reads the key CELLULAR_VIDEO, so renaming an enum
            // constant changes the key and leaves any value already stored under the old key
            // unread.
            String prefKey = key.getFirst().name() + "_" + key.getSecond().name();
            // getBoolean returns the table's default when the key was never written.
            out.put(key, p.getBoolean(prefKey, fallback));
        }
        return new Snapshot((LinkedHashMap) out);
    }

    public final android.content.SharedPreferences getPrefs(Context ctx) {
        android.content.SharedPreferences v = _prefs;
        if (v != null) return v;

        // The second check under the lock keeps two racing callers from each opening the file and
        // storing it.
        synchronized (this) {
            android.content.SharedPreferences p = _prefs;
            if (p == null) {
                // The application context is used because the cached object outlives whichever
                // context the first caller passed.
                p = ctx.getApplicationContext().getSharedPreferences("rf_auto_download", Context.MODE_PRIVATE);
                _prefs = p;
                CommonUtils.checkNotNull(p);
            }
            return p;
        }
    }
}
