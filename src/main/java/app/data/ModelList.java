/*
 * Holds one le_2 of items and answers numbered requests in i(); the array it gives if__2 on
 * request 3 carries a TextLine2 class reference.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class ModelList extends fe_2 {
    private static final ModelList DEFAULT_INSTANCE;
    /**
     * Every new instance starts with the same hf_2.d object rather than one of its own, so the
     * default and fresh instances share it until the field is replaced.
     */
    private le_2 items = hf_2.d;

    @Override
    public final Object i(int methodToInvoke, fe_2 arg) {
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
                    // The builder is made from the number 2 alone, unlike the two-number form
                    // Label and LineList use.
                    return new MessageBuilder(2);
                }
                return new ModelList();
            }
            Object[] objects = new Object[]{"", TextLine2.class};
            ModelList defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    public static ModelList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ModelList defaultInstance = new ModelList();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(ModelList.class, defaultInstance);
    }
}
