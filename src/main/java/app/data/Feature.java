/*
 * Defines a message with a name and a list field called parts; its descriptor array references
 * Landmark.class, tying it to that type. As in the other message classes here, a default instance
 * is made and passed to fe_2.d at class load, and i dispatches on a numbered operation.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class Feature extends fe_2 {
    private static final Feature DEFAULT_INSTANCE;
    private int bitField;
    private le_2 parts;
    private String name;

    static {
        Feature feature = new Feature();
        DEFAULT_INSTANCE = feature;
        fe_2.d(Feature.class, feature);
    }

    public Feature() {
        le_2 emptyList = hf_2.d;
        this.parts = emptyList;
        this.name = "";
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        // Operation numbers are shifted down by one, so op 4 below is operation 5.
        if (op != 0) {
            if (op != 2) {
                if (op != 3) {
                    if (op == 4) {
                        // Unlike DetectionResult, operation 5 yields a kh_2 wrapping the default
                        // instance rather than a MessageBuilder.
                        return new kh_2(DEFAULT_INSTANCE);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new Feature();
            }
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", "", Landmark.class, ""});
        }
        return (byte) 1;
    }
}
