/*
 * Routes settings-screen callbacks by a numeric kind. Each kind casts its argument to the type it
 * expects, writes valueState and, in most kinds, busyState. Some kinds also persist the choice in
 * shared preferences or AppLock. The two public constructors differ only in argument order and
 * build the same object. Kinds 2 and 12 share onTextSubmitted, and kinds 3 to 10 share
 * updateSettings. Both state holders are untyped, so each kind depends on them holding the types
 * it casts to.
 */
package app.chat.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat
import app.chat.AiProvider
import app.chat.Network as NetworkType
import app.chat.Settings
import app.chat.copy
import app.core.AppLock
import app.core.PushChannelBootstrap
import app.core.ChatUiKt
import app.wallet.Identity
import app.push.PushChannel
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R

/** Handler for several settings callbacks; [kind] selects which one. */
class SettingsUpdateLambda private constructor(
    internal val kind: Int,
    private val context: Context,
    private val valueState: MutableState<Any?>,
    private val busyState: MutableState<Any?>,
) : Function1<Any?, Unit> {
    constructor(context: Context, valueState: MutableState<Any?>, busyState: MutableState<Any?>, kind: Int) :
        this(kind, context, valueState, busyState)

    constructor(valueState: MutableState<Any?>, context: Context, busyState: MutableState<Any?>, kind: Int) :
        this(kind, context, valueState, busyState)

    /** Stores the chosen provider in the settings and clears [busyState]. */
    fun updateSettings(provider: AiProvider) {
        // Throws ClassCastException if valueState does not currently hold Settings.
        val current = valueState.value as Settings
        val updated = when (kind) {
            // Kinds 3 to 6 set the image provider; kinds 7 to 10 set the chat provider.
            3, 4, 5, 6 -> current.copy(imageProvider = provider)
            else -> current.copy(provider = provider)
        }
        // The whole state holder is cast and passed along with the updated copy. busyState is
        // cleared only after saveSettings returns.
        @Suppress("UNCHECKED_CAST")
        ChatUiKt.saveSettings(context, valueState as MutableState<Settings>, updated)
        busyState.value = null
    }

    /** Kind 2 saves a new user name; otherwise [input] is a new duress PIN. */
    fun onTextSubmitted(input: String) {
        when (kind) {
            2 -> {
                valueState.value = input
                Identity.getPrefs(context).edit().putString("username", input).apply()
                // apply writes the name preference asynchronously, and busyState is set to false
                // right after the write is queued.
                busyState.value = false
            }

            else -> {
                // valueState is reset to false before the check, so it ends false whether the PIN
                // is refused or stored.
                valueState.value = false
                // A duress PIN equal to the main PIN is refused with a toast and is not saved, and
                // busyState is then left unchanged.
                if (AppLock.isMainPin(context, input)) {
                    Toast.makeText(context, context.getString(R.string.applock_duress_same), Toast.LENGTH_LONG).show()
                } else {
                    AppLock.setDuressPin(context, input)
                    busyState.value = true
                }
            }
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 shows the throwable's message, or a generic string when the message is
                // null.
                val sw = p1 as Throwable
                val message = sw.message
                valueState.value = message ?: context.getString(R.string.roundvid_error_generic)
                busyState.value = false
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val grants = p1 as Map<String, Any?>
                // A missing key counts as not granted, because only an exact true passes.
                val fine = (grants[Manifest.permission.ACCESS_FINE_LOCATION] == true)
                // Coarse counts as granted whenever fine is. For example, fine true and coarse
                // absent gives true.
                val coarse = fine || (grants[Manifest.permission.ACCESS_COARSE_LOCATION] == true)
                valueState.value = coarse
                if (!coarse) {
                    // When the context is not an Activity, the rationale cannot be checked and
                    // busyState keeps its previous value.
                    val activity = context as? Activity
                    if (activity != null) {
                        // True when the system shows no rationale for either location permission.
                        busyState.value = !(
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                            ) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                )
                            )
                    }
                }
            }
            2 -> {
                onTextSubmitted(p1 as String)
            }
            3, 4, 5, 6, 7, 8, 9, 10 -> {
                updateSettings(p1 as AiProvider)
            }
            11 -> {
                // Kind 11 with true only sets valueState. With false it passes an empty string to
                // setDuressPin and sets busyState false.
                if (p1 as Boolean) valueState.value = true
                else {
                    AppLock.setDuressPin(context, "")
                    busyState.value = false
                }
            }
            12 -> {
                onTextSubmitted(p1 as String)
            }
            13 -> {
                val net = p1 as NetworkType
                valueState.value = net
                // The constant's name string is what gets stored under selected_network.
                context.getSharedPreferences("network_preference", Context.MODE_PRIVATE)
                    .edit().putString("selected_network", net.name).apply()
                // Only XMTP_BASE triggers xmtpInit, and only when the application object is a
                // NoraApp. Any exception from xmtpInit is discarded, and busyState is still set
                // false afterwards.
                if (net == NetworkType.XMTP_BASE) {
                    val app = context.applicationContext as? NoraApp
                    if (app != null) {
                        runCatching { app.wsManager.xmtpInit() }
                    }
                }
                busyState.value = false
            }
            else -> {
                // Any kind above 13 or below 0 ends up here and casts its argument to PushChannel.
                val channel = p1 as PushChannel
                valueState.value = channel
                context.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE)
                    .edit().putString("channel", channel.name).apply()
                // The channel name is saved first. setupPushChannel then receives only the
                // context, not the chosen channel.
                PushChannelBootstrap.setupPushChannel(context)
                busyState.value = false
            }
        }
    }
}
