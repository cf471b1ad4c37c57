/*
 * Holds floats, ints and two flags under a bitField, with non-zero defaults set by field
 * initializers so every new instance and the shared default start from them. Request 3 pairs the
 * default with an eleven-entry array that carries ModeVerifier3.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class ThresholdConfig extends fe_2 {
    private static final ThresholdConfig DEFAULT_INSTANCE;
    private int bitField;
    private float fraction;
    /**
     * E.g. a fresh instance starts with level 1, minCount -1, maxCount 5, ratio 0.3, scale 0.85,
     * threshold 0.5 and both flags true; only fraction and bitField start at 0.
     */
    private int level = 1;
    private int minCount = -1;
    private int maxCount = 5;
    private float ratio = 0.3f;
    private float scale = 0.85f;
    private float threshold = 0.5f;
    private boolean flagA = true;
    private boolean flagB = true;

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
                return new ThresholdConfig();
            }
            // ModeVerifier3 sits seventh; it passes only 0, 1 and 2.
            Object[] objects = new Object[]{"", "", "", "", "", "", ModeVerifier3.INSTANCE, "", "", "", ""};
            ThresholdConfig defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        ThresholdConfig defaultInstance = new ThresholdConfig();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(ThresholdConfig.class, defaultInstance);
    }
}
