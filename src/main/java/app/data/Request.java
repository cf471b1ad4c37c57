/*
 * Groups an index, a LabelMessage and three library-typed parts under a bitField, and uses its
 * mode byte as the value i() reports on request 1 and rewrites on unhandled requests. Request 3's
 * array carries StatusVerifier2, which accepts 0, 1 and 2.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.b2_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.d6_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.i8_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class Request extends fe_2 {
    private static final Request DEFAULT_INSTANCE;
    private int bitField;
    private i8_2 corner;
    private int index;
    /**
     * Starts at 2, so request 1 returns 2 until an unhandled request writes 0 or 1.
     */
    private byte mode = 2;
    private LabelMessage paragraph;
    private b2_2 rect;
    private d6_2 span;

    @Override
    public final Object i(int methodToInvoke, fe_2 arg) {
        int caseId = methodToInvoke - 1;
        if (caseId != 0) {
            if (caseId != 2) {
                if (caseId != 3) {
                    if (caseId != 4) {
                        if (caseId != 5) {
                            // A null arg gives 0 and any other gives 1; e.g. request 7 with a
                            // non-null arg sets mode to 1 and returns null.
                            this.mode = arg == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new Request();
            }
            Object[] objects = new Object[]{"", "", "", "", StatusVerifier2.INSTANCE, "", ""};
            Request defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf(this.mode);
    }

    static {
        Request defaultInstance = new Request();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(Request.class, defaultInstance);
    }
}
