/*
 * Records video with audio into a uniquely named file in the app cache, through a CameraX
 * VideoCapture that callers must assign to recorder first. startRecording creates the file and
 * registers a listener. CameraX delivers Start, Status and Finalize events on the main thread;
 * these update the elapsed time and, on Finalize, report either the length and file or the
 * failure. releaseResources closes the active recording and deletes that same file, so it must run
 * only after the finalized file has been consumed.
 */
package app.chat.ui

import android.content.Context
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.util.UUID
import java.util.concurrent.CountDownLatch

class CachedVideoRecorder(
    @JvmField val ctx: Context,
    private val lifecycleOwner: LifecycleOwner,
) {
    @JvmField var recorder: VideoCapture<Recorder>? = null

    private var activeRecording: Recording? = null

    @Volatile
    private var recordingDone: Boolean = false

    private var elapsedMillis: Long = 0

    private var outputFile: File? = null

    @Volatile
    @JvmField var error: Throwable? = null

    @JvmField val readyLatch = CountDownLatch(1)

    fun releaseResources() {
        runCatching {
            this.activeRecording?.close()
        }
        this.activeRecording = null
        runCatching {
            this.outputFile?.delete()
        }
        this.outputFile = null
    }

    fun startRecording(
        onFinalize: (lengthMillis: Long, file: File) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // Without an assigned capture use case, no file is created and the failure goes to onError
        // instead.
        val cameraController = this.recorder ?: run {
            onError(IllegalStateException("Камера не готова, попробуйте ещё раз"))
            return
        }
        // A random UUID gives each recording its own file in cacheDir, so repeated recordings
        // never share a path.
        val file = File(this.ctx.cacheDir, "vidcir_" + UUID.randomUUID().toString() + ".mp4")
        this.outputFile = file
        val listener = Consumer<VideoRecordEvent> { event ->
            when (event) {
                is VideoRecordEvent.Start -> {
                    this.recordingDone = false
                    this.elapsedMillis = 0
                }
                is VideoRecordEvent.Status -> {
                    // Converts nanoseconds to milliseconds: 2_500_000_000 ns gives 2500 ms.
                    this.elapsedMillis = (event.recordingStats.recordedDurationNanos / 1_000_000)
                }
                is VideoRecordEvent.Finalize -> {
                    this.recordingDone = true
                    this.elapsedMillis = (event.recordingStats.recordedDurationNanos / 1_000_000)
                    if (event.hasError()) {
                        // A Finalize error without a cause is still reported, as a generic
                        // RuntimeException.
                        val cause = event.cause ?: RuntimeException("Recording failed")
                        this.error = cause
                        onError(cause)
                    } else {
                        // The captured local file is passed rather than outputFile, so a later
                        // startRecording cannot change which file this callback reports.
                        onFinalize(this.elapsedMillis, file)
                    }
                }
            }
        }
        this.activeRecording = cameraController.output
            .prepareRecording(this.ctx, FileOutputOptions.Builder(file).build())
            .withAudioEnabled()
            .start(ContextCompat.getMainExecutor(this.ctx), listener)
    }

    companion object
}
