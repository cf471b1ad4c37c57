/*
 * Holds a text string, empty by default, and a value slot read by kindCase, under a bitField; i()
 * handles numbered requests and request 3's array references ResultList2.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class Word extends fe_2 {
    private static final Word DEFAULT_INSTANCE;
    private int bitField;
    private int kindCase = 0;
    private String text = "";
    private Object value;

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
                    // Builder from 25 and null, the same pattern ResultList2 and Timing follow.
                    return new kh_2(25, null);
                }
                return new Word();
            }
            Object[] objects = new Object[]{"", "", "", "", ResultList2.class};
            Word defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    /**
     * Same object every call; new instances come from request 4 instead.
     */
    public static Word getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // Built and stored before fe_2.d, so getDefaultInstance never returns null once the class
        // is initialized.
        Word defaultInstance = new Word();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(Word.class, defaultInstance);
    }
}
