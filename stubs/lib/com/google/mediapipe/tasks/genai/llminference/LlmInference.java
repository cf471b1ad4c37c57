// Stand-in for MediaPipe's LLM inference task (com.google.mediapipe:tasks-genai is not served by any
// registry here; its engine is native code). A model file is checked as the real task does, but no
// engine can run it in this build, so loading fails and the callers' "no model" paths run.
package com.google.mediapipe.tasks.genai.llminference;

import android.content.Context;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import llm.inference.LlmInferenceOptions;

public final class LlmInference implements AutoCloseable {
    /** The session opened on this engine last, if any. */
    public final AtomicReference b = new AtomicReference();
    /** The runner sessions of this engine are opened on. */
    public final LlmTaskRunner a_4;

    private LlmInference(LlmTaskRunner runner) {
        this.a_4 = runner;
    }

    public static LlmInference createFromOptions(Context context, LlmInferenceOptions options) {
        File model = new File(options.modelPath);
        if (!model.isFile() || model.length() == 0) {
            throw new IllegalArgumentException("Model file not found: " + options.modelPath);
        }
        throw new IllegalStateException("The LLM inference engine is not available in this build");
    }

    @Override
    public void close() {
        LlmInferenceSession session = (LlmInferenceSession) b.getAndSet(null);
        if (session != null) {
            session.close();
        }
    }
}
