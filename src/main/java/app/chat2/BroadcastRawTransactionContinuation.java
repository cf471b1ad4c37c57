/*
 * Holds the paused state of WalletRepo.broadcastRawTransaction, including an address, a port and a
 * retry count kept between suspension points.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BroadcastRawTransactionContinuation extends ContinuationImpl {
    public WalletRepo session;
    public String peerId;
    public String address;
    public int port;
    public int retries;
    public Object result;
    public final WalletRepo owner;
    public int state;

    public BroadcastRawTransactionContinuation(WalletRepo owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the sign bit tells the suspend state machine that this is a resume and not a
        // first call.
        this.state |= Integer.MIN_VALUE;
        return this.owner.broadcastRawTransaction(null, this);
    }
}
