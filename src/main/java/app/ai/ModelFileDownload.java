/*
 * Downloads one model file into tempFile, hashing it as it streams, verifies the hash when the
 * model has one, then moves the file to finalFile. Each step reports its state through
 * LlmModelManager.instance.updateState: DownloadingProgress while bytes arrive, Failed on an HTTP
 * error, a missing body or a checksum mismatch, and Idle on success. invokeSuspend returns
 * Boolean.TRUE only after the move and FALSE on the reported failures. Exceptions from I/O or the
 * network propagate to the caller unchanged.
 */
package app.ai;

import android.content.Context;

import com.bratenor.messenger.network.TransportSelector;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.util3.CommonUtils;
import kotlinx.coroutines.CoroutineScope;
import app.text.StringUtils;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.chat.BurnReaper;
import kotlin.ResultKt;
import app.core.CloseHelper;
import app.core.NumberUtils;
import collections.ArraysHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.Proxy;
import java.security.MessageDigest;

// Coroutine-style wrapper to download model file asynchronously using the project's coroutine utils.
public final class ModelFileDownload extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The CoroutineScope handed to create. invokeSuspend reads it back from here.
     */
    public Object scope;

    public final Context context;
    public final File finalFile;
    public final ModelInfo model;
    public final File tempFile;

    /**
     * The first File is the temporary download target and the second is the final destination;
     * swapping them at the call site would write to the final path directly.
     */
    public ModelFileDownload(ModelInfo modelInfo, File file, Context context, File file2, Continuation continuation) {
        super(2, continuation);
        this.model = modelInfo;
        this.tempFile = file;
        this.context = context;
        this.finalFile = file2;
    }

    /**
     * Builds a fresh instance with the same model and files for each run, binding the given scope.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        ModelFileDownload emitter = new ModelFileDownload(this.model, this.tempFile, this.context,
                this.finalFile, completion);
        ModelFileDownload downloadModelFile = emitter;
        downloadModelFile.scope = value;
        return downloadModelFile;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Runs the download synchronously: it creates a new instance for the scope and calls
        // invokeSuspend with Unit.
        return ((ModelFileDownload) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            File file = this.tempFile;
            Object obj = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            try {
                // Removes any partial file left by an earlier attempt, because the
                // FileOutputStream below writes from the start of the file.
                file.delete();
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            if (BurnReaper.instance.loadConfig(this.context).routeThroughNora) {
                Proxy proxy = TransportSelector.INSTANCE.socks5Proxy();
                if (proxy != null) {
                    clientBuilder.proxy(proxy);
                }
            }
            OkHttpClient okHttpClient = clientBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            ModelInfo modelInfo = this.model;
            requestBuilder.url(modelInfo.downloadUrl);
            Request request = requestBuilder.build();
            Response response = okHttpClient.newCall(request).execute();
            File file2 = this.finalFile;
            Boolean outcome;
            try {
                download:
                {
                    // Non-2xx responses report Failed with the status code, for example "HTTP
                    // 404", and break out with FALSE. The response is still closed after the
                    // labelled block.
                    if (!response.isSuccessful()) {
                        LlmModelManager llmModelManager = LlmModelManager.instance;
                        llmModelManager.updateState(modelInfo.modelId, new Failed("HTTP " + response.code()));
                        outcome = Boolean.FALSE;
                        break download;
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        LlmModelManager llmModelManager2 = LlmModelManager.instance;
                        llmModelManager2.updateState(modelInfo.modelId, new Failed("no body"));
                        outcome = Boolean.FALSE;
                        break download;
                    }
                    long total = responseBody.contentLength();
                    Long lValueOf = Long.valueOf(total);
                    Long lValueOf2 = lValueOf.longValue() > 0 ? lValueOf : null;
                    ModelInfo modelInfo2 = modelInfo;
                    // The percentage base is the server's Content-Length when it is positive,
                    // otherwise the catalog's sizeBytes. If both are 0, no progress updates are
                    // sent.
                    long jLongValue = lValueOf2 != null ? lValueOf2.longValue() : modelInfo2.sizeBytes;
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    InputStream inputStream = responseBody.byteStream();
                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            // A 256 KiB read buffer. Each chunk is written to disk and fed to the
                            // digest in the same pass, so the file is never read back for hashing.
                            byte[] bArr = new byte[262144];
                            int lastProgressPct = -1;
                            long n = 0;
                            while (true) {
                                int read = inputStream.read(bArr);
                                if (read < 0) {
                                    break;
                                }
                                out.write(bArr, 0, read);
                                digest.update(bArr, 0, read);
                                n += read;
                                if (jLongValue > 0) {
                                    // Integer percentage clamped to 0..100. For example, with a
                                    // base of 1,000,000 and n = 262,144 it is 26, sent as 0.26f. A
                                    // state update is sent only when the integer changes, not on
                                    // every read.
                                    int clamp = NumberUtils.clamp((int) ((100 * n) / jLongValue), 0, 100);
                                    if (clamp != lastProgressPct) {
                                        lastProgressPct = clamp;
                                        LlmModelManager.instance.updateState(modelInfo2.modelId,
                                                new DownloadingProgress(lastProgressPct / 100.0f));
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseHelper.closeFinally(out, th);
                                throw th2;
                            }
                        }
                        CloseHelper.closeFinally(out, null);
                    } catch (Throwable th3) {
                        try {
                            throw th3;
                        } catch (Throwable th4) {
                            CloseHelper.closeFinally(inputStream, th3);
                            throw th4;
                        }
                    }
                    CloseHelper.closeFinally(inputStream, null);
                    String expectedSha256 = modelInfo2.sha256;
                    // The digest is compared as a hex string, ignoring case, with the expected
                    // value. On a mismatch the temp file is deleted so a corrupt download never
                    // reaches finalFile.
                    if (expectedSha256 != null && !StringUtils.isBlank(expectedSha256)) {
                        byte[] digest2 = digest.digest();
                        CommonUtils.checkNotNullWithSuffix(digest2, "digest(...)");
                        String actualSha256 = ArraysHelper.toHexString(digest2, TextCleaners.hexByteFormatter);
                        if (!StringUtils.equals(actualSha256, expectedSha256, true)) {
                            file.delete();
                            LlmModelManager.instance.updateState(modelInfo2.modelId,
                                    new Failed("SHA-256 mismatch"));
                            outcome = Boolean.FALSE;
                            break download;
                        }
                    }
                    // A rename can fail, for example across filesystems, so the fallback copies
                    // with overwrite disabled and then deletes the temp file.
                    if (!file.renameTo(file2)) {
                        kotlin.io.FilesKt.copyTo(file, file2, false, 8192);
                        file.delete();
                    }
                    // Success is reported as Idle rather than a separate completed state.
                    LlmModelManager.instance.updateState(modelInfo2.modelId, Idle.INSTANCE);
                    outcome = Boolean.TRUE;
                }
            } catch (Throwable t2) {
                try {
                    throw t2;
                } finally {
                    CloseHelper.closeFinally(response, t2);
                }
            }
            CloseHelper.closeFinally(response, null);
            return outcome;
        } catch (Throwable t) {
            // Rethrows the original Throwable unchecked, so checked I/O exceptions reach the
            // coroutine caller unwrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception pass through without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
