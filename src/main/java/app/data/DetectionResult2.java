/*
 * Holds a state int, a g8_2 value, an untyped Object and a bit field, and answers requests through
 * i. Each call passes a code, and the code minus one picks a branch that returns a constant, an
 * if__2 built from the default instance, a new instance, a MessageBuilder or the shared default
 * instance.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.d5_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.g8_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.i3_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class DetectionResult2 extends fe_2 {
    private int bitField0;
    private int state = 0;
    private g8_2 details;
    private Object value;
    private static final DetectionResult2 DEFAULT_INSTANCE = new DetectionResult2();

    static {
        // This runs after DEFAULT_INSTANCE is set, because static initializers run in textual
        // order, so fe_2.d always receives a non-null instance.
        fe_2.d(DetectionResult2.class, DEFAULT_INSTANCE);
    }

    public DetectionResult2() {
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            Object[] objects = {"", "", "", "", d5_2.class, i3_2.class};
            DetectionResult2 defaultInstance = DetectionResult2.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new DetectionResult2();
        }
        if (i == 4) {
            return new MessageBuilder(DEFAULT_INSTANCE);
        }
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
