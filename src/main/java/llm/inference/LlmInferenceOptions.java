/*
 * Immutable model-level settings: model path, token, top-k and image limits, supported LoRA ranks,
 * and optional vision, audio and backend settings. Instances are compared, hashed and printed by
 * all eight fields, and builder hands out a pj preset with starting values.
 */
package llm.inference;

import com.google.android.gms.internal.mlkit_genai_prompt.pj;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class LlmInferenceOptions {
    public final Optional audioModelOptions;
    public final int maxTokens;
    public final int maxTopK;
    public final int maxNumImages;
    public final Optional preferredBackend;
    public final List supportedLoraRanks;
    public final Optional visionModelOptions;
    public final String modelPath;

    /**
     * Every reference argument must be non-null, because equals and hashCode call methods on
     * modelPath, the list and the three Optionals without null checks.
     */
    public LlmInferenceOptions(String modelPath, int maxTokens, int maxNumImages, int maxTopK, List supportedLoraRanks, Optional visionModelOptions, Optional audioModelOptions, Optional preferredBackend) {
        this.modelPath = modelPath;
        this.maxTokens = maxTokens;
        this.maxNumImages = maxNumImages;
        this.maxTopK = maxTopK;
        this.supportedLoraRanks = supportedLoraRanks;
        this.visionModelOptions = visionModelOptions;
        this.audioModelOptions = audioModelOptions;
        this.preferredBackend = preferredBackend;
    }

    /**
     * The pj is created with 3 and starts with 512, 40 and 0 in fields a, d and c and an empty
     * immutable list in e. Other fields keep whatever pj sets.
     */
    public static pj builder() {
        pj builder = new pj(3);
        builder.a = 512;
        builder.d = 40;
        builder.c = 0;
        List emptyList = Collections.emptyList();
        if (emptyList != null) {
            builder.e = emptyList;
            return builder;
        }
        throw new NullPointerException("Null supportedLoraRanks");
    }

    @Override
    public final boolean equals(Object obj) {
        LlmInferenceOptions llmInferenceOptions;
        if (obj == this) {
            return true;
        }
        // All eight fields must match. The list and the Optional contents are compared with their
        // own equals.
        if (!(obj instanceof LlmInferenceOptions) || !this.modelPath.equals((llmInferenceOptions = (LlmInferenceOptions) obj).modelPath) || this.maxTokens != llmInferenceOptions.maxTokens || this.maxNumImages != llmInferenceOptions.maxNumImages || this.maxTopK != llmInferenceOptions.maxTopK || !this.supportedLoraRanks.equals(llmInferenceOptions.supportedLoraRanks) || !this.visionModelOptions.equals(llmInferenceOptions.visionModelOptions) || !this.audioModelOptions.equals(llmInferenceOptions.audioModelOptions) || !this.preferredBackend.equals(llmInferenceOptions.preferredBackend)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same fields as equals, each by XOR then multiplying by 1000003, so equal
        // options hash alike; int fields enter unchanged.
        return ((((((((((((((this.modelPath.hashCode() ^ 1000003) * 1000003) ^ this.maxTokens) * 1000003) ^ this.maxNumImages) * 1000003) ^ this.maxTopK) * 1000003) ^ this.supportedLoraRanks.hashCode()) * 1000003) ^ this.visionModelOptions.hashCode()) * 1000003) ^ this.audioModelOptions.hashCode()) * 1000003) ^ this.preferredBackend.hashCode();
    }

    @Override
    public final String toString() {
        // The Optionals print through their own toString, and the list prints its elements.
        StringBuilder sb;
        sb = new StringBuilder("LlmInferenceOptions{modelPath=");
        sb.append(this.modelPath);
        sb.append(", maxTokens=");
        sb.append(this.maxTokens);
        sb.append(", maxNumImages=");
        sb.append(this.maxNumImages);
        sb.append(", maxTopK=");
        sb.append(this.maxTopK);
        sb.append(", supportedLoraRanks=");
        sb.append(this.supportedLoraRanks);
        sb.append(", visionModelOptions=");
        sb.append(this.visionModelOptions);
        sb.append(", audioModelOptions=");
        sb.append(this.audioModelOptions);
        sb.append(", preferredBackend=");
        sb.append(this.preferredBackend);
        sb.append("}");
        return sb.toString();
    }
}
