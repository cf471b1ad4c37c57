/*
 * Checked exception that carries an integer code alongside its message, with an optional cause in
 * the three-argument constructor.
 */
package app.error;

import com.google.android.gms.common.internal.Preconditions;

public final class AppException extends Exception {
    public final int code;
    public AppException(String message, int code) {
        super(message);
        // Preconditions.checkNotEmpty runs after super, so an empty message fails construction of
        // either form.
        Preconditions.checkNotEmpty(message, "Provided message must not be empty.");
        this.code = code;
    }
    public AppException(int code, String message, Throwable cause) {
        super(message, cause);
        Preconditions.checkNotEmpty(message, "Provided message must not be empty.");
        this.code = code;
    }
}
