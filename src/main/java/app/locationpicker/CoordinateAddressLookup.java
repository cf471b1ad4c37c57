/*
 * Runs as a coroutine body that turns one fixed latitude and longitude pair into a single readable
 * address line. The coroutine machinery calls create to get a fresh instance holding the captured
 * context and coordinates, and invokeSuspend then does the whole lookup in one pass without
 * suspending. Any exception thrown during the lookup becomes a null result instead of propagating
 * to the caller.
 */
package app.locationpicker;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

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
 * Reverse-geocodes a latitude/longitude pair into "locality, street, feature" (distinct,
 * non-null parts), or null when nothing usable is found or the lookup fails.
 */
public final class CoordinateAddressLookup extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object scope;
    public final Context context;
    public final double latitude;
    public final double longitude;

    public CoordinateAddressLookup(Context context, double d, double d2, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override 
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start copies the captured context and coordinates into a new instance, so the same
        // lambda can be launched more than once.
        final CoordinateAddressLookup coordinateAddressLookup = new CoordinateAddressLookup(this.context, this.latitude, this.longitude, continuation);
        coordinateAddressLookup.scope = obj;
        return coordinateAddressLookup;
    }

    @Override 
    public final Object invoke(Object obj, Object continuation) {
        return ((CoordinateAddressLookup) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        ChatMediaUi.throwIfFailure(obj);
        try {
            // Asks for at most one match; Geocoder.getFromLocation blocks while it queries and may
            // throw, which the catch below absorbs.
            List<Address> fromLocation = new Geocoder(this.context).getFromLocation(this.latitude, this.longitude, 1);
            if (fromLocation != null) {
                Address address = (Address) CollectionUtils2.firstOrNull(fromLocation);
                if (address != null) {
                    // Example: locality "A", street "B" and feature "B" give "A, B", because null
                    // parts are dropped first and the set step removes the repeated "B" before the
                    // parts are joined with ", ".
                    String joined = CollectionUtils2.joinToString((Iterable) CollectionUtils2.toList(CollectionUtils2.toMutableSet(ArraysHelper.filterNotNull(new String[]{address.getLocality(), address.getThoroughfare(), address.getFeatureName()}))), ", ", null, null, null, 62);
                    obj2 = joined;
                    // If all three parts are null the joined string is empty, so it counts as
                    // blank and the result is null.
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
        // A caught exception was wrapped as a failure value, so it is reported as null, exactly
        // like finding no address.
        return !(obj2 instanceof kotlin.Result.Failure) ? obj2 : null;
    }
}
