/*
 * Defines a message type with a name, an m3_2 header, an index, a count and an active flag,
 * sharing one default instance registered through fe_2.d at class load. The i method dispatches on
 * the operation number and places FlagVerifier.INSTANCE last in the argument array it gives if__2.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.m3_2;

public final class TextRecordMessage extends fe_2 {
    private int bitField0;
    private String name;
    private m3_2 header;
    private int index;
    private int count;
    private boolean active;
    private static final TextRecordMessage DEFAULT_INSTANCE;
    static {
        TextRecordMessage message = new TextRecordMessage();
        DEFAULT_INSTANCE = message;
        fe_2.d(TextRecordMessage.class, message);
    }

    public TextRecordMessage() {
        // name starts empty, header stays null, and index and count start at 0.
        this.name = "";
    }

    // Dispatches the message operation selected by op.
    @Override
    public final Object i(int op, fe_2 other) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] objArr = new Object[]{"", "", "", "", "", "", FlagVerifier.INSTANCE};
                return new if__2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextRecordMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
