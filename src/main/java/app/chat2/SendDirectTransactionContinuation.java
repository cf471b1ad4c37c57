/*
 * Keeps the paused state of GuardianRepository.sendDirectTransaction. It saves a WalletSigner2, a
 * BigInteger, a timestamp and two strings between suspension points.
 */
package app.chat2;

import app.wallet.WalletSigner2;
import java.math.BigInteger;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ledger2.LedgerException;

public final class SendDirectTransactionContinuation extends ContinuationImpl {
    public Object result;
    public String host;
    public String path;
    public WalletSigner2 descriptor;
    public BigInteger keyValue;
    public long timestamp;
    public Object payload;
    public final GuardianRepository owner;
    public int state;

    public SendDirectTransactionContinuation(GuardianRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws LedgerException {
        // The value a resume delivers is stored in payload.
        this.payload = obj;
        this.state |= Integer.MIN_VALUE;
        // A LedgerException raised by sendDirectTransaction propagates out of this resume to the
        // caller; it is not handled here.
        return this.owner.sendDirectTransaction(null, null, 0L, this);
    }
}
