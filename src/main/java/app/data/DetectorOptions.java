/*
 * Holds detector settings as a message: a level that starts at 2, a mode and a name. There is one
 * shared default instance. newBuilder starts from that default, setMode writes the mode and marks
 * it set, and i answers numbered operations.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class DetectorOptions extends fe_2 {
    private static final DetectorOptions DEFAULT_INSTANCE;
    private int bitField;
    private int level = 2;
    private int mode;
    private String name = "";

    static {
        DetectorOptions options = new DetectorOptions();
        DEFAULT_INSTANCE = options;
        fe_2.d(DetectorOptions.class, options);
    }

    public static OptionsBuilder newBuilder() {
        return (OptionsBuilder) DEFAULT_INSTANCE.k();
    }

    /**
     * Stores detectMode minus one and sets bit 0 of bitField; passing 3 stores 2, and passing 0
     * stores -1.
     */
    public static void setMode(DetectorOptions options, int detectMode) {
        options.mode = detectMode - 1;
        options.bitField |= 1;
    }

    @Override
    public final Object i(int operation, fe_2 message) {
        // operations are numbered from 1
        int op = operation - 1;
        if (op != 0) {
            if (op != 2) {
                if (op != 3) {
                    if (op == 4) {
                        return new OptionsBuilder(DEFAULT_INSTANCE);
                    }
                    if (op != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new DetectorOptions();
            }
            // SourceValidator.INSTANCE sits in the descriptor array; it accepts only 0 through 4.
            return new if__2(DEFAULT_INSTANCE, "", new Object[]{"", "", SourceValidator.INSTANCE, "", ""});
        }
        return (byte) 1;
    }
}
