/*
 * Groups a b5_2, two g8_2 values, a b2_2 and a bitField, with a memo byte that i() reads on
 * request 1 and rewrites on any request it does not otherwise handle. The shared default is built
 * once in the static block.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.b2_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.b5_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.g8_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class ImageRequest extends fe_2 {
    private static final ImageRequest DEFAULT_INSTANCE;
    private int bitField;
    private b5_2 first;
    private g8_2 second;
    private b2_2 third;
    private g8_2 fourth;
    /**
     * Begins at 2, outside the 0 or 1 written below, so its first report is 2.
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
                            // Requests such as 2 or 7 reach this branch: a null arg sets memo to
                            // 0, a non-null one to 1, and the call returns null rather than a
                            // value.
                            this.memo = arg == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ImageRequest();
            }
            Object[] objects = new Object[]{"", "", "", "", ""};
            ImageRequest defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf(this.memo);
    }

    static {
        ImageRequest defaultInstance = new ImageRequest();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(ImageRequest.class, defaultInstance);
    }
}
