package app.bootstrap;

import android.util.Log;

import app.core.AccountUtils;
import app.core.PinLock;
import app.wallet.Identity;
import app.wallet.SecureKeyHelper;
import com.bratenor.messenger.NoraApp;
import com.bratenor.messenger.network.NodeFailover;
import com.bratenor.messenger.network.WsState;

public final class AppLifecycleObserver implements androidx.lifecycle.f_2 {
    public final NoraApp $app;

    public AppLifecycleObserver(NoraApp noraApp) {
        this.$app = noraApp;
    }

    @Override // androidx.lifecycle.f_2
    public final void onStart(androidx.lifecycle.a0_2 owner) {
        zb.e_2.k(owner, "owner");
        NoraApp.Companion.getClass();
        // This flag doubles as the foreground marker. It is true here and false in onStop, and
        // TunnelEventCollector shows toasts only while it is true.
        NoraApp.initialized = true;
        NoraApp noraApp = this.$app;
        zb.e_2.k(noraApp, "ctx");
        // Relocks only when a PIN hash exists. A last_bg_ms of 0 locks at once; otherwise the app
        // locks after autolock_ms, which defaults to 60000. Example: 90 s in the background locks,
        // 30 s does not.
        if (PinLock.getPrefs(noraApp).getString("pin_hash", null) != null) {
            long j = PinLock.getPrefs(noraApp).getLong("last_bg_ms", 0L);
            if (j == 0) {
                PinLock.pinEnabled = true;
            } else if (System.currentTimeMillis() - j >= PinLock.getPrefs(noraApp).getLong("autolock_ms", 60000L)) {
                PinLock.pinEnabled = true;
            }
        }
        NoraApp flushApp = this.$app;
        u9.ta_2.F(flushApp.appScope, null, 0, new PendingWorkFlusher(flushApp, null), 3);
        NoraApp startupApp = this.$app;
        u9.ta_2.F(startupApp.appScope, null, 0, new StartupJob(startupApp, null), 3);
        NodeFailover.INSTANCE.maybeReturnToPreferred(this.$app);
        Identity identity = Identity.INSTANCE;
        NoraApp loginApp = this.$app;
        // Without a login, only a pending auth is renewed. WS connect and the transport probe run
        // only for logged-in accounts.
        if (!Identity.isLoggedIn(loginApp)) {
            if (Identity.isAwaitingAuth(this.$app)) {
                NoraApp renewApp = this.$app;
                u9.ta_2.F(renewApp.appScope, null, 0, new SessionRenewJob(renewApp, null), 3);
                return;
            }
            return;
        }
        android.util.Log.i("NoraApp", "lifecycle: foregrounded — kick WS + transport probe");
        // Skips connect when already CONNECTED.
        if (this.$app.getWsManager().getState().getValue() != WsState.CONNECTED) {
            this.$app.getWsManager().connect();
        }
        NoraApp probeApp = this.$app;
        u9.ta_2.F(probeApp.appScope, null, 0, new TransportProbeJob(probeApp, null), 3);
    }

    @Override // androidx.lifecycle.f_2
    public final void onStop(androidx.lifecycle.a0_2 owner) {
        NoraApp.Companion.getClass();
        NoraApp.initialized = false;
        NoraApp noraApp = this.$app;
        zb.e_2.k(noraApp, "ctx");
        String accountId = AccountUtils.currentAccountId(noraApp);
        if (accountId == null) {
            accountId = "legacy";
        }
        // The prefs file is per account: "nora_app_lock" for legacy, "nora_app_lock_<id>"
        // otherwise. onStart reads last_bg_ms back through PinLock.getPrefs.
        c6.a_2 editor = (c6.a_2) SecureKeyHelper.openEncryptedPrefsRecovering(noraApp, zb.e_2.f(accountId, "legacy") ? "nora_app_lock" : "nora_app_lock_".concat(accountId)).edit();
        editor.putLong("last_bg_ms", System.currentTimeMillis());
        editor.apply();
        android.util.Log.i("NoraApp", "lifecycle: backgrounded");
    }
}
