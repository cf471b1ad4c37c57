/*
 * Handles two activity results for the call screen, with requestCode choosing the case. Code 0
 * takes a permission map: if the microphone permission was neither granted nor eligible for a
 * rationale, any call in progress is hung up and the task is closed. Any other code takes a
 * screen-capture result: a successful result with data is stored on MediaProjectionService, which
 * is then started as a foreground service.
 */
package app.call;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.core.app.ActivityCompat;
import app.util3.CommonUtils;

import com.bratenor.messenger.calls.CallActivity;
import com.bratenor.messenger.calls.MediaProjectionService;

import java.util.Map;

public final class ActivityResultCallback implements androidx.activity.result.ActivityResultCallback {
  public final int requestCode;
  public final CallActivity activity;

  public ActivityResultCallback(CallActivity activity, int requestCode) {
    this.requestCode = requestCode;
    this.activity = activity;
  }

  @Override
  public final void onActivityResult(Object result) {
    int requestCode = this.requestCode;
    CallActivity activity = this.activity;
    // Any code other than 0 is treated as a screen-capture result, so only 0 may be used for the
    // permission request.
    switch (requestCode) {
      case 0:
        Map permissions = (Map) result;
        CallActivityCompanion companion = CallActivity.Companion;
        CommonUtils.checkParameterNotNull(activity, "this$0");
        // Returning here keeps the call alive when the permission was granted or a rationale can
        // still be shown; only an outright denial falls through.
        if (CommonUtils.equalsNullable(permissions.get("android.permission.RECORD_AUDIO"), Boolean.TRUE) || ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO")) {
          return;
        }
        CallManager2 manager = CallManager2.INSTANCE;
        // Hang up only when a call exists; an idle state goes straight to closing the task.
        if (!(CallManager2.callStateFlow.getValue() instanceof IdleCall)) {
          CallManager2.hangUp();
        }
        activity.finishAndRemoveTask();
        break;
      default:
        ActivityResult activityResult = (ActivityResult) result;
        CallActivityCompanion companion2 = CallActivity.Companion;
        CommonUtils.checkParameterNotNull(activity, "this$0");
        // -1 is Activity.RESULT_OK; a cancelled or failed capture request changes nothing.
        if (activityResult.getResultCode() != -1) {
          return;
        }
        Intent data = activityResult.getData();
        if (data == null) {
          return;
        }
        ProjectionController projectionController = MediaProjectionService.Companion;
        ScreenCaptureTask task = new ScreenCaptureTask(0, data);
        projectionController.getClass();
        // The capture task is stored before the service start is requested, so it is already set
        // when the service runs.
        MediaProjectionService.pendingStartCallback = task;
        activity.startForegroundService(new Intent(activity, MediaProjectionService.class));
        break;
    }
  }
}
