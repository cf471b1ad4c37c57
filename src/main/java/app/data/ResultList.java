/*
 * Defines a message holding one list, items, whose descriptor array references ImageInfo.class.
 * Unlike most of its siblings, it has no bitField. getDefaultInstance exposes the instance built
 * at class load.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class ResultList extends fe_2 {
    private static final ResultList DEFAULT_INSTANCE;
    /**
     * items starts on the shared hf_2.d list, set by a field initializer since there is no
     * explicit constructor.
     */
    private le_2 items = hf_2.d;

    static {
        ResultList resultList = new ResultList();
        DEFAULT_INSTANCE = resultList;
        fe_2.d(ResultList.class, resultList);
    }

    public static ResultList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        if (op != 0) {
            if (op != 2) {
                if (op != 3) {
                    if (op == 4) {
                        // Built from 13 and null rather than from DEFAULT_INSTANCE.
                        return new MessageBuilder(13, null);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new ResultList();
            }
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", ImageInfo.class});
        }
        return (byte) 1;
    }
}
