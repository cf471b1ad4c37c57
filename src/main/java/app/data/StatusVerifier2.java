/*
 * Singleton accepting only 0, 1 and 2, so 3 fails; Request places INSTANCE in its if__2 array.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.he_2;

public final class StatusVerifier2 implements he_2 {
    public static final StatusVerifier2 INSTANCE = new StatusVerifier2();

    @Override
    public final boolean a(int number) {
        return number == 0 || number == 1 || number == 2;
    }
}
