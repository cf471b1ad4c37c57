/*
 * Defines a message type with a value object, flags, an item list and a memoized initialization
 * byte, sharing one default instance registered through fe_2.d at class load. Unlike most messages
 * here, i both reports and rewrites that byte, so the answer to op 1 can change after the default
 * branch runs.
 */
package app.data;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.fe_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.hf_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.if__2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.kh_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.le_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.w0_2;

public final class CachedFlagMessage extends fe_2 {
    private Object value;
    private int flags;
    private le_2 items;
    private byte memoizedIsInitialized;
    private static final CachedFlagMessage DEFAULT_INSTANCE;
    static {
        CachedFlagMessage message = new CachedFlagMessage();
        DEFAULT_INSTANCE = message;
        fe_2.d(CachedFlagMessage.class, message);
    }

    public CachedFlagMessage() {
        this.flags = 0;
        // The value 2 is neither of the values the default branch of i writes, so op 1 returns 2
        // until that branch has run.
        this.memoizedIsInitialized = 2;
        // items starts as the static hf_2.d reference, the same object in every new instance, so
        // it is not null after construction.
        this.items = hf_2.d;
    }

    // Dispatches the message operation selected by op.
    @Override
    public final Object i(int op, fe_2 other) {
        switch (op - 1) {
            case 0:
                return Byte.valueOf(memoizedIsInitialized);
            case 2:
                Object[] objArr = new Object[]{"", "", "", w0_2.class};
                return new if__2(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new CachedFlagMessage();
            case 4:
                return new kh_2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Any op other than 1 and 3 through 6, such as op 2, stores 1 when other is
                // non-null and 0 when it is null, then returns null.
                memoizedIsInitialized = other == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
