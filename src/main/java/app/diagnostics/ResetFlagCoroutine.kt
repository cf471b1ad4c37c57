package app.diagnostics

import androidx.compose.runtime.MutableState
import app.vision.VisionStatus as AutoCheckResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the API key check, then stores the status result and clears the loading flag
suspend fun resetFlagCoroutine(resultPrimary: MutableState<AutoCheckResult?>, isLoading: MutableState<Boolean>) {
    withContext(Dispatchers.IO) { ApiKeyCheckCoroutine()(this) }
    // The status is fetched only after the key check has finished. A failure stores null.
    val safe = withContext(Dispatchers.IO) { safeRequestCoroutine() }
    resultPrimary.value = safe
    // The flag is cleared last, after the result has been stored.
    isLoading.value = false
}
