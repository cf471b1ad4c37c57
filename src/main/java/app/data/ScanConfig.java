/*
 * Holds a mode starting at 1, a limit starting at 5 and a bit field. i turns a code into code
 * minus one and returns the byte 1, an if__2 whose array carries ErrorCodeVerifier.INSTANCE, a new
 * ScanConfig, a kh_2 built with the default, the default itself, or null otherwise.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;

public final class ScanConfig extends fe_2 {
    private int bitField0;
    /**
     * These initializers also apply to DEFAULT_INSTANCE, so it holds mode 1 and limit 5.
     */
    private int mode = 1;
    private int limit = 5;
    private static final ScanConfig DEFAULT_INSTANCE = new ScanConfig();

    static {
        fe_2.d(ScanConfig.class, DEFAULT_INSTANCE);
    }

    public ScanConfig() {
    }

    @Override
    public final Object i(int method, fe_2 arg) {
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i == 2) {
            Object[] objects = {"", "", ErrorCodeVerifier.INSTANCE, ""};
            ScanConfig defaultInstance = ScanConfig.DEFAULT_INSTANCE;
            return new if__2(defaultInstance, "", objects);
        }
        if (i == 3) {
            return new ScanConfig();
        }
        if (i == 4) {
            return new kh_2(DEFAULT_INSTANCE);
        }
        if (i != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
