/*
 * Defines a message type with an enabled flag, a label string, an m3_2 header and a LineList
 * owner, sharing one default instance registered through fe_2.d at class load. Its i method always
 * reports byte 1 for op 1, hands out a MessageBuilder for op 5 and returns null for op 2.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.m3_2;

public final class LabelMessage extends fe_2 {
    private int bitField0;
    private boolean enabled;
    private String label;
    private m3_2 header;
    private LineList owner;
    private static final LabelMessage DEFAULT_INSTANCE;
    static {
        LabelMessage message = new LabelMessage();
        DEFAULT_INSTANCE = message;
        fe_2.d(LabelMessage.class, message);
    }

    public LabelMessage() {
        // label starts empty rather than null; header and owner stay null until set.
        this.label = "";
    }

    // Dispatches the message operation selected by op.
    @Override
    public final Object i(int op, fe_2 other) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", ""};
                return new if__2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new LabelMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
