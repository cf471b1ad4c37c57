/*
 * Singleton check passing only 0, 1 and 2 (3 or -1 fail); ThresholdConfig hands it to if__2.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.he_2;

public final class ModeVerifier3 implements he_2 {
    public static final ModeVerifier3 INSTANCE = new ModeVerifier3();

    @Override
    public final boolean a(int number) {
        return number == 0 || number == 1 || number == 2;
    }
}
