/*
 * Reverse-geocodes a location update on the IO dispatcher and writes the resulting place name into
 * a Compose state. It returns early when the device has no Geocoder backend, and a null name
 * leaves the state unchanged.
 */
package app.chat.ui

import android.content.Context
import android.location.Geocoder
import androidx.compose.runtime.MutableState
import app.chat.LocationUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationLookupJob(
    private val context: Context,
    private val location: LocationUpdate,
    private val resultState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!Geocoder.isPresent()) return
        val name = withContext(Dispatchers.IO, ReverseGeocodeJob(context, location, null) as suspend CoroutineScope.() -> String?)
        if (name != null) resultState.value = name
    }
}
