/*
 * Fetches the current wallet owner's guardians on the IO dispatcher and publishes them into
 * Compose lists and threshold states, with loading set around the work. After a successful
 * non-empty fetch every guardian starts selected and the threshold is kept within the guardian
 * count.
 */
package app.deadman

import android.content.Context
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.GuardianRegistryClient
import app.wallet.Identity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

suspend fun loadGuardians(
    context: Context,
    guardians: androidx.compose.runtime.snapshots.SnapshotStateList<String>,
    selectedGuardians: androidx.compose.runtime.snapshots.SnapshotStateList<String>,
    loading: androidx.compose.runtime.MutableState<Boolean>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
    threshold: androidx.compose.runtime.MutableState<Int?>,
    thresholdValue: androidx.compose.runtime.MutableState<Int?>,
) {
    loading.value = true
    val ownerId = Identity.getEthAddress(context)
    // Without an owner address no request is made, and the lists keep their earlier contents.
    if (ownerId == null) {
        loading.value = false
        errorMessage.value = context.getString(R.string.error_unauthorized)
        return
    }

    // A fetch failure clears the guardians and reports its own message; cancellation propagates.
    val result = runCatching {
        withContext(Dispatchers.IO) {
            GuardianRegistryClient().getGuardians(ownerId)
        }
    }
    result.exceptionOrNull()?.let { e ->
        loading.value = false
        // runCatching also catches coroutine cancellation, so it is rethrown here after loading is
        // reset. Other failures clear only the guardian list, leaving selections and thresholds as
        // they were.
        if (e is CancellationException) throw e
        guardians.clear()
        errorMessage.value = e.localizedMessage ?: context.getString(R.string.deadman_no_guardians)
        return
    }
    val view = result.getOrNull()

    guardians.clear()
    // An empty or absent result clears guardians but leaves selectedGuardians and both thresholds
    // untouched.
    if (view == null || view.guardians.isEmpty()) {
        errorMessage.value = context.getString(R.string.deadman_no_guardians)
    } else {
        errorMessage.value = null
        guardians.addAll(view.guardians)
        selectedGuardians.clear()
        selectedGuardians.addAll(view.guardians)
        // Clamps the server threshold into 1..count, e.g. 5 with 3 guardians becomes 3 and 0
        // becomes 1. Both threshold states get the same value.
        view.threshold.coerceIn(1, view.guardians.size).also {
            threshold.value = it
            thresholdValue.value = it
        }
    }

    loading.value = false
}
