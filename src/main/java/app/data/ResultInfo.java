/*
 * Defines a message with a verified flag and a label, following the default-instance pattern of
 * the other message classes. One instance is built and handed to d at class load, and i answers
 * numbered operations.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class ResultInfo extends fe_2 {
    private static final ResultInfo DEFAULT_INSTANCE;
    private int bitField;
    private boolean verified;
    private String label = "";

    static {
        ResultInfo dataInfo = new ResultInfo();
        DEFAULT_INSTANCE = dataInfo;
        // d is called unqualified; it resolves to the inherited fe_2.d, the same call the sibling
        // classes write out in full.
        d(ResultInfo.class, dataInfo);
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        if (op != 0) {
            if (op != 2) {
                if (op != 3) {
                    if (op == 4) {
                        return new kh_2(DEFAULT_INSTANCE);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new ResultInfo();
            }
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
