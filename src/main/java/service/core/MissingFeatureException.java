package service.core;

import features.ApiFeature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final ApiFeature feature;

    public MissingFeatureException(ApiFeature feature) {
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        String valueOf = String.valueOf(this.feature);
        return "Missing ".concat(valueOf);
    }
}
