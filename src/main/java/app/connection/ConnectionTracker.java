/*
 * Binds and unbinds Android services through one shared instance that remembers each
 * ServiceConnection it bound in a concurrent map. bindService refuses a named component whose
 * package is in the stopped state, records the connection, then binds, using the Executor overload
 * from API 29 when an executor is given. unbindService unbinds tracked connections through the
 * stored instance and drops them from the map. Connections that are zzt instances bypass the map
 * in both methods.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.internal.zzt;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;

public final class ConnectionTracker {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built tracker.
     */
    public static volatile ConnectionTracker instance = null;
    public static final Object lock = new Object();
    /**
     * Maps each tracked connection to itself; an entry is added before the bind and removed when
     * the bind fails or on unbind.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<>();

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker tracker = instance;
        Preconditions.checkNotNull(tracker);
        return tracker;
    }

    /**
     * Returns false without binding when the named component's package is installed but flagged
     * stopped. An intent with no component, or a package that cannot be found, skips that check
     * and still binds.
     */
    public boolean bindService(Context context, String tag, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 0x200000 marks an application that is in the stopped state
                if ((context.getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        if (!(serviceConnection instanceof zzt)) {
            ServiceConnection previous = this.connections.putIfAbsent(serviceConnection, serviceConnection);
            // Keys map to themselves, so previous differs from serviceConnection only when an
            // equal but distinct connection object is already tracked. Binding the very same
            // object twice logs nothing.
            if (previous != null && serviceConnection != previous) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, tag, intent.getAction()));
            }
            if (executor == null) {
                executor = null;
            }
            boolean bound = false;
            try {
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    bound = context.bindService(intent, flags, executor, serviceConnection);
                } else {
                    bound = context.bindService(intent, serviceConnection, flags);
                }
                return bound;
            } finally {
                // bound is still false if the platform call threw, so the entry added above is
                // removed both when the bind is refused and when it throws.
                if (!bound) {
                    this.connections.remove(serviceConnection, serviceConnection);
                }
            }
        }
        if (executor == null) {
            executor = null;
        }
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            return context.bindService(intent, flags, executor, serviceConnection);
        }
        return context.bindService(intent, serviceConnection, flags);
    }

    public void unbindService(Context context, ServiceConnection serviceConnection) {
        if (!(serviceConnection instanceof zzt) && this.connections.containsKey(serviceConnection)) {
            try {
                try {
                    // The finally removes the entry even when the platform rejects the unbind, and
                    // the caught exceptions are then ignored, just as for untracked connections
                    // below.
                    context.unbindService(this.connections.get(serviceConnection));
                } finally {
                    this.connections.remove(serviceConnection);
                }
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
            }
            return;
        }
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }
    }
}
