/*
 * Records voice messages from the microphone into a uniquely named file in the app cache
 * directory, one recording at a time. start configures MediaRecorder by SDK level and stores the
 * recorder only after it has started. finishAndRead stops it and returns the file bytes with the
 * measured duration, while release abandons the recording. A non-null recorder marks a recording
 * in progress. Both finishing methods clear recorder and outputFile before stopping, so a second
 * call finds nothing to do.
 */
package app.chat.ui;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import kotlin.Pair;

public final class VoiceRecorder {
    public final Context context;
    public final long maxDurationMillis;
    public File outputFile;
    public MediaRecorder recorder;
    public long startTimeMillis;

    public VoiceRecorder(Context ctx) {
        this.context = ctx;
        // 60 seconds on SDK 29 and above, 40 seconds otherwise.
        this.maxDurationMillis = Build.VERSION.SDK_INT >= 29 ? 60000L : 40000L;
    }

    public final void start() throws IOException {
        // A second start before finishAndRead or release throws IllegalStateException.
        if (!(this.recorder == null)) {
            throw new IllegalStateException("recording already in progress".toString());
        }
        File file = new File(this.context.getCacheDir(), "voice_" + UUID.randomUUID() + ".bin");
        this.outputFile = file;
        MediaRecorder recorder = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(this.context) : new MediaRecorder();
        // Source 1 is MediaRecorder.AudioSource.MIC. On SDK 29+ the output is OGG (11) with OPUS
        // (7) at 24 kHz and 16 kbps; older versions use MPEG_4 (2) with AAC (3) at 22.05 kHz and
        // 24 kbps, both mono.
        recorder.setAudioSource(1);
        if (Build.VERSION.SDK_INT >= 29) {
            recorder.setOutputFormat(11);
            recorder.setAudioEncoder(7);
            recorder.setAudioSamplingRate(24000);
            recorder.setAudioEncodingBitRate(16000);
            recorder.setAudioChannels(1);
        } else {
            recorder.setOutputFormat(2);
            recorder.setAudioEncoder(3);
            recorder.setAudioSamplingRate(22050);
            recorder.setAudioEncodingBitRate(24000);
            recorder.setAudioChannels(1);
        }
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e;
        }
        this.recorder = recorder;
        this.startTimeMillis = System.currentTimeMillis();
    }

    public final void release() {
        MediaRecorder mediaRecorder = this.recorder;
        File file = this.outputFile;
        this.recorder = null;
        this.outputFile = null;
        if (mediaRecorder != null) {
            // Stop, release and delete each sit in their own try, so a failing stop still lets the
            // recorder be released and the file deleted.
            try {
                mediaRecorder.stop();
            } catch (Throwable th) {
            }
            try {
                mediaRecorder.release();
            } catch (Throwable th2) {
            }
        }
        if (file != null) {
            try {
                file.delete();
            } catch (Throwable th3) {
            }
        }
    }

    public final Pair<byte[], Integer> finishAndRead() {
        MediaRecorder mediaRecorder = this.recorder;
        if (mediaRecorder == null) {
            return null;
        }
        File file = this.outputFile;
        // The duration comes from the wall clock and is clamped to 0 if the clock moved backwards,
        // for example after a time change during recording.
        int durationMs = (int) (System.currentTimeMillis() - this.startTimeMillis);
        if (durationMs < 0) {
            durationMs = 0;
        }
        int durationMs2 = durationMs;
        this.recorder = null;
        this.outputFile = null;
        try {
            // A failing stop is ignored and the file is still read.
            mediaRecorder.stop();
        } catch (Throwable th) {
        }
        try {
            mediaRecorder.release();
            byte[] bytes = null;
            File file2 = file != null ? file.exists() ? file : null : null;
            if (file2 != null) {
                bytes = kotlin.io.FilesKt.readBytes(file2);
            }
            if (file != null) {
                file.delete();
            }
            if (bytes != null) {
                // A missing or empty file gives null and a warning; the file is deleted before
                // either outcome.
                if (!(bytes.length == 0)) {
                    return new Pair(bytes, Integer.valueOf(durationMs2));
                }
            }
            Log.w("VoiceRecorder", "finishAndRead: empty recording");
            return null;
        } catch (Throwable th2) {
            try {
                mediaRecorder.release();
            } catch (Throwable th3) {
            }
            org.bouncycastle.pqc.crypto.lms.a_2.q(th2, new StringBuilder("finishAndRead failed: "), "VoiceRecorder");
            if (file != null) {
                file.delete();
                return null;
            }
            return null;
        }
    }

}
