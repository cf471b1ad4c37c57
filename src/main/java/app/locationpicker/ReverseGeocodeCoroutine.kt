/*
 * Looks up an address for the current location and stores it in addressState. It returns without
 * changes when no location is set or the device reports no Geocoder.
 */
package app.locationpicker

import android.content.Context
import android.location.Geocoder
import android.location.Location
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReverseGeocodeCoroutine(
    private val context: Context,
    private val locationState: MutableState<Location?>,
    private val addressState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val loc = locationState.value ?: return
        if (!Geocoder.isPresent()) return
        // The lookup runs on the IO dispatcher, off the caller's thread; a null result leaves the
        // previous address unchanged.
        withContext(Dispatchers.IO, LocationAddressLookup(context, loc, null) as suspend CoroutineScope.() -> String?)?.let { addressState.value = it }
    }
}
