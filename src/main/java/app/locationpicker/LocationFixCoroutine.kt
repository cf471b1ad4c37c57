/*
 * Fetches a location fix only while location is enabled. It clears any earlier "no fix" message
 * before the request and reports loading through shared Compose states.
 */
package app.locationpicker

import android.content.Context
import android.location.Location
import androidx.compose.runtime.MutableState
import app.location.LocationFinder
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope

internal class LocationFixCoroutine(
    private val context: Context,
    private val locationEnabled: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
    private val noFixMessage: MutableState<String?>,
    private val location: MutableState<Location?>,
    private val permissionDenied: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns before loading is touched, so a disabled location setting leaves every state
        // unchanged.
        if (!locationEnabled.value) return
        loading.value = true
        noFixMessage.value = null
        val fix = LocationFinder.requestLocation(context)
        loading.value = false
        fix?.let { location.value = it } ?: run {
            // The message is shown only when no location is stored yet and permission was not
            // denied, so a denied permission is not reported as a missing fix.
            if (location.value == null && !permissionDenied.value) {
                noFixMessage.value = context.getString(R.string.location_picker_no_fix)
            }
        }
    }
}
