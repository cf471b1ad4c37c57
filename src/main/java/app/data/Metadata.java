/*
 * Holds a single count and a bit field. i turns the code into code minus one and returns the byte
 * 1, an if__2 built from the default instance and a two-element array, a new Metadata, a kh_2
 * built with the default, or the default itself.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class Metadata extends fe_2 {
    private int bitField0;
    private int count;
    private static final Metadata DEFAULT_INSTANCE = new Metadata();

    static {
        fe_2.d(Metadata.class, DEFAULT_INSTANCE);
    }

    public Metadata() {
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            Object[] objects = {"", ""};
            Metadata defaultInstance = Metadata.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new Metadata();
        }
        if (i == 4) {
            return new kh_2(DEFAULT_INSTANCE);
        }
        // Every other code, including 2, returns null.
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
