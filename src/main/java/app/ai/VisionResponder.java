/*
 * Answers a prompt about a bitmap with an on-device multimodal LlmInference model, run as a
 * coroutine body that does not suspend. The model file comes from the configured custom
 * image-model path, or else from a catalog model ID resolved through ModelCatalog and
 * LlmModelManager, and catalog models are accepted only when marked multimodal. The loaded engine
 * is cached in LlmModelManager's pendingEngine and pendingPath, apart from the text engine, and
 * replaced under the manager's lock when the configured key changes. Generation runs with a fresh
 * session per call, also under that lock, and returns trimmed non-blank text or null.
 */
package app.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.internal.mlkit_genai_prompt.pj;
import com.google.mediapipe.tasks.genai.llminference.LlmInference;
import com.google.mediapipe.tasks.genai.llminference.LlmInferenceSession;
import com.google.mediapipe.tasks.genai.llminference.LlmTaskRunner;

import java.io.File;
import java.util.List;
import java.util.Optional;

import app.chat.BurnReaper;
import kotlin.ResultKt;
import app.text.StringUtils;
import app.util3.CommonUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import com.google.mediapipe.framework.image.BitmapImageContainer;
import com.google.mediapipe.framework.image.MPImage;
import llm.inference.LlmInferenceOptions;
import llm.inference.LlmInferenceSessionOptions;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

public final class VisionResponder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Context context;
    public final String prompt;
    public final Bitmap bitmap;
    public VisionResponder(Context context, String prompt, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.context = context; this.prompt = prompt; this.bitmap = bitmap;
    }
    @Override public final Continuation create(Object value, Continuation continuation) {
        VisionResponder visionResponder = new VisionResponder(this.context, this.prompt, this.bitmap, continuation);
        visionResponder.scope = value; return visionResponder;
    }
    @Override public final Object invoke(Object scope, Object continuation) { return ((VisionResponder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE); }

    @Override public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        LlmModelManager llmModelManager = LlmModelManager.INSTANCE;
        Context context = this.context;
        BurnReaper burnReaper = BurnReaper.INSTANCE;
        String localModelPath = burnReaper.loadConfig(context).litertImageCustomPath;
        File file = null;
        // A non-blank custom path takes priority, and if that file is missing or empty the catalog
        // ID is not tried; the call returns null below.
        if (!StringUtils.isBlank(localModelPath)) {
            File localFile = new File(localModelPath);
            if (localFile.exists() && localFile.length() > 0) {
                file = localFile;
            }
        } else {
            String catalogModelId = burnReaper.loadConfig(context).litertImageModelId;
            if (!StringUtils.isBlank(catalogModelId)) {
                List catalog = ModelCatalog.builtInModels;
                // A catalog model counts only if its downloaded file exists and is non-empty.
                ModelInfo modelInfo = ModelCatalog.findById(catalogModelId);
                if (modelInfo != null) {
                    File modelFile = LlmModelManager.modelFile(context, modelInfo);
                    if (modelFile.exists() && modelFile.length() > 0) {
                        file = modelFile;
                    }
                }
            }
        }
        if (file == null) {
            return null;
        }
        // The engine key follows the same choice as the file: custom path first, else the catalog
        // ID.
        String engineKey = BurnReaper.INSTANCE.loadConfig(this.context).litertImageCustomPath;
        if (StringUtils.isBlank(engineKey)) {
            List catalog = ModelCatalog.builtInModels;
            ModelInfo catalogInfo = ModelCatalog.findById(BurnReaper.INSTANCE.loadConfig(this.context).litertImageModelId);
            // Catalog models must support images to be used here
            if (catalogInfo == null || !catalogInfo.multimodal) {
                return null;
            }
        }
        Context configContext = this.context;
        if (StringUtils.isBlank(engineKey)) {
            engineKey = BurnReaper.INSTANCE.loadConfig(configContext).litertImageModelId;
        }
        Context engineContext = this.context;
        LlmInference pendingEngine = LlmModelManager.pendingEngine;
        // Checked without the lock first and again inside it, so concurrent callers with the same
        // key load the engine only once.
        if (pendingEngine == null || !CommonUtils.equalsNullable(LlmModelManager.pendingPath, engineKey)) {
            synchronized (llmModelManager) {
                pendingEngine = LlmModelManager.pendingEngine;
                if (pendingEngine == null || !CommonUtils.equalsNullable(LlmModelManager.pendingPath, engineKey)) {
                    try {
                        // The old engine is closed and both fields cleared before loading, so a
                        // failed load leaves no engine cached under a stale key; close errors are
                        // discarded.
                        LlmInference previousEngine = LlmModelManager.pendingEngine;
                        if (previousEngine != null) {
                            previousEngine.close();
                        }
                    } catch (Throwable e) {
                        ResultKt.createFailure(e);
                    }
                    LlmModelManager.pendingEngine = null;
                    LlmModelManager.pendingPath = null;
                    try {
                        pj optionsBuilder = LlmInferenceOptions.builder();
                        String absolutePath = file.getAbsolutePath();
                        if (absolutePath == null) {
                            throw new NullPointerException("Null modelPath");
                        }
                        optionsBuilder.b = absolutePath;
                        optionsBuilder.a = 1024;
                        optionsBuilder.c = 1;
                        LlmInference loaded = LlmInference.createFromOptions(engineContext.getApplicationContext(), optionsBuilder.b());
                        LlmModelManager.pendingEngine = loaded;
                        LlmModelManager.pendingPath = engineKey;
                        pendingEngine = loaded;
                    } catch (Throwable e) {
                        // Load failures are logged and produce a null result.
                        Log.w("LitertEngine", "vision LlmInference load failed: " + e.getMessage());
                        pendingEngine = null;
                    }
                }
            }
        }
        LlmInference engine = pendingEngine;
        if (engine == null) {
            return null;
        }
        String str = null;
        LlmInferenceSession session = null;
        synchronized (llmModelManager) {
        // Generation holds the manager lock, so another call cannot close this engine while it is in use.
        if (engine != LlmModelManager.pendingEngine) {
            return null;
        }
        try {
            pj sessionBuilder = LlmInferenceSessionOptions.builder();
            sessionBuilder.a = 40;
            sessionBuilder.c = 0.4F;
            // Token cost calculator and vision on, audio off.
            sessionBuilder.f = Optional.of(new llm.inference.GraphOptions(true, true, false));
            LlmInferenceSessionOptions sessionOptions = sessionBuilder.a();
            LlmTaskRunner llmTaskRunner = engine.a_4;
            // A new session per request means no conversation state carries over from one image to
            // the next.
            session = new LlmInferenceSession(llmTaskRunner, sessionOptions);
            session.addQueryChunk(this.prompt);
            Bitmap bitmap = this.bitmap;
            // The bitmap is wrapped as an MPImage with its own dimensions and added after the text
            // chunk.
            session.addImage(new MPImage(new BitmapImageContainer(bitmap), bitmap.getWidth(), bitmap.getHeight()));
            String response = session.generateResponse();
            if (response != null) {
                String trimmed = StringUtils.trim(response).toString();
                // Blank replies collapse to null, the same result as having no model.
                str = (trimmed == null || StringUtils.isBlank(trimmed)) ? null : trimmed;
            }
        } catch (Throwable e) {
            // Generation errors are logged and leave the result null.
            Log.w("LitertEngine", "vision generateResponse failed: " + e.getMessage());
        } finally {
            // The session is closed in finally so it is freed whether generation succeeded or
            // threw, and errors from close are discarded.
            if (session != null) {
                try {
                    session.close();
                } catch (Throwable closeError) {
                    ResultKt.createFailure(closeError);
                }
            }
        }
        }
        return str;
    }
}
