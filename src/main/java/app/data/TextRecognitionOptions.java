/*
 * Holds many flags, numbers and nested values. Unlike the other classes here, it keeps a memoized
 * byte that i reports for code 1 and rewrites for unhandled codes. Codes 3 to 6 follow the shared
 * pattern: an if__2 naming b2_2 and r5_2, a new instance, a kh_2 built with the default, and the
 * default.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.b2_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.d5_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.g8_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.o7_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.r5_2;

public final class TextRecognitionOptions extends fe_2 {
    private int bitField0;
    private int mode = 0;
    private boolean active;
    private Object text;
    private g8_2 options;
    private d5_2 extras;
    private boolean verbose;
    private o7_2 settings;
    private boolean smoothing;
    private boolean strict;
    private float scale;
    private int count;
    private float threshold;
    private boolean enabled;
    /**
     * Starts at 2, a value the branch below never writes, so code 1 returns 2 until an unhandled
     * code is passed.
     */
    private byte memoizedIsInitialized = 2;
    private int index = -1;
    private static final TextRecognitionOptions DEFAULT_INSTANCE;

    static {
        TextRecognitionOptions instance = new TextRecognitionOptions();
        // DEFAULT_INSTANCE is a blank final, so the static block assigns it exactly once before
        // registering the same object.
        DEFAULT_INSTANCE = instance;
        fe_2.d(TextRecognitionOptions.class, instance);
    }

    public TextRecognitionOptions() {
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return memoizedIsInitialized;
        }
        if (i == 2) {
            Object[] objects = {"", "", "", b2_2.class, "", "", "", "", "", "", "", "", "", "", "", "", r5_2.class};
            TextRecognitionOptions defaultInstance = TextRecognitionOptions.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new TextRecognitionOptions();
        }
        if (i == 4) {
            return new kh_2(DEFAULT_INSTANCE);
        }
        if (i != 5) {
            // For example, i(2, null) stores 0, and a later i(1, ...) then returns 0, while i(2,
            // x) with a non-null x stores 1. Codes outside 1 to 6 take this path too.
            memoizedIsInitialized = (byte) (arg == null ? 0 : 1);
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
