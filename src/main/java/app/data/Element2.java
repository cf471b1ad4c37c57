/*
 * Carries an int kind, zero at start, beside an untyped value slot, and exposes them only through
 * the numbered dispatch in i().
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class Element2 extends fe_2 {
    private static final Element2 DEFAULT_INSTANCE;
    private int kind = 0;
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
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new Element2();
            }
            // Besides the strings, this array carries TimedListMessage and TimestampLog class
            // references; a new array is built on every request 3, so no two callers share one.
            Object[] objects = new Object[]{"", "", TimedListMessage.class, TimestampLog.class};
            Element2 defaultInstance = DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        return Byte.valueOf((byte) 1);
    }

    static {
        // DEFAULT_INSTANCE is assigned before fe_2.d runs, so requests 5 and 6 never see it null.
        Element2 defaultInstance = new Element2();
        DEFAULT_INSTANCE = defaultInstance;
        fe_2.d(Element2.class, defaultInstance);
    }
}
