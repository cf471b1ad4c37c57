package app.chat.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import app.chat.LocationUpdate;

/**
 * Reverse-geocodes a location into a place name built from the locality and thoroughfare of the
 * first Geocoder result. Yields null when there is no address or the lookup throws.
 */
public final class ReverseGeocodeJob extends bg.i_2 implements ig.e_2 {
    public final Context $context;
    public final LocationUpdate $this_asM;
    public Object L$9;

    public ReverseGeocodeJob(Context context, LocationUpdate manualLocationUpdate, zf.e_2 continuation) {
        super(2, continuation);

        this.$context = context;
        this.$this_asM = manualLocationUpdate;
    }

    @Override
    public final zf.e_2 create(Object obj, zf.e_2 completion) {
        ReverseGeocodeJob job = new ReverseGeocodeJob(this.$context, this.$this_asM, completion);
        // The scope is stored here. invokeSuspend never suspends and returns its result directly.
        job.L$9 = obj;
        return job;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ((ReverseGeocodeJob) create((sg.c0_2) o, (zf.e_2) o2)).invokeSuspend(uf.a0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ag.a_2 coroutineSingletons = ag.a_2.COROUTINE_SUSPENDED;
        u9.e0_2.u(result);
        Object scope = L$9;
        Object fallback = null;
        Object placeName;
        try {
            // A blocking Geocoder call that asks for at most one address.
            List<Address> from = new Geocoder(this.$context).getFromLocation(this.$this_asM.getLat(), this.$this_asM.getLng(), 1);
            if (from != null) {
                Address addr = (Address) vf.t_2.X(from);
                if (addr != null) {
                    String joined = vf.t_2.c0((Iterable) vf.t_2.s0(vf.t_2.v0(vf.o_2.L(new String[]{addr.getLocality(),
                            addr.getThoroughfare()}))), ", ", null, null, null, 62);
                    placeName = joined;
                    // If the joined text fails this check, no place name is returned.
                    if (qg.n_2.Q(joined)) {
                        placeName = null;
                    }
                } else {
                    placeName = null;
                }
            } else {
                placeName = null;
            }
        } catch (Throwable th) {
            placeName = u9.e0_2.q(th);
        }
        // a failed lookup yields no place name
        return !(placeName instanceof uf.m_2) ? placeName : fallback;
    }
}
