/*
 * Runs as a coroutine body that decides whether device location is unavailable and publishes the
 * answer into a Compose state. It is created with a context and two MutableState holders;
 * invokeSuspend first reads the gate state and returns without writing anything when that is
 * false. Otherwise it asks the LocationManager about the GPS provider and, only if that is not on,
 * the network provider, treating any exception from either query as off.
 */
package app.locationpicker;

import android.content.Context;
import android.location.LocationManager;

import app.core.ChatMediaUi;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * When the check is enabled, stores true in the result state if location services are
 * unavailable or both the GPS and network providers are off, false otherwise.
 */
public final class LocationEnabledCheck extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final Context context;
    /**
     * Gate read before any work; when it holds false the result state keeps whatever value it
     * already had.
     */
    public final MutableState gpsEnabledState;
    /**
     * Receives the computed flag; only written when the gate is true.
     */
    public final MutableState resultState;

    public LocationEnabledCheck(Context context, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.gpsEnabledState = mutableState;
        this.resultState = mutableState2;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets its own instance sharing the same context and state holders, so every
        // run writes into the same result state.
        final LocationEnabledCheck locationEnabledCheck = new LocationEnabledCheck(this.context, this.gpsEnabledState, this.resultState, continuation);
        locationEnabledCheck.scope = obj;
        return locationEnabledCheck;
    }

    @Override 
    public final Object invoke(Object obj, Object continuation) {
        return ((LocationEnabledCheck) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        ChatMediaUi.throwIfFailure(obj);
        if (!((Boolean) this.gpsEnabledState.getValue()).booleanValue()) {
            return Unit.INSTANCE;
        }
        // "location" is the Context.LOCATION_SERVICE key; any result that is not a LocationManager
        // is treated as no manager.
        Object systemService = this.context.getSystemService("location");
        LocationManager locationManager;
        if (systemService instanceof LocationManager) {
            locationManager = (LocationManager) systemService;
        } else {
            locationManager = null;
        }
        boolean locationOff;
        if (locationManager != null) {
            Object gpsResult;
            try {
                // isProviderEnabled can throw, so its result is wrapped; a failure below counts
                // the same as the provider being off.
                gpsResult = locationManager.isProviderEnabled("gps");
            } catch (Throwable th) {
                gpsResult = ChatMediaUi.toFailure(th);
            }
            // The network provider is queried only when GPS is off or failed. Traces: GPS on gives
            // false; GPS off and network on gives false; both off or both throwing gives true.
            if (!(Boolean) (gpsResult instanceof kotlin.Result.Failure ? Boolean.FALSE : gpsResult)) {
                Object networkResult;
                try {
                    networkResult = locationManager.isProviderEnabled("network");
                } catch (Throwable th) {
                    networkResult = ChatMediaUi.toFailure(th);
                }
                if (!(Boolean) (networkResult instanceof kotlin.Result.Failure ? Boolean.FALSE : networkResult)) {
                    locationOff = true;
                } else {
                    locationOff = false;
                }
            } else {
                locationOff = false;
            }
        } else {
            // Without a LocationManager, location is reported as off.
            locationOff = true;
        }
        this.resultState.setValue(Boolean.valueOf(locationOff));
        return Unit.INSTANCE;
    }
}
