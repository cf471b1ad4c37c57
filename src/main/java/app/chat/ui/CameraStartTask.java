/*
 * Starts video recording on a CachedVideoRecorder in two phases, both run by this one Runnable
 * class and chosen by step. Step 0 blocks the calling thread for up to three seconds on the
 * recorder's readyLatch. It then hands a new step-1 task, carrying the same recorder and
 * callbacks, to the execute method of the object that q4.g_2.b returns for the recorder's ctx.
 * Step 1 calls startRecording when the recorder exists. Otherwise it reports an
 * IllegalStateException through onError, with text built from the stored error if there is one.
 */
package app.chat.ui;

import java.util.concurrent.TimeUnit;
import app.core.ChatMediaUi;
import app.util3.CommonUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CameraStartTask implements Runnable {
    /**
     * 0 selects the waiting phase; every other value, 1 included, falls into the default branch
     * that finishes the start.
     */
    public final int step;
    public final CachedVideoRecorder videoRecorder;
    public final Function2 onDone;
    public final Function1 onError;

    public CameraStartTask(CachedVideoRecorder cachedVideoRecorder, Function2 function2, Function1 function1, int i) {
        this.step = i;
        this.videoRecorder = cachedVideoRecorder;
        this.onDone = function2;
        this.onError = function1;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.step) {
            case 0:
                // waits up to 3 seconds for the recorder to get ready, then finishes on the context's executor
                CachedVideoRecorder cachedVideoRecorder = this.videoRecorder;
                CommonUtils.checkParameterNotNull(cachedVideoRecorder, "this$0");
                Function2 function2 = this.onDone;
                CommonUtils.checkParameterNotNull(function2, "$onDone");
                Function1 function1 = this.onError;
                CommonUtils.checkParameterNotNull(function1, "$onError");
                try {
                    // await returns when the latch opens or when three seconds pass, whichever
                    // comes first. Its boolean result is not looked at, so a timeout still goes on
                    // to step 1, which then takes an error path if recorder is still null.
                    cachedVideoRecorder.readyLatch.await(3L, TimeUnit.SECONDS);
                } catch (Throwable th) {
                    // An interruption or any other throwable is handed to ChatMediaUi.toFailure,
                    // and step 1 is still scheduled afterwards.
                    ChatMediaUi.toFailure(th);
                }
                q4.g_2.b(cachedVideoRecorder.ctx).execute(new CameraStartTask(this.videoRecorder, this.onDone, this.onError, 1));
                return;
            default:
                CachedVideoRecorder cachedVideoRecorder2 = this.videoRecorder;
                Function2 function22 = this.onDone;
                Function1 function12 = this.onError;
                CommonUtils.checkParameterNotNull(cachedVideoRecorder2, "this$0");
                CommonUtils.checkParameterNotNull(function22, "$onDone");
                CommonUtils.checkParameterNotNull(function12, "$onError");
                // The error is read first but only used when recorder is null, so a present
                // recorder wins even when an error was also stored.
                Throwable th2 = cachedVideoRecorder2.error;
                if (cachedVideoRecorder2.recorder != null) {
                    this.videoRecorder.startRecording(this.onDone, this.onError);
                    return;
                }
                if (th2 != null) {
                    Function1 function13 = this.onError;
                    StringBuilder sb2 = new StringBuilder("Камера не запустилась: ");
                    sb2.append(th2.getClass().getSimpleName());
                    sb2.append(": ");
                    String message = th2.getMessage();
                    // A null message is shown as a dash. For example, an IOException with no
                    // message yields "Камера не запустилась: IOException: —" ("camera did not
                    // start").
                    if (message == null) {
                        message = "—";
                    }
                    sb2.append(message);
                    function13.invoke(new IllegalStateException(sb2.toString()));
                    return;
                }
                // Reached when recorder and error are both null, such as after the wait timed out;
                // the text asks the user to try again because the camera is not ready.
                this.onError.invoke(new IllegalStateException("Камера не готова, попробуйте ещё раз"));
                return;
        }
    }
}
