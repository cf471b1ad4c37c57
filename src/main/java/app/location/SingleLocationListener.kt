/*
 * Resumes the waiting caller with the first fix only: it sets the flag it shares with the caller's
 * timeout before removing updates, so later fixes and the timeout do nothing.
 */
package app.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/** Resumes the continuation with the first location delivered and stops further updates. */
class SingleLocationListener(
    private val resolvedFlag: Ref.BooleanRef,
    private val continuation: CancellableContinuation<Location?>,
    private val locationManager: LocationManager
) : LocationListener {

    override fun onLocationChanged(loc: Location) {
        if (resolvedFlag.element) return
        resolvedFlag.element = true
        runCatching { locationManager.removeUpdates(this) }
        // The isActive check skips resuming a continuation that was already cancelled.
        if (continuation.isActive) continuation.resume(loc)
    }
    override fun onStatusChanged(p: String?, s: Int, e: Bundle?) {}
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
}
