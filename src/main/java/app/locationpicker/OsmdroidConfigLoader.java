/*
 * Initializes the shared osmdroid configuration object on each run of this coroutine body, using
 * the default shared preferences as its store. If no stored base path exists, or it no longer
 * exists on disk, it picks writable base and cache directories, copies every current setting from
 * the config object into preferences, and uses those values. Otherwise it reads each setting back
 * from preferences, falling back to the config's current values. In both cases it then lowers the
 * tile cache byte limits when the cache directory lacks room, and finally sets a fixed user agent.
 */
package app.locationpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.dao.ComposeHelpersKt;
import app.dao.OsmdroidConfig;
import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.util3.CommonUtils;

/**
 * Loads the osmdroid configuration from the default shared preferences (or writes
 * defaults on first run), caps the tile cache size to the available space and sets
 * the user agent.
 */
public final class OsmdroidConfigLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Used for preferences, package info and file paths; the first-run branch calls methods on it
     * directly.
     */
    public final Context context;

    public OsmdroidConfigLoader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; only the context is carried into the new instance.
        return new OsmdroidConfigLoader(this.context, continuation);
    }

    @Override 
    public final Object invoke(Object obj, Object continuation) {
        // Always returns Unit after running the body, whatever invokeSuspend returns.
        OsmdroidConfigLoader loader = (OsmdroidConfigLoader) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        ChatMediaUi.throwIfFailure(obj);
        // Every assignment below mutates this shared instance, so its effects are visible to
        // anything else that obtains it.
        OsmdroidConfig configInstance = ComposeHelpersKt.getInstance();
        Context context = this.context;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String packageVersion;
        if (context == null) {
            packageVersion = null;
        } else {
            // Builds "package/versionCode", e.g. package "x" with version code 42 gives "x/42"; if
            // package info can't be found the bare package name is kept.
            packageVersion = context.getPackageName();
            try {
                packageVersion = packageVersion + "/" + context.getPackageManager().getPackageInfo(packageVersion, 128).versionCode;
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        configInstance.packageVersion = packageVersion;
        String string = defaultSharedPreferences.getString("osmdroid.basePath", null);
        HashMap map = configInstance.additionalHttpRequestProperties;
        // First-run branch: taken when no base path is stored or the stored path has since
        // disappeared from disk.
        if (string == null || !new File(string).exists()) {
            File fileDefaultBasePath = configInstance.defaultBasePath(context);
            File fileDefaultCachePath = configInstance.defaultCachePath(context);
            // Falls back to an "osmdroid" folder with a "tiles" subfolder inside the app's files
            // directory when the default base is missing or not writable; mkdirs creates both
            // levels.
            if (!fileDefaultBasePath.exists() || !CommonUtils.isWritable(fileDefaultBasePath)) {
                fileDefaultBasePath = new File(context.getFilesDir(), "osmdroid");
                fileDefaultCachePath = new File(fileDefaultBasePath, "tiles");
                fileDefaultCachePath.mkdirs();
            }
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // getAll() scan below already sees these values.
            SharedPreferences.Editor editorEdit = defaultSharedPreferences.edit();
            editorEdit.putString("osmdroid.basePath", fileDefaultBasePath.getAbsolutePath());
            editorEdit.putString("osmdroid.cachePath", fileDefaultCachePath.getAbsolutePath());
            editorEdit.apply();
            configInstance.osmdroidBasePath = fileDefaultBasePath;
            configInstance.osmdroidTileCache = fileDefaultCachePath;
            // Stored as the user agent in preferences; the in-memory value is replaced by a fixed
            // string at the end of this method.
            configInstance.userAgentValue = context.getPackageName();
            SharedPreferences.Editor editorEdit2 = defaultSharedPreferences.edit();
            editorEdit2.putString("osmdroid.basePath", fileDefaultBasePath.getAbsolutePath());
            editorEdit2.putString("osmdroid.cachePath", fileDefaultCachePath.getAbsolutePath());
            editorEdit2.putBoolean("osmdroid.DebugMode", configInstance.debugMode);
            editorEdit2.putBoolean("osmdroid.DebugDownloading", configInstance.debugDownloading);
            editorEdit2.putBoolean("osmdroid.DebugMapView", configInstance.debugMapView);
            editorEdit2.putBoolean("osmdroid.DebugTileProvider", configInstance.debugTileProvider);
            editorEdit2.putBoolean("osmdroid.HardwareAcceleration", configInstance.hardwareAcceleration);
            editorEdit2.putBoolean("osmdroid.TileDownloaderFollowRedirects", configInstance.tileDownloaderFollowRedirects);
            editorEdit2.putString("osmdroid.userAgentValue", configInstance.userAgentValue);
            // Removes every previously stored extra header entry first, so headers no longer in
            // the map don't survive in preferences.
            for (String str : defaultSharedPreferences.getAll().keySet()) {
                if (str.startsWith("osmdroid.additionalHttpRequestProperty.")) {
                    editorEdit2.remove(str);
                }
            }
            // Each extra HTTP header becomes its own key, the header name appended to the shared
            // prefix.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                editorEdit2.putString("osmdroid.additionalHttpRequestProperty." + (String) entry.getKey(), (String) entry.getValue());
            }
            editorEdit2.putLong("osmdroid.gpsWaitTime", configInstance.gpsWaitTime);
            editorEdit2.putInt("osmdroid.cacheMapTileCount", configInstance.cacheMapTileCount);
            editorEdit2.putInt("osmdroid.tileDownloadThreads", configInstance.tileDownloadThreads);
            editorEdit2.putInt("osmdroid.tileFileSystemThreads", configInstance.tileFileSystemThreads);
            editorEdit2.putInt("osmdroid.tileDownloadMaxQueueSize", configInstance.tileDownloadMaxQueueSize);
            editorEdit2.putInt("osmdroid.tileFileSystemMaxQueueSize", configInstance.tileFileSystemMaxQueueSize);
            editorEdit2.putLong("osmdroid.ExpirationExtendedDuration", configInstance.expirationExtendedDuration);
            // Nothing is written when there is no override, so the key stays absent; the load
            // branch treats absence and -1 as no override.
            Long l = configInstance.expirationOverride;
            if (l != null) {
                editorEdit2.putLong("osmdroid.ExpirationOverride", l.longValue());
            }
            editorEdit2.putInt("osmdroid.ZoomSpeedDefault", configInstance.zoomSpeedDefault);
            editorEdit2.putInt("osmdroid.animationSpeedShort", configInstance.animationSpeedShort);
            editorEdit2.putBoolean("osmdroid.mapViewRecycler", configInstance.mapViewRecycler);
            editorEdit2.putInt("osmdroid.cacheTileOvershoot", configInstance.cacheTileOvershoot);
            editorEdit2.putBoolean("osmdroid.enforceTileSystemBounds", configInstance.enforceTileSystemBounds);
            editorEdit2.apply();
        } else {
            // Load branch: each setting falls back to the config's current value when its key is
            // missing.
            configInstance.osmdroidBasePath = new File(defaultSharedPreferences.getString("osmdroid.basePath", configInstance.defaultBasePath(context).getAbsolutePath()));
            configInstance.osmdroidTileCache = new File(defaultSharedPreferences.getString("osmdroid.cachePath", configInstance.defaultCachePath(context).getAbsolutePath()));
            configInstance.debugMode = defaultSharedPreferences.getBoolean("osmdroid.DebugMode", configInstance.debugMode);
            configInstance.debugDownloading = defaultSharedPreferences.getBoolean("osmdroid.DebugDownloading", configInstance.debugDownloading);
            configInstance.debugMapView = defaultSharedPreferences.getBoolean("osmdroid.DebugMapView", configInstance.debugMapView);
            configInstance.debugTileProvider = defaultSharedPreferences.getBoolean("osmdroid.DebugTileProvider", configInstance.debugTileProvider);
            configInstance.hardwareAcceleration = defaultSharedPreferences.getBoolean("osmdroid.HardwareAcceleration", configInstance.hardwareAcceleration);
            // Without a stored user agent the package name is used.
            configInstance.userAgentValue = defaultSharedPreferences.getString("osmdroid.userAgentValue", context.getPackageName());
            // The map is cleared first so headers removed from preferences do not linger from
            // earlier runs.
            if (map != null) {
                map.clear();
                for (String str2 : defaultSharedPreferences.getAll().keySet()) {
                    if (str2 != null && str2.startsWith("osmdroid.additionalHttpRequestProperty.")) {
                        // 39 is the length of "osmdroid.additionalHttpRequestProperty.", so key
                        // "osmdroid.additionalHttpRequestProperty.X-A" restores header "X-A".
                        map.put(str2.substring(39), defaultSharedPreferences.getString(str2, null));
                    }
                }
            }
            configInstance.gpsWaitTime = defaultSharedPreferences.getLong("osmdroid.gpsWaitTime", configInstance.gpsWaitTime);
            // Stored ints are narrowed to short, so values above 32767 wrap, e.g. 40000 becomes
            // -25536.
            configInstance.tileDownloadThreads = (short) defaultSharedPreferences.getInt("osmdroid.tileDownloadThreads", configInstance.tileDownloadThreads);
            configInstance.tileFileSystemThreads = (short) defaultSharedPreferences.getInt("osmdroid.tileFileSystemThreads", configInstance.tileFileSystemThreads);
            configInstance.tileDownloadMaxQueueSize = (short) defaultSharedPreferences.getInt("osmdroid.tileDownloadMaxQueueSize", configInstance.tileDownloadMaxQueueSize);
            configInstance.tileFileSystemMaxQueueSize = (short) defaultSharedPreferences.getInt("osmdroid.tileFileSystemMaxQueueSize", configInstance.tileFileSystemMaxQueueSize);
            long extendedDuration = defaultSharedPreferences.getLong("osmdroid.ExpirationExtendedDuration", configInstance.expirationExtendedDuration);
            // Negative stored durations are clamped to 0.
            if (extendedDuration < 0) {
                extendedDuration = 0;
            }
            configInstance.expirationExtendedDuration = extendedDuration;
            configInstance.mapViewRecycler = defaultSharedPreferences.getBoolean("osmdroid.mapViewRecycler", configInstance.mapViewRecycler);
            configInstance.zoomSpeedDefault = defaultSharedPreferences.getInt("osmdroid.ZoomSpeedDefault", configInstance.zoomSpeedDefault);
            configInstance.animationSpeedShort = defaultSharedPreferences.getInt("osmdroid.animationSpeedShort", configInstance.animationSpeedShort);
            configInstance.cacheTileOvershoot = (short) defaultSharedPreferences.getInt("osmdroid.cacheTileOvershoot", configInstance.cacheTileOvershoot);
            configInstance.tileDownloaderFollowRedirects = defaultSharedPreferences.getBoolean("osmdroid.TileDownloaderFollowRedirects", configInstance.tileDownloaderFollowRedirects);
            // Unlike the other settings, a missing key gives false here rather than the config's
            // current value.
            configInstance.enforceTileSystemBounds = defaultSharedPreferences.getBoolean("osmdroid.enforceTileSystemBounds", false);
            // A stored -1 clears the override to null; when the key is absent the in-memory value
            // is left unchanged.
            if (defaultSharedPreferences.contains("osmdroid.ExpirationOverride")) {
                Long expirationOverride = defaultSharedPreferences.getLong("osmdroid.ExpirationOverride", -1L);
                configInstance.expirationOverride = expirationOverride;
                if (expirationOverride != null && expirationOverride.longValue() == -1) {
                    configInstance.expirationOverride = null;
                }
            }
        }
        // Keep the tile cache limits within the space actually available for the cache.
        File cacheFile = new File(configInstance.osmdroidTileCache.getAbsolutePath() + File.separator + "cache.db");
        long length = cacheFile.exists() ? cacheFile.length() : 0L;
        long freeSpace = configInstance.osmdroidTileCache.getFreeSpace();
        long maxBytes = configInstance.memoryTileCacheMaxBytes;
        long availableBytes = freeSpace + length;
        // Limits are only ever lowered, never raised. Example: 100 MB free plus a 20 MB database
        // gives 120 MB; a 600 MB maximum becomes 114 MB, with the low mark at 108 MB.
        if (maxBytes > availableBytes) {
            configInstance.memoryTileCacheMaxBytes = (long) (availableBytes * 0.95d);
            configInstance.memoryTileCacheLowBytes = (long) (availableBytes * 0.9d);
        }
        // Overrides the user agent in memory on every run, while the value stored in preferences
        // during first run stays the package name.
        ComposeHelpersKt.getInstance().userAgentValue = "NoraMessenger/1.0";
        return Unit.INSTANCE;
    }
}
