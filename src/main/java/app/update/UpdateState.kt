package app.update

import com.bratenor.messenger.network.AppVersionResponse
import java.io.File

/** Where the app's self-update stands, as AppUpdater publishes it. */
sealed class UpdateState {
    object Idle : UpdateState()
}

/** A newer signed release was found. */
class UpdateAvailable(val info: AppVersionResponse) : UpdateState()

/** The release's APK is downloading; [progress] runs from 0 to 1. */
class DownloadProgress(val progress: Float) : UpdateState()

/** The APK is downloaded and its signer checked; it can be installed. */
class UpdateReady(val apk: File, val info: AppVersionResponse) : UpdateState()

/** The download failed for [reason]. */
class UpdateFailed(val reason: String) : UpdateState()
