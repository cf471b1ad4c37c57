/*
 * Defines a message with a single list, words, whose descriptor array references Word.class. The
 * instance built at class load is registered with fe_2.d and also returned by getDefaultInstance.
 * The i method serves the usual numbered operations.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class SessionRequest extends fe_2 {
    private static final SessionRequest DEFAULT_INSTANCE;
    /**
     * Starts on the shared hf_2.d list, so a new request and the default one hold the same list
     * reference.
     */
    private le_2 words = hf_2.d;

    static {
        SessionRequest sessionRequest = new SessionRequest();
        DEFAULT_INSTANCE = sessionRequest;
        fe_2.d(SessionRequest.class, sessionRequest);
    }

    public static SessionRequest getDefaultInstance() {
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
                        // This builder comes from 24 and null, not from DEFAULT_INSTANCE.
                        return new kh_2(24, null);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new SessionRequest();
            }
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", Word.class});
        }
        return (byte) 1;
    }
}
