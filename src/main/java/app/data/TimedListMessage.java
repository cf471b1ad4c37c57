/*
 * Defines a message type with a timestamp, an le_2 entries list and a bit field, sharing one
 * default instance registered through fe_2.d at class load. The i method dispatches on the
 * operation number: it reports byte 1 for op 1 and returns a kh_2 over the default for op 5.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;

public final class TimedListMessage extends fe_2 {
    private int bitField0;
    private long timestamp;
    private le_2 entries;
    private static final TimedListMessage DEFAULT_INSTANCE;

    static {
        TimedListMessage message = new TimedListMessage();
        DEFAULT_INSTANCE = message;
        fe_2.d(TimedListMessage.class, message);
    }

    public TimedListMessage() {
        // entries starts as the static hf_2.d reference, the same object in every new instance, so
        // it is not null after construction.
        this.entries = hf_2.d;
    }

    // Dispatches the message operation selected by op.
    @Override
    public final Object i(int op, fe_2 other) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = new Object[]{"", "", ""};
                return new if__2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TimedListMessage();
            case 4:
                return new kh_2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
