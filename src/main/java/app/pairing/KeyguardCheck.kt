/*
 * Runs one unlock step as a coroutine block, trying biometric authentication first and falling
 * back to the device keyguard. Each run ends in exactly one outcome: setting the enabled flag,
 * setting the secured flag, or calling onUnlock.
 */
package app.pairing

import kotlin.coroutines.Continuation
import android.app.KeyguardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class KeyguardCheck(
    private val context: Context,
    private val onUnlock: () -> Unit,
    private val enabledState: MutableState<Boolean>,
    private val securedState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    /** The form hand-compiled callers use: a suspend lambda's constructor ends with its continuation. */
    constructor(context: Context, onUnlock: () -> Unit, enabledState: MutableState<Boolean>, securedState: MutableState<Boolean>, completion: Continuation<*>?) :
        this(context, onUnlock, enabledState, securedState)

    override suspend fun invoke(scope: CoroutineScope) {
        // A thrown exception counts the same as a refused biometric check.
        val biometric = runCatching { BiometricAuth.authenticate(context) }.getOrDefault(false)
        if (biometric) {
            enabledState.value = true
        } else {
            val keyguard = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            // With no keyguard service or no secure lock set, onUnlock is skipped and the secured
            // flag records that case instead.
            if (keyguard == null || !keyguard.isDeviceSecure) {
                securedState.value = true
            } else {
                onUnlock()
            }
        }
    }
}
