/*
 * Defines a message type with three fields of types h6_2, j6_2 and i6_2 plus a bit field, sharing
 * one default instance registered through fe_2.d at class load. There is no explicit constructor,
 * so first, second and third start null and bitField0 starts at 0.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.h6_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.i6_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.j6_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class ResultMessage extends fe_2 {
    private int bitField0;
    private h6_2 first;
    private j6_2 second;
    private i6_2 third;
    private static final ResultMessage DEFAULT_INSTANCE;

    static {
        ResultMessage message = new ResultMessage();
        DEFAULT_INSTANCE = message;
        fe_2.d(ResultMessage.class, message);
    }

    // Dispatches the message operation selected by op.
    @Override
    public final Object i(int op, fe_2 other) {
        // Op 5 yields a kh_2 over the default rather than a MessageBuilder, and op 1 always
        // reports byte 1.
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = new Object[]{"", "", "", ""};
                return new if__2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ResultMessage();
            case 4:
                return new kh_2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
