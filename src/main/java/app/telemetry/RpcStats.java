/*
 * Per-call RPC bookkeeping: start and end times from the elapsed-realtime clock, and status lists
 * split into error, primary and secondary.
 */
package app.telemetry;

import android.os.SystemClock;
import calls.ListBuilder;

public final class RpcStats {
    public long endMillis;
    public final ListBuilder errorStats = new ListBuilder(4);
    public final ListBuilder primaryStats = new ListBuilder(4);
    public final ListBuilder secondaryStats = new ListBuilder(4);
    public long startMillis;
    public int attempts;
    public boolean useSecondary;

    /**
     * A status goes to secondaryStats while useSecondary is set and to primaryStats otherwise; a
     * new instance starts with the flag false.
     */
    public final void record(RpcStatus rpcStatus){
        if (this.useSecondary) {
            this.secondaryStats.add(rpcStatus);
        }else {
            this.primaryStats.add(rpcStatus);
        }
    }

    /**
     * Uses time since boot, so endMillis minus startMillis is unaffected by wall-clock changes.
     */
    public final void markStart(){ this.startMillis = SystemClock.elapsedRealtime(); }
    public final void markEnd(){
        this.endMillis = SystemClock.elapsedRealtime();
    }
}
