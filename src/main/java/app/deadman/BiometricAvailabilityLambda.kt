package app.deadman

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.biometric.BiometricManager as BiometricChecker
import kotlinx.coroutines.CoroutineScope

/** Checks biometric availability once and stores the result; a failed check counts as unavailable. */
class BiometricAvailabilityLambda(
    val appContext: Context,
    val resultState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A thrown exception, not only a false result, leaves the state false, so the UI never
        // sees a failure.
        val result = runCatching { BiometricChecker.from(appContext).canAuthenticate() == BiometricChecker.BIOMETRIC_SUCCESS }.getOrDefault(false)
        resultState.value = result
    }
}
