/*
 * Polls for an app update in the background up to five times with growing pauses, unless auto
 * update is turned off in shared preferences.
 */
package app.chat5

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.update.AppUpdater

class UpdatePollingCoroutine(val context: Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A missing auto_update key counts as enabled.
        if (!context.applicationContext.getSharedPreferences("rf_update_prefs", 0)
                .getBoolean("auto_update", true)) {
            return
        }
        // Waits between attempts; -1 marks the last attempt
        val delays = longArrayOf(20000L, 60000L, 180000L, 600000L, -1L)
        for (waitMs in delays) {
            val done = AppUpdater.checkForUpdate(context, false)
            // Stops on the first check that returns true. Otherwise it waits 20 s, 60 s, 180 s,
            // then 600 s, and the fifth check ends the loop whatever its result.
            if (done || waitMs < 0L) {
                return
            }
            delay(waitMs)
        }
    }
}
