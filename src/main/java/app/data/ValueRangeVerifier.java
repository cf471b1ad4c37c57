/*
 * Accepts only 0, 1 and 2; the nested conditional returns false for 3 or any negative value.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.he_2;

public final class ValueRangeVerifier implements he_2 {
    public static final ValueRangeVerifier INSTANCE = new ValueRangeVerifier();

    @Override
    public final boolean a(int value) {
        return value != 0 ? value != 1 ? value != 2 ? false : true : true : true;
    }
}
