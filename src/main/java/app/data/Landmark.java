/*
 * Defines a small message with a label and an integer type. Like the other message classes, it
 * registers a default instance with fe_2.d and has an i method that dispatches on numbered
 * operations.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class Landmark extends fe_2 {
    private static final Landmark DEFAULT_INSTANCE;
    private int bitField;
    private String label;
    private int type;

    static {
        Landmark landmark = new Landmark();
        DEFAULT_INSTANCE = landmark;
        fe_2.d(Landmark.class, landmark);
    }

    /**
     * Only label is set here; type keeps the int default of 0.
     */
    public Landmark() {
        this.label = "";
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        if (op != 0) {
            if (op != 2) {
                if (op != 3) {
                    if (op == 4) {
                        // Operation 5 returns a kh_2 built around the default instance.
                        return new kh_2(DEFAULT_INSTANCE);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new Landmark();
            }
            // The descriptor array holds only string entries and references no classes.
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
