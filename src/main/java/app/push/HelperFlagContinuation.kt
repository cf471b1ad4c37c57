/*
 * Runs a forced push registration, which sends helperActive as true, then marks helper_active_sent
 * in rf_push_prefs once a device_id is stored; the check waits until register and its retries have
 * finished.
 */
package app.push

import android.content.Context
import app.wallet.SecureKeyHelper

internal suspend fun helperFlagContinuation(context: Context) { PushRegistrar.register(context, force = true)
            // Флаг ставится только если после регистрации сохранён device_id.
            if (SecureKeyHelper.openEncryptedPrefsRecovering(context, "rf_push_prefs")
                    .getString("device_id", null) != null) {
                SecureKeyHelper.openEncryptedPrefsRecovering(context, "rf_push_prefs")
                    .edit().putBoolean("helper_active_sent", true).apply()
            } }
