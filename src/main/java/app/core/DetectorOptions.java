/*
 * Holds detector settings copied once from a LogEventBuilder. Every field is final, and the boxed
 * Boolean and Integer fields keep whatever the builder held, including null.
 */
package app.core;

public final class DetectorOptions {
    public final String cacheDir;
    public final Boolean enableClassification;
    public final Boolean enableMultipleObjects;
    public final Boolean enableTracking;
    public final String languageHint;
    public final Integer maxResults;
    public final Integer minConfidence;
    public final String modelHash;
    public final String modelName;
    public final String modelUrl;
    public final ImmutableList mode;

    public DetectorOptions(LogEventBuilder logEventBuilder) {
        this.modelName = logEventBuilder.modelName;
        this.modelUrl = logEventBuilder.modelUrl;
        this.modelHash = logEventBuilder.modelHash;
        // Some fields are copied from differently named builder fields: cacheDir takes mode, mode
        // takes data cast to ImmutableList (any other type throws ClassCastException), and
        // languageHint takes eventCode.
        this.cacheDir = logEventBuilder.mode;
        this.mode = (ImmutableList) logEventBuilder.data;
        this.languageHint = logEventBuilder.eventCode;
        this.enableTracking = logEventBuilder.enableTracking;
        this.enableClassification = logEventBuilder.enableClassification;
        this.enableMultipleObjects = logEventBuilder.enableMultipleObjects;
        this.maxResults = logEventBuilder.maxResults;
        this.minConfidence = logEventBuilder.minConfidence;
    }
}
