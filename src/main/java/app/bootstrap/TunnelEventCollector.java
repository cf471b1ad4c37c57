/*
 * Turns transport tunnel events into toasts the user sees. Each event maps to a localized string,
 * which ToastPresenter shows on the main dispatcher. This happens only while NoraApp.initialized
 * is true; AppLifecycleObserver sets that flag in onStart and clears it in onStop.
 */
package app.bootstrap;

import com.bratenor.messenger.NoraApp;
import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.TransportSelector;

public final class TunnelEventCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final NoraApp $app;

    public TunnelEventCollector(NoraApp noraApp) {
        this.$app = noraApp;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        String string;
        TransportSelector.TunnelEvent tunnelEvent = (TransportSelector.TunnelEvent) obj;
        NoraApp.Companion.getClass();
        // Toasts are only shown while the app is in the foreground
        if (NoraApp.initialized) {
            NoraApp noraApp = this.$app;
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
                // An event outside the three known values throws NoWhenBranchMatchedException.
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The toast runs through ToastPresenter on the main dispatcher, not in the
            // collector's own context.
            Object result = kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getMain(), new ToastPresenter(this.$app, string, null), continuation);
            // When withContext suspends, its suspension marker is returned so the collector waits
            // for the toast; otherwise emit returns Unit.
            return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
        }
        // In the background the event is dropped and emit returns at once.
        return kotlin.Unit.INSTANCE;
    }
}
