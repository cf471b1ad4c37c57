/*
 * Holds an enabled flag, a bitField and seven typed parts, and answers numbered library requests
 * through one switch in i(). The static block builds the shared default first, and every i()
 * branch that returns or wraps it relies on that having happened.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class DetectorOptions2 extends fe_2 {
    private static final DetectorOptions2 DEFAULT_INSTANCE;
    private int bitField;
    private boolean enabled;
    private ResultInfo quality;
    private Language limits;
    private Metadata sizeHint;
    private SessionRequest stageOne;
    private Score stageThree;
    private TextBatch stageTwo;
    private ResultList timing;

    @Override
    public final Object i(int methodToInvoke, fe_2 arg) {
        // Shifting by one maps requests 1, 3, 4, 5 and 6 to cases 0, 2, 3, 4 and 5; request 4, for
        // example, yields a fresh empty instance, while 2, 0 or anything above 6 yields null.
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
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new DetectorOptions2();
            }
            Object[] objects = new Object[]{"", "", "", "", "", "", "", "", ""};
            DetectorOptions2 defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        DetectorOptions2 defaultInstance = new DetectorOptions2();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(DetectorOptions2.class, defaultInstance);
    }
}
