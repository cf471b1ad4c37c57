/*
 * Runs as a no-argument action chosen by mode. Mode 0 or 1 writes or clears one provider key in
 * the current account's encrypted secrets preferences, then reloads the config into valueState and
 * clears errorState. Any other mode calls PinLock.setPin and sets all three states to false.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import app.core.AccountUtils
import app.core.PinLock
import app.chat.BurnReaper
import app.wallet.SecureKeyHelper

class ApiKeySaver(
    private val context: Context,
    private val keyState: MutableState<Any?>,
    private val valueState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // Mode 0 targets openai_key and mode 1 targets gemini_key. Every other value falls to
            // the else branch.
            0 -> saveKey("openai_key")
            1 -> saveKey("gemini_key")
            else -> {
                PinLock.setPin(context, "")
                valueState.value = false
                keyState.value = false
                errorState.value = false
            }
        }
    }

    /** Stores the trimmed key, or removes it when blank, in the account's secrets file. */
    private fun saveKey(keyName: String) {
        val value = keyState.value as String?
        val file = "rf_ai_secrets"
        // runCatching swallows any failure while opening or editing the preferences, so the reload
        // below still runs even when nothing was written.
        runCatching {
            // With no current account, the fallback "legacy" selects the unsuffixed file; an
            // account "a1" would instead use rf_ai_secrets_a1.
            val account = AccountUtils.currentAccountId(context) ?: "legacy"
            val sharedPreferencesEditor = SecureKeyHelper.openEncryptedPrefsRecovering(
                context.applicationContext,
                if (account != "legacy") "rf_ai_secrets_$account" else file,
            ).edit()
            // A null, empty or whitespace-only key removes the entry instead of storing blank
            // text.
            if (value == null || value.isBlank()) {
                sharedPreferencesEditor.remove(keyName)
            } else {
                sharedPreferencesEditor.putString(
                    keyName,
                    value.trim(),
                )
            }
            sharedPreferencesEditor.apply()
        }
        // The config is reloaded and the error cleared whether or not the write succeeded.
        valueState.value = BurnReaper.instance.loadConfig(context)
        errorState.value = null
    }
}
