/*
 * Exposes, as INSTANCE, an he_2 whose check passes only 0 and 1, so a(2) and a(-1) both return
 * false.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.he_2;

public final class ModeVerifier2 implements he_2 {
    public static final ModeVerifier2 INSTANCE = new ModeVerifier2();

    // Accepts only the enum numbers 0 and 1.
    @Override
    public final boolean a(int number) {
        return number == 0 || number == 1;
    }
}
