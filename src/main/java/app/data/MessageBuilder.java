/*
 * Picks which default instance to hand to the ae_2 superclass. One constructor takes it directly,
 * and three choose one of two by a type number, with the second argument only selecting the
 * overload.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.ae_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;

public final class MessageBuilder extends ae_2 {
    public MessageBuilder(int type) {
        super(type != 3 ? ModelList.getDefaultInstance() : TextLine2.getDefaultInstance());
    }

    public MessageBuilder(fe_2 arg) {
        super(arg);
    }

    public MessageBuilder(int type, int unused) {
        super(type != 8 ? LineList.getDefaultInstance() : Label.getDefaultInstance());
    }

    public MessageBuilder(int type, Object unused) {
        // For example, type 14 gives ImageInfo's default, while 13 or 15 give ResultList's.
        super(type != 14 ? ResultList.getDefaultInstance() : ImageInfo.getDefaultInstance());
    }
}
