/*
 * Defines a message type with an active flag, a description string, an o9_2 source, a pa_2 target
 * and a memoized initialization byte, sharing one default instance registered through fe_2.d at
 * class load. The i method dispatches on the operation number, and its default branch records
 * whether other was null.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.o9_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.pa_2;

public final class ConfigMessage extends fe_2 {
    private int bitField0;
    private boolean active;
    private String description;
    private o9_2 source;
    private pa_2 target;
    private byte memoizedIsInitialized;
    private static final ConfigMessage DEFAULT_INSTANCE;
    static {
        ConfigMessage message = new ConfigMessage();
        DEFAULT_INSTANCE = message;
        fe_2.d(ConfigMessage.class, message);
    }

    public ConfigMessage() {
        // Starts at 2, which op 1 returns until the default branch of i overwrites it with 0 or 1.
        this.memoizedIsInitialized = 2;
        // description starts empty rather than null, while source and target stay null.
        this.description = "";
    }

    // Dispatches the message operation selected by op.
    @Override
    public final Object i(int op, fe_2 other) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", ""};
                return new if__2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ConfigMessage();
            case 4:
                return new kh_2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // For op 2 or any op above 6, a non-null other stores 1, and a null other stores
                // 0.
                this.memoizedIsInitialized = other == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
