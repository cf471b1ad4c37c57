/*
 * Immutable per-session sampling settings: top-k, top-p, temperature, random seed, and an optional
 * LoRA path, graph options, constraint handle and prompt templates. builder supplies a pj preset
 * with starting values, and equality, hashing and printing use all eight fields.
 */
package llm.inference;

import com.google.android.gms.internal.mlkit_genai_prompt.pj;

import java.util.Optional;

public final class LlmInferenceSessionOptions {
    public final Optional constraintHandle;
    public final Optional graphOptions;
    public final Optional loraPath;
    public final float temperature;
    public final int topK;
    public final float topP;
    public final int randomSeed;
    public final Optional promptTemplates;

    /**
     * Reference arguments must be non-null, because equals and hashCode call methods on each
     * Optional without checks.
     */
    public LlmInferenceSessionOptions(int topK, float topP, float temperature, int randomSeed, Optional loraPath, Optional graphOptions, Optional constraintHandle, Optional promptTemplates) {
        this.topK = topK;
        this.topP = topP;
        this.temperature = temperature;
        this.randomSeed = randomSeed;
        this.loraPath = loraPath;
        this.graphOptions = graphOptions;
        this.constraintHandle = constraintHandle;
        this.promptTemplates = promptTemplates;
    }

    public static pj builder() {
        // The pj is created with 2 and starts with 40, 1.0f, 0.8f and 0 in fields a through d.
        // Fields e and g_3 hold present Optionals, the latter holding 0L.
        pj builder = new pj(2);
        builder.a = 40;
        builder.b = 1.0f;
        builder.c = 0.8f;
        builder.d = 0;
        builder.e = Optional.of("");
        builder.g_3 = Optional.of(0L);
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        LlmInferenceSessionOptions llmInferenceSessionOptions;
        if (obj == this) {
            return true;
        }
        // Floats are compared by bit pattern through Float.floatToIntBits, so NaN equals NaN while
        // 0.0f and -0.0f differ, which matches hashCode.
        if (!(obj instanceof LlmInferenceSessionOptions) || this.topK != (llmInferenceSessionOptions = (LlmInferenceSessionOptions) obj).topK || Float.floatToIntBits(this.topP) != Float.floatToIntBits(llmInferenceSessionOptions.topP) || Float.floatToIntBits(this.temperature) != Float.floatToIntBits(llmInferenceSessionOptions.temperature) || this.randomSeed != llmInferenceSessionOptions.randomSeed || !this.loraPath.equals(llmInferenceSessionOptions.loraPath) || !this.graphOptions.equals(llmInferenceSessionOptions.graphOptions) || !this.constraintHandle.equals(llmInferenceSessionOptions.constraintHandle) || !this.promptTemplates.equals(llmInferenceSessionOptions.promptTemplates)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same XOR-and-multiply-by-1000003 folding over the same fields as equals, with
        // floats entering as their bit patterns.
        return ((((((((((((((this.topK ^ 1000003) * 1000003) ^ Float.floatToIntBits(this.topP)) * 1000003) ^ Float.floatToIntBits(this.temperature)) * 1000003) ^ this.randomSeed) * 1000003) ^ this.loraPath.hashCode()) * 1000003) ^ this.graphOptions.hashCode()) * 1000003) ^ this.constraintHandle.hashCode()) * 1000003) ^ this.promptTemplates.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb;
        // Floats print in Java's default form, for example 1.0.
        sb = new StringBuilder("LlmInferenceSessionOptions{topK=");
        sb.append(this.topK);
        sb.append(", topP=");
        sb.append(this.topP);
        sb.append(", temperature=");
        sb.append(this.temperature);
        sb.append(", randomSeed=");
        sb.append(this.randomSeed);
        sb.append(", loraPath=");
        sb.append(this.loraPath);
        sb.append(", graphOptions=");
        sb.append(this.graphOptions);
        sb.append(", constraintHandle=");
        sb.append(this.constraintHandle);
        sb.append(", promptTemplates=");
        sb.append(this.promptTemplates);
        sb.append("}");
        return sb.toString();
    }
}
