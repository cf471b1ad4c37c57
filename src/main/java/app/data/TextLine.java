/*
 * Defines a message with a count, a text string and a values list whose descriptor references
 * Feature.class. It adds what its siblings lack. parseFrom builds an instance from raw bytes by
 * passing the default instance, the bytes and the registry to fe_2.m, and three getters read the
 * fields back.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.td_2;

public final class TextLine extends fe_2 {
    private static final TextLine DEFAULT_INSTANCE;
    private int bitField;
    private int count;
    private String text = "";
    private le_2 values = hf_2.d;

    static {
        TextLine textLine = new TextLine();
        DEFAULT_INSTANCE = textLine;
        fe_2.d(TextLine.class, textLine);
    }

    public static TextLine parseFrom(byte[] bytes, td_2 registry) {
        // The result is cast to TextLine; any other return type would throw ClassCastException
        // here.
        return (TextLine) fe_2.m(DEFAULT_INSTANCE, bytes, registry);
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        if (op != 0) {
            if (op != 2) {
                if (op != 3) {
                    if (op == 4) {
                        return new MessageBuilder(DEFAULT_INSTANCE);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new TextLine();
            }
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", Feature.class});
        }
        return (byte) 1;
    }

    public final int getCount() {
        return this.count;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * Returns the stored list reference itself, so a new instance hands back the shared hf_2.d
     * list.
     */
    public final le_2 getValues() {
        return this.values;
    }
}
