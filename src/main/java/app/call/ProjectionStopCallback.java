package app.call;

import android.media.projection.MediaProjection;

import app.core.ChatUiKt;

public final class ProjectionStopCallback extends MediaProjection.Callback {
  public final int kind;

  public ProjectionStopCallback(int i) {
    this.kind = i;
  }

  @Override
  public final void onStop() {
    // Kind 0 restores camera video on the one-to-one transport. Any other kind stops the group
    // call services.
    switch (this.kind) {
      case 0:
        ChatUiKt.startCoroutine(CallTransport.callScope,null,0,new ResetCoroutine(2,null),3);
        break;
      default:
        ChatUiKt.startCoroutine(GroupCallTransport.scope, null, 0, new StopCallServicesCoroutine(2, null), 3);
    }
    return;
  }
}
