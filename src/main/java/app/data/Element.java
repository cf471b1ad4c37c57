/*
 * Defines a message with a confidence integer and two list fields, segments and languages, both
 * starting on the shared hf_2.d list. A default instance built at class load is registered through
 * fe_2.d. The i method maps operation numbers to that instance, a new Element, a MessageBuilder
 * over the default, or an if__2 descriptor.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.g8_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class Element extends fe_2 {
    private static final Element DEFAULT_INSTANCE;
    private int bitField;
    private int confidence;
    private le_2 languages;
    private le_2 segments;

    static {
        Element detail = new Element();
        DEFAULT_INSTANCE = detail;
        fe_2.d(Element.class, detail);
    }

    public Element() {
        le_2 emptyList = hf_2.d;
        this.segments = emptyList;
        this.languages = emptyList;
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        // Operation 2 and anything outside 1 and 3 to 6 end in null.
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
                return new Element();
            }
            // The descriptor array references g8_2.class alongside its string entries.
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", "", g8_2.class, "", ""});
        }
        return (byte) 1;
    }
}
