/*
 * Defines a message type with a kind, a title string, a priority and an m3_2 info field, sharing
 * one default instance registered through fe_2.d at class load. The i method dispatches on the
 * operation number: it reports byte 1 for op 1 and returns null for op 2 and for any number above
 * 6.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.m3_2;

public final class PriorityMessage extends fe_2 {
    private int bitField0;
    private int kind;
    private String title;
    private int priority;
    private m3_2 info;

    private static final PriorityMessage DEFAULT_INSTANCE;

    static {
        PriorityMessage msg = new PriorityMessage();
        DEFAULT_INSTANCE = msg;
        fe_2.d(PriorityMessage.class, msg);
    }

    public PriorityMessage() {
        // title starts empty rather than null.
        this.title = "";
        // Every new instance, the default included, starts with priority 93 rather than 0.
        this.priority = 93;
    }

    // Dispatches the message operation selected by method.
    @Override
    public final Object i(int method, fe_2 template) {
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);

            case 2:
                Object[] objs = new Object[]{
                        "",
                        "",
                        "",
                        "",
                        ""
                };
                return new if__2(
                        DEFAULT_INSTANCE,
                        "",
                        objs
                );

            case 3:
                return new PriorityMessage();

            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
    }
}
