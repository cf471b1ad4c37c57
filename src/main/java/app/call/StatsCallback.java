/*
 * Passes a collected WebRTC stats report to a waiting cancellable continuation.
 */
package app.call;

import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;

import kotlinx.coroutines.CancellableContinuation;

public final class StatsCallback implements RTCStatsCollectorCallback {
  public final int kind;
  public final CancellableContinuation continuation;

  public StatsCallback(CancellableContinuation continuation, int kind) {
    this.kind = kind;
    this.continuation = continuation;
  }

  @Override
  public final void onStatsDelivered(RTCStatsReport report) {
    int kind = this.kind;
    CancellableContinuation continuation = this.continuation;
    // Both kinds run the same code, so kind does not change the outcome.
    switch (kind) {
      case 0:
        // A waiter that has already been cancelled or resumed is not active, so a late report is
        // dropped instead of resuming it a second time.
        if (continuation.isActive()) {
          continuation.resumeWith(report);
        }
        break;
      default:
        if (continuation.isActive()) {
          continuation.resumeWith(report);
        }
        break;
    }
  }
}
