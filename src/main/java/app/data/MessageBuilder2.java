/*
 * Wraps a given default message by handing it to the be_2 constructor and adds nothing of its own.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.be_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;

public final class MessageBuilder2 extends be_2 {
    public MessageBuilder2(fe_2 defaultInstance) {
        super(defaultInstance);
    }
}
