/*
 * Reacts to screen captures in a chat by starting a coroutine that alerts the peer. Throttling
 * uses CallScope.pending, a map keyed by peer id that is shared with other code. Each capture that
 * gets through is logged and hands the context and peer id to the alert task in CallScope.scope.
 */
package app.chat4;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.call.CallScope;

import app.core.ta_2;

// Alerts the chat peer when the user captures the screen, at most once every
// two seconds per chat.
public final class ScreenshotAlerter implements Activity.ScreenCaptureCallback {
  public final Context ctx;
  public final String peerId;

  public ScreenshotAlerter(Context ctx, String peerId) {
    this.ctx = ctx;
    this.peerId = peerId;
  }

  @Override public void onScreenCaptured() {
    final Context c = ctx; final String p = peerId;
    final long now = System.currentTimeMillis();
    // The check and the update are done under one lock, so two captures arriving together cannot
    // both get past the window.
    synchronized (CallScope.pending) {
      Long last = (Long) CallScope.pending.get(p);
      // The stored time changes only when an alert goes out: captures at 10000, 11500 and 12100 ms
      // send alerts for the first and the third, since 11500 is within 2000 ms of 10000.
      if (last != null && now - last < 2_000) return;
      CallScope.pending.put(p, now);
    }
    Log.i("ScreenshotAlerter", "screenshot detected in chat "+p+" — alerting peer");
    ta_2.F(CallScope.scope, null, 0, new app.call.ScreenshotAlerter(c, p), 3);
  }
}
