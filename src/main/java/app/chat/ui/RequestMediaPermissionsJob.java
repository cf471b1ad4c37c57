/*
 * Asks for camera and microphone access when a Compose state says they are not yet granted. The
 * coroutine body reads permissionsGranted once. If it is false, the body launches the permission
 * launcher with both permission names, and in every case it returns Unit without suspending. The
 * user's answer comes back through the launcher's own registered callback, not through this job.
 */
package app.chat.ui;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.ChatMediaUi;

public final class RequestMediaPermissionsJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ActivityResultLauncher $permissionLauncher;
    public final androidx.compose.runtime.MutableState $permissionsGranted;

    public RequestMediaPermissionsJob(ActivityResultLauncher activityResultLauncher, androidx.compose.runtime.MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$permissionLauncher = activityResultLauncher;
        this.$permissionsGranted = mutableState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new RequestMediaPermissionsJob(this.$permissionLauncher, this.$permissionsGranted, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((RequestMediaPermissionsJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // The state value is cast to Boolean and unboxed, so it must hold a non-null Boolean, or
        // this throws NullPointerException. When the value is already true nothing is launched, so
        // running the job again does not prompt again.
        if (!((Boolean) this.$permissionsGranted.getValue()).booleanValue()) {
            // Both permissions go in one array, so the launcher's input type must accept a String
            // array, as with RequestMultiplePermissions.
            this.$permissionLauncher.launch(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"});
        }
        return Unit.INSTANCE;
    }
}
