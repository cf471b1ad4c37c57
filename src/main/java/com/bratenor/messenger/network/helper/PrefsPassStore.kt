package com.bratenor.messenger.network.helper

import android.content.Context
import android.content.SharedPreferences
import app.wallet.SecureKeyHelper

/**
 * [PassStore] backed by the [PREF_FILE] preferences file; each instance reads and
 * writes its value under its own [key].
 *
 * The preferences are opened lazily, on first access.
 */
class PrefsPassStore(
    ctx: Context,
    private val key: String,
) : PassStore {
    private val appContext: Context = ctx.applicationContext

    /**
     * Lazy, so constructing the store opens no file. The application context keeps no
     * shorter-lived context alive.
     */
    private val prefs: SharedPreferences by lazy {
        SecureKeyHelper.openEncryptedPrefsRecovering(
            appContext,
            PREF_FILE,
        )
    }
    override fun load(): String? = prefs.getString(key, null)
    /**
     * apply() writes asynchronously, so a value may be lost if the process dies right after.
     */
    override fun save(value: String) { prefs.edit().putString(key, value).apply() }

    companion object {
        const val KEY_CONFIG = "config"
        const val KEY_WALLET = "wallet"
        const val PREF_FILE = "helper_passes"
    }
}
