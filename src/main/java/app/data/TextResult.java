/*
 * Wraps one Element2 result with a bit field. i dispatches on code minus one to the byte 1, an
 * if__2 built from the default instance, a new TextResult, a MessageBuilder around the default
 * instance, or the default itself.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class TextResult extends fe_2 {
    private Element2 result;
    private int bitField0;
    private static final TextResult DEFAULT_INSTANCE = new TextResult();

    static {
        fe_2.d(TextResult.class, DEFAULT_INSTANCE);
    }

    public TextResult() {
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            Object[] objects = {"", ""};
            TextResult defaultInstance = TextResult.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new TextResult();
        }
        if (i == 4) {
            return new MessageBuilder(DEFAULT_INSTANCE);
        }
        // Code 2, and every code outside 1 to 6, returns null without changing any field.
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
