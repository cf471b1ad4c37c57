/*
 * Resumes the caller with either the first fix delivered to a SingleLocationListener or, once the
 * timer posted to the main looper fires, the newest last-known fix. Both paths run on the main
 * looper and share one BooleanRef, so only the first of them resumes the continuation. Cancelling
 * the caller removes the listener's updates.
 */
package app.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import org.bouncycastle.pqc.crypto.lms.a_2
import q4.g_2

/** Requests a single location fix from the enabled providers, with a 12 second timeout. */
object LocationFinder {
    suspend fun requestLocation(context: Context): Location? = suspendCancellableCoroutine { continuation ->
        if (g_2.a(context, "android.permission.ACCESS_COARSE_LOCATION") != 0 &&
            g_2.a(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            // This is reached only when g_2.a returns non-zero for both permission names; a 0 from
            // either one lets the request continue.
            continuation.resume(null); return@suspendCancellableCoroutine
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager == null) { continuation.resume(null); return@suspendCancellableCoroutine }
        val providers = enabledProviders(locationManager)
        // With no enabled provider there is nothing to listen to, so the cached fix, which may be
        // null, is returned at once.
        if (providers.isEmpty()) { continuation.resume(getLastKnownLocation(context)); return@suspendCancellableCoroutine }

        // The listener and the timeout callback both check and then set this flag on the main
        // thread, so they cannot interleave and the continuation is resumed once.
        val resolvedFlag = Ref.BooleanRef()
        val listener = SingleLocationListener(resolvedFlag, continuation, locationManager)
        val main = Looper.getMainLooper()

        // The same listener is registered for each enabled provider, with zero minimum time and
        // distance, so the first fix from any provider wins.
        for (p in providers) {
            try {
                locationManager.requestLocationUpdates(p, 0L, 0f, listener, main)
            } catch (e: Throwable) {
                // A provider that throws on registration is skipped; the other provider and the
                // timeout still apply.
                a_2.q(e, StringBuilder("requestLocationUpdates(").append(p).append(") failed: "), "LocationProvider")
            }
        }
        continuation.invokeOnCancellation { locationManager.removeUpdates(listener) }
        Handler(main).postDelayed({
            // This runs only if no fix came first: with nothing after 12 000 ms, updates are
            // removed and the newest last-known fix is returned.
            if (!resolvedFlag.element) {
                resolvedFlag.element = true
                locationManager.removeUpdates(listener)
                continuation.resume(getLastKnownLocation(context))
            }
        }, 12_000L)
    }

    /**
     * Returns the last-known fix with the largest time across the enabled providers, dropping any
     * provider whose call throws. It returns null when no provider has a fix or when both g_2.a
     * calls return non-zero.
     */
    fun getLastKnownLocation(ctx: Context): Location? {
        if (g_2.a(ctx, "android.permission.ACCESS_COARSE_LOCATION") != 0 &&
            g_2.a(ctx, "android.permission.ACCESS_FINE_LOCATION") != 0) return null
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return enabledProviders(lm)
            .mapNotNull { runCatching { lm.getLastKnownLocation(it) }.getOrNull() }
            .maxByOrNull { it.time }
    }

    /**
     * Checks GPS and then network, and counts a provider as disabled if its check throws, so the
     * list holds zero to two entries.
     */
    private fun enabledProviders(lm: LocationManager) =
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { runCatching { lm.isProviderEnabled(it) }.getOrDefault(false) }
}
