package app.bootstrap;

import com.bratenor.messenger.NoraApp;
import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.TransportSelector;

public final class TunnelEventCollector implements vg.h_2 {
    public final NoraApp $app;

    public TunnelEventCollector(NoraApp noraApp) {
        this.$app = noraApp;
    }

    @Override
    public final Object emit(Object obj, zf.e_2 continuation) {
        String string;
        TransportSelector.TunnelEvent tunnelEvent = (TransportSelector.TunnelEvent) obj;
        NoraApp.Companion.getClass();
        // Toasts are only shown while the app is in the foreground
        if (NoraApp.initialized) {
            NoraApp noraApp = this.$app;
            // Every known event maps to a string resource. Any other value throws instead of
            // showing an empty toast.
            switch (tunnelEvent) {
                case LOST:
                    string = noraApp.getString(R.string.tunnel_lost);
                    break;
                case NO_CONNECTION:
                    string = noraApp.getString(R.string.tunnel_no_connection);
                    break;
                case RESTORED:
                    string = noraApp.getString(R.string.tunnel_restored);
                    break;
                default:
                    throw new c7.f_2();
            }
            zb.e_2.j(string, "getString(...)");
            // The toast runs through ToastPresenter in the context xg.p_2.a, not in the
            // collector's own context.
            Object result = u9.ta_2.M(xg.p_2.a, new ToastPresenter(this.$app, string, null), continuation);
            // COROUTINE_SUSPENDED is passed through so the caller suspends. Otherwise the result
            // is unit once the toast has run.
            return result == ag.a_2.COROUTINE_SUSPENDED ? result : uf.a0_2.a;
        }
        return uf.a0_2.a;
    }
}
