/*
 * Defines a message type that holds an enabled flag and a bit field. One default instance is built
 * and registered through fe_2.d when the class loads. Depending on the operation number, its i
 * method returns that default, a fresh instance, a MessageBuilder or an if__2 built over it.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;

public final class BooleanFlagMessage extends fe_2 {
    private int bitField0;
    private boolean enabled;
    private static final BooleanFlagMessage DEFAULT_INSTANCE;
    static {
        BooleanFlagMessage message = new BooleanFlagMessage();
        DEFAULT_INSTANCE = message;
        fe_2.d(BooleanFlagMessage.class, message);
    }

    public BooleanFlagMessage() {
    }

    // Dispatches the message operation selected by op.
    @Override
    public final Object i(int op, fe_2 other) {
        // Subtracting one sends op 1 to case 0 and op 2 to the default branch, which returns null.
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = new Object[]{"", ""};
                return new if__2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new BooleanFlagMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
