/*
 * Holds a v5_2 detail, a PriorityMessage, an int width and a bitField, exposed only through the
 * numbered dispatch in i(). Request 3 pairs the default with an array that carries LevelVerifier's
 * shared instance.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.v5_2;

public final class OcrConfig extends fe_2 {
    private static final OcrConfig DEFAULT_INSTANCE;
    private int bitField;
    private v5_2 detail;
    private PriorityMessage orientation;
    private int width;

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
                    return new kh_2(DEFAULT_INSTANCE);
                }
                return new OcrConfig();
            }
            // LevelVerifier.INSTANCE sits third in this five-entry array; the other four are
            // strings.
            Object[] objects = new Object[]{"", "", LevelVerifier.INSTANCE, "", ""};
            OcrConfig defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        // Creation, assignment, then fe_2.d: by the time d runs, DEFAULT_INSTANCE already points
        // at this object.
        OcrConfig defaultInstance = new OcrConfig();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(OcrConfig.class, defaultInstance);
    }
}
