/*
 * Reacts to the app moving into and out of the foreground. onStart raises the foreground flag and
 * checks whether the PIN lock must engage by comparing the stored background timestamp with the
 * autolock interval. It then launches pending-work and startup jobs on the app scope and checks
 * node failover. For a logged-in user it also reconnects the WebSocket and starts a transport
 * probe. onStop clears the flag and writes the background time under last_bg_ms, the key that the
 * next onStart reads.
 */
package app.bootstrap;

import android.util.Log;

import app.core.AccountUtils;
import app.core.PinLock;
import app.wallet.Identity;
import app.wallet.SecureKeyHelper;
import com.bratenor.messenger.NoraApp;
import com.bratenor.messenger.network.NodeFailover;
import com.bratenor.messenger.network.WsState;

public final class AppLifecycleObserver implements androidx.lifecycle.DefaultLifecycleObserver {
    /**
     * The application instance whose scope, WebSocket manager and preferences every callback here
     * uses.
     */
    public final NoraApp $app;

    public AppLifecycleObserver(NoraApp noraApp) {
        this.$app = noraApp;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(androidx.lifecycle.LifecycleOwner owner) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "owner");
        NoraApp.Companion.getClass();
        NoraApp.initialized = true;
        NoraApp noraApp = this.$app;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noraApp, "ctx");
        // The lock check runs only when a PIN hash is stored; with none, pinEnabled is left as it
        // was.
        if (PinLock.getPrefs(noraApp).getString("pin_hash", null) != null) {
            long j = PinLock.getPrefs(noraApp).getLong("last_bg_ms", 0L);
            // A zero timestamp means no background time was recorded, so the lock engages at once.
            // Otherwise it engages once the time away reaches the autolock interval, 60000 ms by
            // default: backgrounded 45 s ago stays unlocked, backgrounded 90 s ago locks.
            if (j == 0) {
                PinLock.pinEnabled = true;
            } else if (System.currentTimeMillis() - j >= PinLock.getPrefs(noraApp).getLong("autolock_ms", 60000L)) {
                PinLock.pinEnabled = true;
            }
        }
        NoraApp flushApp = this.$app;
        // These two jobs and the failover check that follows run on every start, whether or not a
        // user is logged in.
        kotlinx.coroutines.BuildersKt.launch(flushApp.appScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PendingWorkFlusher(flushApp, null));
        NoraApp startupApp = this.$app;
        kotlinx.coroutines.BuildersKt.launch(startupApp.appScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartupJob(startupApp, null));
        NodeFailover.INSTANCE.maybeReturnToPreferred(this.$app);
        Identity identity = Identity.INSTANCE;
        NoraApp loginApp = this.$app;
        // Without a login, only an account awaiting authentication gets a session renewal job.
        // Both paths return before the socket and probe steps.
        if (!Identity.isLoggedIn(loginApp)) {
            if (Identity.isAwaitingAuth(this.$app)) {
                NoraApp renewApp = this.$app;
                kotlinx.coroutines.BuildersKt.launch(renewApp.appScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SessionRenewJob(renewApp, null));
                return;
            }
            return;
        }
        android.util.Log.i("NoraApp", "lifecycle: foregrounded — kick WS + transport probe");
        // connect is called only when the socket is not already CONNECTED, so a live connection is
        // left in place.
        if (this.$app.getWsManager().getState().getValue() != WsState.CONNECTED) {
            this.$app.getWsManager().connect();
        }
        NoraApp probeApp = this.$app;
        kotlinx.coroutines.BuildersKt.launch(probeApp.appScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TransportProbeJob(probeApp, null));
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(androidx.lifecycle.LifecycleOwner owner) {
        NoraApp.Companion.getClass();
        NoraApp.initialized = false;
        NoraApp noraApp = this.$app;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noraApp, "ctx");
        // A missing account id falls back to legacy, which selects the unsuffixed nora_app_lock
        // store; any other id uses nora_app_lock_ followed by the id.
        String accountId = AccountUtils.currentAccountId(noraApp);
        if (accountId == null) {
            accountId = "legacy";
        }
        android.content.SharedPreferences.Editor editor = (android.content.SharedPreferences.Editor) SecureKeyHelper.openEncryptedPrefsRecovering(noraApp, kotlin.jvm.internal.Intrinsics.areEqual(accountId, "legacy") ? "nora_app_lock" : "nora_app_lock_".concat(accountId)).edit();
        // apply writes asynchronously, so recording the timestamp does not block the stop
        // callback.
        editor.putLong("last_bg_ms", System.currentTimeMillis());
        editor.apply();
        android.util.Log.i("NoraApp", "lifecycle: backgrounded");
    }
}
