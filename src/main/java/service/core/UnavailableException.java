/*
 * ApiException subtype with the same Status and "code: message" text.
 */
package service.core;

import com.google.android.gms.common.api.Status;

public final class UnavailableException extends ApiException {
    public UnavailableException(Status status) {
        super(status);
    }
}
