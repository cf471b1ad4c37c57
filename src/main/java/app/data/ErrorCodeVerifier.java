/*
 * Accepts an int code only when it lies in 0 through 4; ScanConfig puts the shared INSTANCE into
 * the array it passes to if__2.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.he_2;

public final class ErrorCodeVerifier implements he_2 {
    public static final ErrorCodeVerifier INSTANCE = new ErrorCodeVerifier();

    @Override
    public final boolean a(int code) {
        // For example, 4 passes, while 5 and -1 are rejected.
        return code == 0 || code == 1 || code == 2 || code == 3 || code == 4;
    }
}
