/*
 * Holds two longs, start and end, with a bitField; the default is built once, returned by
 * getDefaultInstance and request 6, and ResultList2's array references this class.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class Timing extends fe_2 {
    private static final Timing DEFAULT_INSTANCE;
    private int bitField;
    private long end;
    private long start;

    @Override
    public final Object i(int methodToInvoke, fe_2 arg) {
        // Requests 2 and 7 or more, and 0 or negatives, fall through to null.
        int caseId = methodToInvoke - 1;
        if (caseId != 0) {
            if (caseId != 2) {
                if (caseId != 3) {
                    if (caseId != 4) {
                        if (caseId != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    // Builder takes the number 26 and null instead of the default instance.
                    return new kh_2(26, null);
                }
                return new Timing();
            }
            Object[] objects = new Object[]{"", "", ""};
            Timing defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    public static Timing getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        Timing defaultInstance = new Timing();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(Timing.class, defaultInstance);
    }
}
