/*
 * Starts the connection service as a foreground service from any supplied context.
 */
package app.volunteer;

import android.content.Context;
import android.content.Intent;

import com.bratenor.messenger.service.ConnectionService;

public final class ConnectionStarter {
    public ConnectionStarter() {
    }

    public static void startConnection(Context ctx) {
        // A service started this way must promote itself to the foreground shortly after starting,
        // or Android stops it.
        ctx.startForegroundService(new Intent(ctx, ConnectionService.class));
    }
}
