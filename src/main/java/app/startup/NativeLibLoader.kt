/*
 * Loads the app's native libraries when invoked and returns true only when both libraries are
 * loaded.
 */
package app.startup

import android.os.Build
import com.bratenor.messenger.core.NoraCore

object NativeLibLoader : () -> Boolean {
    override fun invoke(): Boolean {
        return try {
            // Touch NoraCore so its initializer runs before the native libraries are loaded.
            @Suppress("UNUSED_EXPRESSION")
            NoraCore.INSTANCE
            // Loading is attempted only on Android P or later on devices that list arm64-v8a;
            // every other device gets false without any load. Qt6Core is loaded first, then
            // nora_jni.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Build.SUPPORTED_ABIS.contains("arm64-v8a")) {
                System.loadLibrary("Qt6Core_arm64-v8a")
                System.loadLibrary("nora_jni")
                true
            } else {
                false
            }
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }
}
