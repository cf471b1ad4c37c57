package com.google.android.gms.internal.mlkit_genai_prompt;

import java.util.List;
import java.util.Optional;
import llm.inference.LlmInferenceOptions;
import llm.inference.LlmInferenceSessionOptions;

/**
 * The builder behind LlmInferenceOptions.builder() (kind 3) and LlmInferenceSessionOptions.builder()
 * (kind 2). Options: a maxTokens, b modelPath, c maxNumImages, d maxTopK, e supportedLoraRanks.
 * Session options: a topK, b topP, c temperature, d randomSeed, e loraPath, f graphOptions,
 * g_3 constraintHandle.
 */
public final class pj {
    public final int kind;
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f = Optional.empty();
    public Object g_3 = Optional.empty();

    public pj(int kind) {
        this.kind = kind;
    }

    /** Builds the session options (kind 2). */
    public LlmInferenceSessionOptions a() {
        return new LlmInferenceSessionOptions((Integer) a, (Float) b, (Float) c, (Integer) d, (Optional) e,
                (Optional) f, (Optional) g_3, Optional.empty());
    }

    /** Builds the engine options (kind 3); the model path is required. */
    public LlmInferenceOptions b() {
        if (b == null) {
            throw new IllegalStateException("Missing required properties: modelPath");
        }
        return new LlmInferenceOptions((String) b, (Integer) a, (Integer) c, (Integer) d, (List) e,
                Optional.empty(), Optional.empty(), Optional.empty());
    }
}
