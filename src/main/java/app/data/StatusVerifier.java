/*
 * Exposes, as INSTANCE, an he_2 whose check passes only 0 and 2, so a(1) returns false, unlike the
 * other verifiers here.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.he_2;

public final class StatusVerifier implements he_2 {
    public static final StatusVerifier INSTANCE = new StatusVerifier();

    // Accepts only the enum numbers 0 and 2.
    @Override
    public final boolean a(int number) {
        return number == 0 || number == 2;
    }
}
