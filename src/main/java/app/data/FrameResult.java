/*
 * Holds a bitField, a flag, an ImageRequest and two library-typed parts, plus a memo byte that i()
 * both reports and overwrites. Request 1 reads the memo; any request i() does not otherwise handle
 * writes it from whether arg is null.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.b5_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.z4_2;

public final class FrameResult extends fe_2 {
    private static final FrameResult DEFAULT_INSTANCE;
    private int bitField;
    private b5_2 body;
    private boolean flag;
    private ImageRequest inner;
    private z4_2 meta;
    /**
     * Starts at 2, a value i() never stores, so request 1 reports 2 until some unhandled request
     * sets 0 or 1.
     */
    private byte memo = 2;

    @Override
    public final Object i(int methodToInvoke, fe_2 arg) {
        int caseId = methodToInvoke - 1;
        if (caseId != 0) {
            if (caseId != 2) {
                if (caseId != 3) {
                    if (caseId != 4) {
                        if (caseId != 5) {
                            // E.g. request 2 with a null arg stores 0 and returns null; a later
                            // request 1 then returns 0.
                            this.memo = arg == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new FrameResult();
            }
            Object[] objects = new Object[]{"", "", "", "", ""};
            FrameResult defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf(this.memo);
    }

    static {
        FrameResult defaultInstance = new FrameResult();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(FrameResult.class, defaultInstance);
    }
}
