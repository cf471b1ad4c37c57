package app.call;

import android.content.Intent;

import app.compat.ResultListener;
import app.core.PermissionUtils;
import com.bratenor.messenger.calls.GroupCallActivity;
import com.bratenor.messenger.calls.MediaProjectionService;
import app.util3.CommonUtils;

import java.util.Map;

public final class GroupCallResultListener implements ResultListener {
    // 0: audio permission result, otherwise: screen capture result.
    public final int variant;
    public final GroupCallActivity activity;

    public GroupCallResultListener(GroupCallActivity groupCallActivity, int variant) {
        this.variant = variant;
        this.activity = groupCallActivity;
    }

    @Override
    public final void onResult(Object obj) {
        int variant = this.variant;
        GroupCallActivity groupCallActivity = this.activity;
        switch (variant) {
            case 0:
                // A missing RECORD_AUDIO entry counts as denied, since only Boolean.TRUE passes.
                // The call is torn down only when the permission is also not already held.
                Map map = (Map) obj;
                CommonUtils.checkParameterNotNull(groupCallActivity, "this$0");
                if (!CommonUtils.equalsNullable(map.get("android.permission.RECORD_AUDIO"), Boolean.TRUE) && !PermissionUtils.hasPermission(groupCallActivity, "android.permission.RECORD_AUDIO")) {
                    CallManager.reset();
                    groupCallActivity.finishAndRemoveTask();
                    return;
                }
                return;
            default:
                d.b_2 activityResult = (d.b_2) obj;
                CommonUtils.checkParameterNotNull(groupCallActivity, "this$0");
                // Only a -1 code with a non-null intent starts screen capture. Any other result is
                // ignored silently.
                if (activityResult.a == -1) {
                    Intent intent = activityResult.b;
                    if (intent != null) {
                        ProjectionController projectionController = MediaProjectionService.Companion;
                        ScreenCaptureTask screenCaptureTask = new ScreenCaptureTask(1, intent);
                        projectionController.getClass();
                        // The callback is stored before the foreground service is started, so it
                        // is already in place when the service is created.
                        MediaProjectionService.pendingStartCallback = screenCaptureTask;
                        groupCallActivity.startForegroundService(new Intent(groupCallActivity, MediaProjectionService.class));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
