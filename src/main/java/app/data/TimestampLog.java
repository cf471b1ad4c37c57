/*
 * Holds an le_2 of items, a long timestamp and a bitField, and answers numbered requests through
 * i(); Element2's array references this class.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class TimestampLog extends fe_2 {
    private static final TimestampLog DEFAULT_INSTANCE;
    private int bitField;
    /**
     * Starts on the shared hf_2.d object, as ModelList and ResultList2 do.
     */
    private le_2 items = hf_2.d;
    private long timestamp;

    @Override
    public final Object i(int methodToInvoke, fe_2 arg) {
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
                    // Request 5 wraps the default in kh_2 rather than passing a number, unlike
                    // Timing.
                    return new kh_2(DEFAULT_INSTANCE);
                }
                return new TimestampLog();
            }
            Object[] objects = new Object[]{"", "", ""};
            TimestampLog defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        // The static block runs once when the class is initialized, so every request 6 returns
        // this same object.
        TimestampLog defaultInstance = new TimestampLog();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(TimestampLog.class, defaultInstance);
    }
}
