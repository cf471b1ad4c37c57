package app.startup

import android.content.Context

/** Whether the app's native core can carry this session. */
object StartupState {
    /** Set when the native core failed to start; logout clears it so the next sign-in may try again. */
    @JvmField @Volatile var startFailed = false

    /** Whether the relay connection runs over the native core's socket rather than the app's own. */
    @JvmField @Volatile var coreTransport = false

    private val nativeLibsLoaded by lazy { NativeLibLoader() }

    /** Why the native core can't be used now, or null when it can. */
    fun startupError(ctx: Context): String? = when {
        startFailed -> "core start failed"
        !nativeLibsLoaded -> "native libraries unavailable"
        else -> null
    }
}
