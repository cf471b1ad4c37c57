/*
 * Holds a name, a timestamp, a bit field and two list references. Through i it returns the byte 1,
 * an if__2 whose array names TextBlockItem.class, a new TextBlock, a kh_2 constructed with 12 and
 * 0, or the shared default.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class TextBlock extends fe_2 {
    private int bitField0;
    private String name = "";
    private le_2 items = hf_2.d;
    private long timestamp;
    /**
     * Field initializers run in declaration order, so items is already set here and both fields
     * start as the same object. If this line were declared above items, it would copy null.
     */
    private le_2 sortedItems = this.items;
    private static final TextBlock DEFAULT_INSTANCE = new TextBlock();

    static {
        fe_2.d(TextBlock.class, DEFAULT_INSTANCE);
    }

    public static TextBlock getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            Object[] objects = {"", "", "", "", TextBlockItem.class, ""};
            TextBlock defaultInstance = TextBlock.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new TextBlock();
        }
        if (i == 4) {
            return new kh_2(12, 0);
        }
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
