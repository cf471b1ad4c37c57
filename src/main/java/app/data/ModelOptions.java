/*
 * Holds a mode starting at 1, an enabled flag and a bit field. Besides the shared i dispatch,
 * where code 5 gives a ModelBuilder and code 3 an if__2 whose array includes
 * ModeVerifier.INSTANCE, it offers newBuilder and clearMode.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class ModelOptions extends fe_2 {
    private int bitField0;
    private int mode = 1;
    private boolean enabled;
    private static final ModelOptions DEFAULT_INSTANCE = new ModelOptions();

    static {
        fe_2.d(ModelOptions.class, DEFAULT_INSTANCE);
    }

    public ModelOptions() {
    }

    public static ModelBuilder newBuilder() {
        // The cast assumes k() returns a ModelBuilder; any other result throws ClassCastException.
        return (ModelBuilder) DEFAULT_INSTANCE.k();
    }

    public static void clearMode(ModelOptions builder) {
        // Writes the given instance directly, restoring the initial mode 1 and setting bit 0 of
        // bitField0, which stays set on repeated calls; a null argument throws
        // NullPointerException.
        builder.mode = 1;
        builder.bitField0 |= 1;
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            Object[] objects = {"", "", ModeVerifier.INSTANCE, ""};
            ModelOptions defaultInstance = ModelOptions.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new ModelOptions();
        }
        if (i == 4) {
            return new ModelBuilder(DEFAULT_INSTANCE);
        }
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
