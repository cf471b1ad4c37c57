/*
 * Makes sure one Whisper model variant is on disk and returns its absolute path. An existing
 * non-empty file counts as ready without any checksum check. Otherwise the file is downloaded to a
 * sibling temporary file, its SHA-256 is checked when one is given, and the result is moved into
 * place. Every outcome is reported through WhisperModels.updateState: DownloadingPercent while
 * running, Ready with the path, or DownloadFailed with the error message before the exception is
 * rethrown.
 */
package app.ai;

import android.content.Context;
import android.util.Log;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.util3.CommonUtils;
import kotlinx.coroutines.CoroutineScope;
import app.text.StringUtils;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

import java.io.File;

// Kotlin coroutine-style wrapper for downloading a Whisper model (continuation-passing style).
public final class WhisperModelDownload extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final ModelRequest request;

    public WhisperModelDownload(Context context, ModelRequest request, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.request = request;
    }

    /**
     * Each run gets a fresh instance with the same context and request. The scope argument is not
     * kept.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new WhisperModelDownload(this.context, this.request, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((WhisperModelDownload) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        WhisperModels whisperModels = WhisperModels.INSTANCE;
        File file = WhisperModels.variantFile(this.context, this.request);
        ModelRequest request = this.request;
        String expectedSha = request.sha256;
        String name = request.id;
        // An existing file is accepted on size alone. A zero-length file is treated as missing and
        // downloaded again.
        if (file.exists() && file.length() > 0) {
            String readyPath = file.getAbsolutePath();
            CommonUtils.checkNotNullWithSuffix(readyPath, "getAbsolutePath(...)");
            WhisperModels.updateState(request, new Ready(readyPath));
            return file.getAbsolutePath();
        }
        String expectedSha2 = expectedSha;
        try {
            // Percentage 0 is reported before any network work, so observers see the download
            // start even if the request fails at once.
            WhisperModels.updateState(request, new DownloadingPercent(0));
            File parentFile = file.getParentFile();
            // The temporary file goes in the same directory as the target and is named from the
            // request id, for example "base.tmp" for the id "base". Any stale copy is deleted
            // first.
            String sb = name + ".tmp";
            File tmpFile = new File(parentFile, sb);
            tmpFile.delete();
            // Each percentage the download callback reports is forwarded as a DownloadingPercent
            // state for this request.
            WhisperModels.downloadFile(request.url, tmpFile, pct -> { WhisperModels.updateState(request, new DownloadingPercent(pct)); return Unit.INSTANCE; });
            String str = expectedSha2;
            // A blank expected hash skips verification. Otherwise the whole temp file is hashed
            // and compared as hex, ignoring case.
            if (!StringUtils.isBlank(str)) {
                String actualSha = tmpFile.getAbsolutePath();
                CommonUtils.checkNotNullWithSuffix(actualSha, "getAbsolutePath(...)");
                String sha = WhisperModels.sha256Hex(actualSha);
                if (!StringUtils.equals(sha, str, true)) {
                    tmpFile.delete();
                    String i2 = ("SHA-256 mismatch for " + name + " (got " + sha + ")").toString();
                    // The mismatch exception names the model and the actual hash. It is caught
                    // below, so it also produces a DownloadFailed state.
                    throw new IllegalStateException(i2);
                }
            }
            // If the rename fails, the file is copied with overwrite disabled and the temp file is
            // then removed.
            if (!tmpFile.renameTo(file)) {
                kotlin.io.FilesKt.copyTo(tmpFile, file, false, 8192);
                tmpFile.delete();
            }
            String readyPath2 = file.getAbsolutePath();
            CommonUtils.checkNotNullWithSuffix(readyPath2, "getAbsolutePath(...)");
            WhisperModels.updateState(request, new Ready(readyPath2));
            return file.getAbsolutePath();
        } catch (Throwable e) {
            Log.w("WhisperModel", "model download failed: " + e.getMessage(), e);
            WhisperModels whisperModels2 = WhisperModels.INSTANCE;
            String message = e.getMessage();
            if (message == null) {
                message = "unknown error";
            }
            WhisperModels.updateState(request, new DownloadFailed(message));
            throw e;
        }
    }
}
