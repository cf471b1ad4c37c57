/*
 * A single no-argument click handler whose action is chosen by an integer mode: copying text,
 * checking for a stored PIN, opening app settings, creating and switching to a new account,
 * clearing AI model paths, or toggling boolean preferences. The caller's MutableState<Any?> is
 * both input and output, and the type it must hold depends on the mode. Modes 0 and 2 expect a
 * String, modes 6 to 8 expect AI settings, and 9 and above expect a Boolean. A mismatched type
 * throws when the value is cast.
 */
package app.chat.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.core.AccountUtils
import app.chat.Settings as AiSettings
import app.chat.copy
import app.core.ChatUiKt.saveSettings as saveAiSettings
import app.chat.SendOnEnterPrefs
import app.wallet.SecureKeyHelper
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R

internal class SettingsActionCallback(
        private val state: MutableState<Any?>,
        private val context: Context,
        private val mode: Int,
    ) : () -> Unit {
        override fun invoke() {
            when (mode) {
                0 -> {
                    // A null hash ends the call with no copy and no toast.
                    val hash = state.value as String? ?: return
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("tx", hash))
                    Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show()
                }
                1 -> {
                    // With no current account, "legacy" selects the preference file name without a
                    // suffix.
                    val accountId = AccountUtils.currentAccountId(context) ?: "legacy"
                    val prefs = SecureKeyHelper.openEncryptedPrefsRecovering(
                        context,
                        if (accountId == "legacy") "nora_app_lock" else "nora_app_lock_$accountId"
                    )
                    // This only sets state to "reauth" or "show"; whatever observes state acts on
                    // it.
                    state.value = if (prefs.getString("pin_hash", null) != null) "reauth" else "show"
                }
                2 -> {
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // A null state copies an empty string.
                    cm.setPrimaryClip(ClipData.newPlainText("NORA summary", state.value as String? ?: ""))
                    // The toast is shown only below API 33, since Android 13 and later show their
                    // own clipboard confirmation.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
                    }
                }
                3 -> {
                    // The flag is cleared before leaving for the system screen.
                    state.value = false
                    // Open the system settings page of this app
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                4 -> {
                    val accounts = AccountUtils.listAccounts(context)
                    // The name comes from the account count; for example, 2 existing accounts give
                    // "Account 3".
                    val newName = "Account ${accounts.size + 1}"
                    val newAcc = AccountUtils.createAccount(context, newName)
                    if (newAcc != null) {
                        (context.applicationContext as NoraApp).switchProfile(newAcc.id)
                        state.value = false
                        // After switching profile, the app's launch activity is started with
                        // CLEAR_TOP and NEW_TASK. The current activity is then finished if the
                        // context is one, so the app reopens under the new account.
                        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(launch)
                        (context as? Activity)?.finish()
                    }
                }
                // This does exactly the same as mode 4.
                5 -> {
                    val accounts = AccountUtils.listAccounts(context)
                    val newName = "Account ${accounts.size + 1}"
                    val newAcc = AccountUtils.createAccount(context, newName)
                    if (newAcc != null) {
                        (context.applicationContext as NoraApp).switchProfile(newAcc.id)
                        state.value = false
                        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(launch)
                        (context as? Activity)?.finish()
                    }
                }
                6 -> {
                    val current = state.value as AiSettings
                    // An empty path is written back through saveAiSettings, which is also given
                    // state.
                    saveAiSettings(
                        context,
                        state,
                        current.copy(litertCustomPath = "")
                    )
                }
                7 -> {
                    val s = state.value as AiSettings
                    // Same flow as mode 6, for the image model path.
                    saveAiSettings(
                        context,
                        state,
                        s.copy(litertImageCustomPath = "")
                    )
                }
                8 -> {
                    val s = state.value as AiSettings
                    // Same flow as mode 6, for the whisper path.
                    saveAiSettings(
                        context,
                        state,
                        s.copy(whisperCustomPath = "")
                    )
                }
                9 -> {
                    // The value is flipped first, so enabled holds the new value; for example,
                    // false becomes true and true is stored.
                    state.value = !(state.value as Boolean)
                    val enabled = state.value as Boolean
                    // apply() writes the preference asynchronously.
                    context.applicationContext.getSharedPreferences("rf_update_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("auto_update", enabled).apply()
                }
                10 -> {
                    // Same toggle-then-store flow as mode 9, in the push preferences.
                    state.value = !(state.value as Boolean)
                    val enabled = state.value as Boolean
                    context.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("show_preview", enabled).apply()
                }
                else -> {
                    // Every mode not listed, including negative ones and those above 10, toggles
                    // the send-on-enter setting.
                    state.value = !(state.value as Boolean)
                    val enabled = state.value as Boolean
                    SendOnEnterPrefs.INSTANCE.getPrefs(context).edit().putBoolean("enabled", enabled).apply()
                }
            }
        }
    }
