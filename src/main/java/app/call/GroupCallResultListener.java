/*
 * Handles two kinds of activity result for GroupCallActivity, chosen by variant. Variant 0
 * receives the multiple-permission result map. When microphone access is neither granted there nor
 * already held, it resets CallManager and closes the activity's task. Any other variant receives a
 * screen-capture consent result. On success with data, it stores a ScreenCaptureTask in
 * MediaProjectionService.pendingStartCallback and then starts that service in the foreground.
 */
package app.call;

import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import com.bratenor.messenger.calls.GroupCallActivity;
import com.bratenor.messenger.calls.MediaProjectionService;
import app.util3.CommonUtils;

import java.util.Map;

public final class GroupCallResultListener implements ActivityResultCallback {
    // 0: audio permission result, otherwise: screen capture result.
    public final int variant;
    public final GroupCallActivity activity;

    public GroupCallResultListener(GroupCallActivity groupCallActivity, int variant) {
        this.variant = variant;
        this.activity = groupCallActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int variant = this.variant;
        GroupCallActivity groupCallActivity = this.activity;
        switch (variant) {
            case 0:
                Map map = (Map) obj;
                CommonUtils.checkParameterNotNull(groupCallActivity, "this$0");
                // Both checks must fail to end the call: a denial in the map is ignored if
                // checkSelfPermission still returns 0, PERMISSION_GRANTED.
                if (!CommonUtils.equalsNullable(map.get("android.permission.RECORD_AUDIO"), Boolean.TRUE) && ContextCompat.checkSelfPermission(groupCallActivity, "android.permission.RECORD_AUDIO") != 0) {
                    CallManager.reset();
                    groupCallActivity.finishAndRemoveTask();
                    return;
                }
                return;
            default:
                androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
                CommonUtils.checkParameterNotNull(groupCallActivity, "this$0");
                // -1 is Activity.RESULT_OK; a cancelled consent dialog, or a result without a data
                // intent, changes nothing.
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    if (intent != null) {
                        ProjectionController projectionController = MediaProjectionService.Companion;
                        ScreenCaptureTask screenCaptureTask = new ScreenCaptureTask(1, intent);
                        projectionController.getClass();
                        // The task goes into the static field before startForegroundService, so it
                        // is already set when the service starts;
                        // ProjectionController.stopProjection clears the same field.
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
