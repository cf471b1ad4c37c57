/*
 * Carries state for PrivacyPrefs.syncPaidMsgUnits, with L$0 and L$1 slots for a PrivacyPrefs and a
 * Context; invokeSuspend stores the result, sets label's sign bit and re-enters syncPaidMsgUnits
 * with a null argument.
 */
package app.chat;

import android.content.Context;

public final class WallpaperSendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PrivacyPrefs L$0;
    public Context L$1;
    public Object result;
    public int label;
    public final PrivacyPrefs this$0;

    public WallpaperSendContinuation(PrivacyPrefs privacyPrefs, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = privacyPrefs;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncPaidMsgUnits(null, this);
    }
}
