/*
 * Unsupported-operation exception that keeps the Feature involved. It builds its message on demand
 * as "Missing " followed by that feature's string form, so a null feature gives "Missing null".
 */
package service.core;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        String valueOf = String.valueOf(this.feature);
        return "Missing ".concat(valueOf);
    }
}
