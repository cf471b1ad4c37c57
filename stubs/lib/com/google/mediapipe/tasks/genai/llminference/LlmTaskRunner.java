// Stand-in for MediaPipe's LLM task runner (see LlmInference): no runner is ever created here.
package com.google.mediapipe.tasks.genai.llminference;

public final class LlmTaskRunner {
    private LlmTaskRunner() {}
}
