/*
 * Pairs a flag with a language string, empty by default, under a bitField; i() answers numbered
 * requests, and request 5 wraps the default in a kh_2.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class Language extends fe_2 {
    private static final Language DEFAULT_INSTANCE;
    private int bitField;
    private boolean flag;
    private String language = "";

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
                    // kh_2 here takes the default instance itself, whereas Timing, Word and
                    // ResultList2 pass a number and null.
                    return new kh_2(DEFAULT_INSTANCE);
                }
                return new Language();
            }
            Object[] objects = new Object[]{"", "", ""};
            Language defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        // The default is stored before fe_2.d is called, so requests 5 and 6 see a non-null
        // object.
        Language defaultInstance = new Language();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(Language.class, defaultInstance);
    }
}
