/*
 * Coroutine body that turns a LocationUpdate's latitude and longitude into a short place name with
 * Android's Geocoder. create copies the context and location into a fresh job and keeps its first
 * argument in L$9. invoke builds that job and runs invokeSuspend on it. The result is the locality
 * and thoroughfare joined with ", ", or null when the lookup yields nothing usable or throws.
 */
package app.chat.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import app.chat.LocationUpdate;

public final class ReverseGeocodeJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;
    public final LocationUpdate $this_asM;
    public Object L$9;

    public ReverseGeocodeJob(Context context, LocationUpdate manualLocationUpdate, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);

        this.$context = context;
        this.$this_asM = manualLocationUpdate;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        ReverseGeocodeJob job = new ReverseGeocodeJob(this.$context, this.$this_asM, completion);
        job.L$9 = obj;
        return job;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ((ReverseGeocodeJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.core.e0_2.u(result);
        Object scope = L$9;
        Object fallback = null;
        Object placeName;
        try {
            // Only one result is requested; getFromLocation can block and can throw, and the catch
            // below handles that.
            List<Address> from = new Geocoder(this.$context).getFromLocation(this.$this_asM.getLat(), this.$this_asM.getLng(), 1);
            if (from != null) {
                Address addr = (Address) kotlin.collections.CollectionsKt.firstOrNull(from);
                if (addr != null) {
                    // Null parts are dropped, and toSet removes a duplicate, so a locality and a
                    // thoroughfare that are both "Main" give "Main". Distinct parts give
                    // "Springfield, Main Street". A limit of -1 means no truncation.
                    String joined = kotlin.collections.CollectionsKt.joinToString((Iterable) kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.toSet(kotlin.collections.ArraysKt.filterNotNull(new String[]{addr.getLocality(),
                            addr.getThoroughfare()}))), ", ", "", "", -1, "...", null);
                    placeName = joined;
                    // A blank joined string is treated the same as having no address.
                    if (kotlin.text.StringsKt.isBlank(joined)) {
                        placeName = null;
                    }
                } else {
                    placeName = null;
                }
            } else {
                placeName = null;
            }
        } catch (Throwable th) {
            // Any Throwable is passed to e0_2.q. The return test below then turns a
            // kotlin.Result.Failure into the null fallback and hands any other value back as it
            // is.
            placeName = app.core.e0_2.q(th);
        }
        // a failed lookup yields no place name
        return !(placeName instanceof kotlin.Result.Failure) ? placeName : fallback;
    }
}
