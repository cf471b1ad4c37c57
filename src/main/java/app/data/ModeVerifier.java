/*
 * Accepts only modes 0 and 1; ImageMetadata and ModelOptions pass the shared INSTANCE into their
 * if__2 arrays.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.he_2;

public final class ModeVerifier implements he_2 {
    public static final ModeVerifier INSTANCE = new ModeVerifier();

    @Override
    public final boolean a(int mode) {
        return mode == 0 || mode == 1;
    }
}
