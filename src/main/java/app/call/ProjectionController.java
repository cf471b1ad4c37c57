/*
 * Stops screen projection by clearing MediaProjectionService.pendingStartCallback and then asking
 * the system to stop that service.
 */
package app.call;

import android.content.Context;
import android.content.Intent;

import com.bratenor.messenger.calls.MediaProjectionService;

public final class ProjectionController {
    public static void stopProjection(Context context) {
        MediaProjectionService.pendingStartCallback = null;
        Intent intent = new Intent(context, MediaProjectionService.class);
        context.stopService(intent);
    }
}
