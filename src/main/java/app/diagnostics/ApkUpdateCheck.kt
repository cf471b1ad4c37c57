package app.diagnostics

import android.content.Context
import app.update.AppUpdater
import app.update.UpdateAvailable
import app.update.UpdateReady

// Checks for an update; an available one is downloaded, a ready one is offered for install
suspend fun apkUpdateCheck(context: Context) {
    // Forcing the check means a recent check result is not reused.
    AppUpdater.checkForUpdate(context, force = true)
    when (val state = AppUpdater.updateChannel.value) {
        is UpdateAvailable -> {
            AppUpdater.downloadUpdate(context, state.info)
            // Re-read the state because the download changes it; install only if it became ready.
            val updated = AppUpdater.updateChannel.value
            if (updated is UpdateReady) {
                AppUpdater.installApk(context, updated.apk, updated.info.apkUrl)
            }
        }
        is UpdateReady -> AppUpdater.installApk(context, state.apk, state.info.apkUrl)
        else -> {}
    }
}
