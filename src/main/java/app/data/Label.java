/*
 * Holds a single text string, empty by default, and a bitField, reachable through the numbered i()
 * dispatch or the static getDefaultInstance.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class Label extends fe_2 {
    private static final Label DEFAULT_INSTANCE;
    private int bitField;
    private String text = "";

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
                    // Unlike most classes here, the builder is made from two numbers rather than
                    // from the default instance; 8 and 0 are passed as given.
                    return new MessageBuilder(8, 0);
                }
                return new Label();
            }
            Object[] objects = new Object[]{"", ""};
            Label defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    /**
     * Returns the same shared object on every call, the one fe_2.d received in the static block.
     */
    public static Label getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        Label defaultInstance = new Label();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(Label.class, defaultInstance);
    }
}
