/*
 * Projection stop callback: kind 0 schedules ResetCoroutine in CallTransport.callScope, and any
 * other kind schedules StopCallServicesCoroutine in GroupCallTransport.scope.
 */
package app.call;

import android.media.projection.MediaProjection;

import app.core.ta_2;

public final class ProjectionStopCallback extends MediaProjection.Callback {
  public final int kind;

  public ProjectionStopCallback(int i) {
    this.kind = i;
  }

  @Override
  public final void onStop() {
    // Only 0 means the one-to-one transport; every other value falls to the group branch.
    switch (this.kind) {
      case 0:
        ta_2.F(CallTransport.callScope,null,0,new ResetCoroutine(2,null),3);
        break;
      default:
        ta_2.F(GroupCallTransport.scope, null, 0, new StopCallServicesCoroutine(2, null), 3);
    }
    return;
  }
}
