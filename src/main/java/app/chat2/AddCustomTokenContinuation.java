/*
 * Holds the paused state of WalletRepo.addCustomToken, so that a later resume can re-enter that
 * method at the point where it stopped.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class AddCustomTokenContinuation extends ContinuationImpl {
    public WalletRepo document;
    public String key;
    public Object result;
    public final WalletRepo owner;
    public int state;

    public AddCustomTokenContinuation(WalletRepo owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumption in Kotlin's suspend state machine, while the
        // lower bits keep the label. Re-entering addCustomToken with this object continues from
        // that label.
        this.state |= Integer.MIN_VALUE;
        return this.owner.addCustomToken(null, this);
    }
}
