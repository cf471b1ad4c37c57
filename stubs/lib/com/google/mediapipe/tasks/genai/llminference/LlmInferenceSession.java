// Stand-in for MediaPipe's LLM inference session (see LlmInference): it collects the query, but no
// engine can answer it in this build.
package com.google.mediapipe.tasks.genai.llminference;

import com.google.mediapipe.framework.image.MPImage;
import java.util.ArrayList;
import java.util.List;
import llm.inference.LlmInferenceSessionOptions;

public final class LlmInferenceSession implements AutoCloseable {
    private final StringBuilder query = new StringBuilder();
    private final List<MPImage> images = new ArrayList<>();

    public LlmInferenceSession(LlmTaskRunner runner, LlmInferenceSessionOptions options) {
        if (runner == null) {
            throw new IllegalStateException("The LLM inference engine is not available in this build");
        }
    }

    public void addQueryChunk(String chunk) {
        query.append(chunk);
    }

    public void addImage(MPImage image) {
        images.add(image);
    }

    /**
     * Always throws, unlike MediaPipe, where this returns the model's generated text for the
     * query.
     */
    public String generateResponse() {
        throw new IllegalStateException("The LLM inference engine is not available in this build");
    }

    @Override
    public void close() {
        query.setLength(0);
        images.clear();
    }
}
