/*
 * Registers this device's push channels (FCM token, HMS token, UnifiedPush endpoint) with the
 * server and keeps the result in encrypted rf_push_prefs. The token entry points compare against
 * the stored token and device_id and launch doRegister on a shared IO scope without waiting, while
 * the suspend entry points run it in the caller's coroutine. doRegister fills channels not passed
 * in from stored values, tries up to three times, and on success stores device_id, push_secret and
 * only the channels that were passed explicitly.
 */
package app.push

import android.content.Context
import android.util.Log
import app.wallet.SecureKeyHelper
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.PushRegisterRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Регистрация FCM/HMS-токенов и UnifiedPush endpoint на сервере.
 * Ответ сервера (device_id и pushSecret) сохраняется в "rf_push_prefs".
 */
internal object PushRegistrar {

    /**
     * SupervisorJob keeps one failed registration from cancelling the others launched on this
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Сохранённый pushSecret. */
    @JvmStatic fun getPushSecret(ctx: Context): String? =
        SecureKeyHelper.openEncryptedPrefsRecovering(ctx, "rf_push_prefs").getString("push_secret", null)

    /** Зарегистрировать FCM-токен. */
    fun registerFcmToken(ctx: Context, fcmToken: String) {
        val prefs = SecureKeyHelper.openEncryptedPrefsRecovering(ctx, "rf_push_prefs")
        // Registration is skipped only when the token matches the last one stored and a device_id
        // exists; a new token or a missing device_id triggers it.
        if (prefs.getString("last_fcm_token", null) == fcmToken &&
            prefs.getString("device_id", null) != null) {
            Log.d("PushRegistrar", "FCM token unchanged — skip re-register")
            return
        }
        // Fire-and-forget: the caller returns before registration finishes, and failures surface
        // only in the log.
        scope.launch {
            doRegister(ctx, fcmToken = fcmToken, hmsToken = null,
                upEndpoint = null, force = false)
        }
    }

    /** Зарегистрировать HMS push-токен. */
    fun registerHmsToken(ctx: Context, hmsToken: String) {
        val prefs = SecureKeyHelper.openEncryptedPrefsRecovering(ctx, "rf_push_prefs")
        if (prefs.getString("last_hms_token", null) == hmsToken &&
            prefs.getString("device_id", null) != null) {
            Log.d("PushRegistrar", "HMS token unchanged — skip re-register")
            return
        }
        scope.launch {
            doRegister(ctx, fcmToken = null, hmsToken = hmsToken,
                upEndpoint = null, force = false)
        }
    }

    /**
     * Регистрация с явно заданными полями: [upEndpoint] — unified-push,
     * [force] передаётся серверу как есть. Null = берётся ранее
     * сохранённое значение.
     */
    suspend fun register(
        ctx: Context,
        fcmToken: String? = null,
        hmsToken: String? = null,
        upEndpoint: String? = null,
        force: Boolean = false,
    ) = doRegister(ctx, fcmToken, hmsToken, upEndpoint, force)

    /** After a move to another home node: registers the stored channels there again. */
    suspend fun reregisterOnNewHome(ctx: Context, force: Boolean) = forceRegisterContinuation(ctx, force)

    /** Tells the node once that this device helps relay, marking it sent when registered. */
    suspend fun ensureHelperFlagRegistered(ctx: Context) = helperFlagContinuation(ctx)

    private suspend fun doRegister(
        ctx: Context,
        fcmToken: String?,
        hmsToken: String?,
        upEndpoint: String?,
        force: Boolean,
    ) {
        val sp = SecureKeyHelper.openEncryptedPrefsRecovering(ctx, "rf_push_prefs")
        val deviceId = sp.getString("device_id", null)

        // Channels not passed in fall back to stored values, so the server gets every channel
        // known so far; deviceId is null on the first registration.
        val req = PushRegisterRequest(
            deviceId = deviceId,
            platform = "android-full",
            fcmToken = fcmToken ?: sp.getString("last_fcm_token", null),
            hmsToken = hmsToken ?: sp.getString("last_hms_token", null),
            upEndpoint = upEndpoint ?: sp.getString("last_up_endpoint", null),
            helperActive = force,
        )

        var attempt = 0
        while (true) {
            try {
                val resp = ApiClient.get(ctx).registerPush(req)
                sp.edit().apply {
                    putString("device_id", resp.deviceId)
                    putString("push_secret", resp.pushSecret)
                    // Only explicitly passed channels are written back; fallback values stay as
                    // already stored.
                    if (fcmToken != null) putString("last_fcm_token", fcmToken)
                    if (hmsToken != null) putString("last_hms_token", hmsToken)
                    if (upEndpoint != null) putString("last_up_endpoint", upEndpoint)
                }.apply()
                // Logs only the first eight characters of the device id.
                Log.i("PushRegistrar", "push register ok — device ${resp.deviceId.take(8)}…")
                return
            } catch (e: Exception) {
                attempt++
                if (attempt >= 3) {
                    Log.w("PushRegistrar", "push register failed after $attempt attempts: ${e.message}")
                    return
                }
                Log.w("PushRegistrar", "push register attempt $attempt failed: ${e.message} — retrying")
                // The delay is 1000 shifted left by attempt: after attempt 1 it waits 2000 ms,
                // after attempt 2 it waits 4000 ms, and attempt 3 returns without waiting.
                delay(1000L shl attempt)   // 2s, 4s
            }
        }
    }
}
