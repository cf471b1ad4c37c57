/*
 * Holds a language string, an enabled flag and a bit field. i dispatches on code minus one,
 * returning the byte 1 for code 1, an if__2 over the default instance for code 3, a fresh instance
 * for 4, a kh_2 built with the default for 5 and the default itself for 6.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class LanguageHint extends fe_2 {
    private int bitField0;
    private String language;
    private boolean enabled;
    private static final LanguageHint DEFAULT_INSTANCE = new LanguageHint();

    static {
        fe_2.d(LanguageHint.class, DEFAULT_INSTANCE);
    }

    public LanguageHint() {
        // Set here so that a new instance never starts with a null language.
        language = "";
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            Object[] objects = {"", "", ""};
            LanguageHint defaultInstance = LanguageHint.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new LanguageHint();
        }
        if (i == 4) {
            return new kh_2(DEFAULT_INSTANCE);
        }
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
