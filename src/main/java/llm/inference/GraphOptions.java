/*
 * Immutable value holding three flags: whether to include a token cost calculator, and whether
 * vision and audio input are enabled. Equality and hashing use all three.
 */
package llm.inference;

public final class GraphOptions {
    public final boolean enableAudioModality;
    public final boolean enableVisionModality;
    public final boolean includeTokenCostCalculator;

    /**
     * The argument order differs from the field declaration order: the first argument is
     * includeTokenCostCalculator.
     */
    public GraphOptions(boolean includeTokenCostCalculator, boolean enableVisionModality, boolean enableAudioModality) {
        this.includeTokenCostCalculator = includeTokenCostCalculator;
        this.enableVisionModality = enableVisionModality;
        this.enableAudioModality = enableAudioModality;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof GraphOptions) {
            GraphOptions graphOptions = (GraphOptions) obj;
            if (this.includeTokenCostCalculator == graphOptions.includeTokenCostCalculator && this.enableVisionModality == graphOptions.enableVisionModality && this.enableAudioModality == graphOptions.enableAudioModality) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Each flag is
        // mixed in with the multiplier 1000003, so equal options hash alike and each flag's
        // position changes the result.
        return ((((this.includeTokenCostCalculator ? 1231 : 1237) ^ 1000003) * 1000003) ^ (this.enableVisionModality ? 1231 : 1237)) * 1000003 ^ (this.enableAudioModality ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "GraphOptions{includeTokenCostCalculator=" + this.includeTokenCostCalculator + ", enableVisionModality=" + this.enableVisionModality + ", enableAudioModality=" + this.enableAudioModality + "}";
    }
}
