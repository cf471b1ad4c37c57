/*
 * Generates a text reply to a prompt with an on-device LlmInference model, run as a coroutine body
 * that does not suspend. It resolves the active model file through LlmModelManager and reuses the
 * engine cached in that manager's activeEngine and activePath when the cached key matches the
 * configured model; otherwise it releases the manager's engines and loads a new one under the
 * manager's lock. Each call then replaces the engine's stored session with a new one and returns
 * the trimmed reply, or null when no model, engine or non-blank text is available.
 */
package app.ai;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.mlkit_genai_prompt.pj;
import com.google.mediapipe.tasks.genai.llminference.LlmInference;
import com.google.mediapipe.tasks.genai.llminference.LlmInferenceSession;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.chat.BurnReaper;
import kotlin.ResultKt;
import app.text.StringUtils;
import app.util3.CommonUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import llm.inference.LlmInferenceOptions;
import llm.inference.LlmInferenceSessionOptions;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class LlmTextGenerator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String prompt;
    public LlmTextGenerator(Context context, String prompt, Continuation continuation) { super(2, continuation); this.context = context; this.prompt = prompt; }
    @Override public final Continuation create(Object value, Continuation continuation) { return new LlmTextGenerator(this.context, this.prompt, continuation); }
    @Override public final Object invoke(Object scope, Object continuation) { return ((LlmTextGenerator) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        LlmModelManager llmModelManager = LlmModelManager.INSTANCE;
        // With no usable model file there is nothing to load, so the result is null rather than an
        // error.
        File modelFile = LlmModelManager.resolveActiveModelFile(this.context);
        if (modelFile == null) {
            return null;
        }
        BurnReaper burnReaper = BurnReaper.INSTANCE;
        Context context = this.context;
        // The cache key is the configured custom model path, or the catalog model ID when no
        // custom path is set; a change in either forces a reload.
        String preferredModel = burnReaper.loadConfig(context).litertCustomPath;
        if (StringUtils.isBlank(preferredModel)) {
            preferredModel = burnReaper.loadConfig(context).litertModelId;
        }
        Context engineContext = this.context;
        LlmInference activeEngine = LlmModelManager.activeEngine;
        // Checked once without the lock for the common case and again inside it, so two callers
        // that both see a mismatch load the engine only once.
        if (activeEngine == null || !CommonUtils.equalsNullable(LlmModelManager.activePath, preferredModel)) {
            synchronized (llmModelManager) {
                activeEngine = LlmModelManager.activeEngine;
                if (activeEngine == null || !CommonUtils.equalsNullable(LlmModelManager.activePath, preferredModel)) {
                    // Existing engines are released before loading, so the previous model is not
                    // kept alongside the new one.
                    llmModelManager.releaseEngines();
                    try {
                        pj optionsBuilder = LlmInferenceOptions.builder();
                        String absolutePath = modelFile.getAbsolutePath();
                        if (absolutePath == null) {
                            throw new NullPointerException("Null modelPath");
                        }
                        optionsBuilder.b = absolutePath;
                        optionsBuilder.a = 1024;
                        LlmInference loaded = LlmInference.createFromOptions(engineContext.getApplicationContext(), optionsBuilder.b());
                        LlmModelManager.activeEngine = loaded;
                        LlmModelManager.activePath = preferredModel;
                        activeEngine = loaded;
                    } catch (Throwable e) {
                        // A load failure is logged and ends in a null result instead of
                        // propagating.
                        Log.w("LitertEngine", "LlmInference load failed: " + e.getMessage());
                        activeEngine = null;
                    }
                }
            }
        }
        LlmInference engine = activeEngine;
        if (engine == null) {
            return null;
        }
        try {
            String query = this.prompt;
            AtomicReference sessionRef = engine.b;
            // Locking the engine's session reference serialises generation on this engine; the
            // previous session is closed and the new one stored before it is queried, so the last
            // session stays open in the reference until the next call replaces it.
            synchronized (sessionRef) {
            LlmInferenceSession previousSession = (LlmInferenceSession) sessionRef.get();
            if (previousSession != null) {
                previousSession.close();
            }
            LlmInferenceSessionOptions sessionOptions = LlmInferenceSessionOptions.builder().a();
            LlmInferenceSession session = new LlmInferenceSession(engine.a_4, sessionOptions);
            sessionRef.set(session);
            session.addQueryChunk(query);
            String response = session.generateResponse();
            if (response != null) {
                String trimmed = StringUtils.trim(response).toString();
                if (trimmed != null && !StringUtils.isBlank(trimmed)) {
                    return trimmed;
                }
                return null;
            }
            return null;
            }
        } catch (Throwable e) {
            // Any error while generating is logged and reported as null.
            Log.w("LitertEngine", "generateResponse failed: " + e.getMessage(), e);
            return null;
        }
    }
}
