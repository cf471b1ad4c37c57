/*
 * Runs as a coroutine body that reverse-geocodes a captured Location into one address line. create
 * builds a fresh instance carrying the context and location, and invokeSuspend performs the lookup
 * synchronously and returns either the joined text or null. Failures inside the lookup never reach
 * the caller; they collapse into the same null as an empty result.
 */
package app.locationpicker;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

import collections.CollectionUtils2;
import collections.ArraysHelper;
import app.text.StringUtils;
import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Reverse-geocodes a location into "locality, street, feature" (distinct, non-null parts),
 * or null when nothing usable is found or the lookup fails.
 */
public final class LocationAddressLookup extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final Context context;
    public final Location location;

    public LocationAddressLookup(Context context, Location location, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.location = location;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per start keeps each launch's captured context and Location separate.
        final LocationAddressLookup locationAddressLookup = new LocationAddressLookup(this.context, this.location, continuation);
        locationAddressLookup.scope = obj;
        return locationAddressLookup;
    }

    @Override 
    public final Object invoke(Object obj, Object continuation) {
        return ((LocationAddressLookup) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        ChatMediaUi.throwIfFailure(obj);
        try {
            // Coordinates are read from the Location only when the lookup runs, and a null
            // location throws here, inside the try, so it also ends as null.
            List<Address> fromLocation = new Geocoder(this.context).getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1);
            if (fromLocation != null) {
                Address address = (Address) CollectionUtils2.firstOrNull(fromLocation);
                if (address != null) {
                    // Locality, street and feature name are filtered for nulls, de-duplicated and
                    // joined with ", ", e.g. "A", null, "C" gives "A, C".
                    String joined = CollectionUtils2.joinToString((Iterable) CollectionUtils2.toList(CollectionUtils2.toMutableSet(ArraysHelper.filterNotNull(new String[]{address.getLocality(), address.getThoroughfare(), address.getFeatureName()}))), ", ", null, null, null, 62);
                    obj2 = joined;
                    // An all-null address yields an empty string, which is turned into null here.
                    if (StringUtils.isBlank(joined)) {
                        obj2 = null;
                    }
                } else {
                    obj2 = null;
                }
            } else {
                obj2 = null;
            }
        } catch (Throwable th) {
            obj2 = ChatMediaUi.toFailure(th);
        }
        // Maps the wrapped exception from the catch to null, so callers only ever see text or
        // null.
        return !(obj2 instanceof kotlin.Result.Failure) ? obj2 : null;
    }
}
