/*
 * Runs a single location request as a coroutine body. It raises the loading flag around the call,
 * then stores either the fix or a "no fix" message in the caller's Compose states.
 */
package app.locationpicker

import android.content.Context
import android.location.Location
import androidx.compose.runtime.MutableState
import app.location.LocationFinder
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope

internal class LocateOnceCoroutine(
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val locationState: MutableState<Location?>,
    private val errorState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        val fix = LocationFinder.requestLocation(context)
        loadingState.value = false
        // A null result leaves the previous location as it was and only sets the error message.
        fix?.let { locationState.value = it } ?: run {
            errorState.value = context.getString(R.string.location_picker_no_fix)
        }
    }
}
