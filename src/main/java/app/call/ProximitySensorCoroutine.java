/*
 * Coroutine body that switches the call screen's proximity sensor according to a call state. The
 * proximity sensor listener is registered only during an active audio call, and its wake lock is
 * created on first use. Any other state stops the sensor through the activity. The state to react
 * to is placed in state by create, and the current value of CallManager2.callStateFlow must also
 * be an active audio call.
 */
package app.call;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.bratenor.messenger.calls.CallActivity;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import app.core.ChatMediaUi;

import kotlin.Unit;

public final class ProximitySensorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * The CallState this run reacts to, set by create from its first argument.
   */
  public Object state;
  public final CallActivity activity;

  public ProximitySensorCoroutine(CallActivity activity, Continuation completion) {
    super(2, completion);
    this.activity = activity;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    ProximitySensorCoroutine coroutine = new ProximitySensorCoroutine(this.activity, completion);
    coroutine.state = value;
    return coroutine;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    // The first argument must be a CallState, since create stores it and the body casts it back.
    ProximitySensorCoroutine coroutine = (ProximitySensorCoroutine) create((CallState) p1, (Continuation) p2);
    coroutine.invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    ChatMediaUi.throwIfFailure(result);
    CallState state = (CallState) this.state;
    boolean isActiveAudio = false;
    if (state instanceof ActiveCall) {
      if (((ActiveCall) state).media == CallMedia.AUDIO) {
        isActiveAudio = true;
      }
    }
    CallActivity activity = this.activity;
    // Anything other than an active audio call, including a video call or idle, stops the sensor.
    if (!isActiveAudio) {
      CallActivityCompanion companion = CallActivity.Companion;
      activity.stopProximitySensor();
    } else {
      CallActivityCompanion companion2 = CallActivity.Companion;
      activity.getClass();
      // The live call state is checked again, so nothing is registered if the call has stopped
      // being an active audio call since this state was taken.
      Object value = CallManager2.callStateFlow.getValue();
      ActiveCall audioCall = null;
      if (value instanceof ActiveCall) {
        ActiveCall call = (ActiveCall) value;
        if (call.media == CallMedia.AUDIO) {
          audioCall = call;
        }
      }
      if (audioCall != null) {
        SensorManager sensorManager = activity.sensorManager;
        if (sensorManager != null) {
          Sensor proximitySensor = activity.proximitySensor;
          if (proximitySensor != null) {
            // The wake lock is created only once and kept on the activity; later runs reuse it and
            // only register the listener.
            if (activity.proximityWakeLock == null) {
              Object service = activity.getSystemService("power");
              PowerManager wakeLock = null;
              if (service instanceof PowerManager) {
                wakeLock = (PowerManager) service;
              }
              if (wakeLock != null) {
                // Level 32 is PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK. The lock is only
                // created here, not acquired, and when no PowerManager is available the listener
                // is not registered either.
                activity.proximityWakeLock = wakeLock.newWakeLock(32, "acme:call-proximity");
                // Delay 3 is SensorManager.SENSOR_DELAY_NORMAL.
                sensorManager.registerListener(activity.sensorListener, proximitySensor, 3);
              }
            } else {
              sensorManager.registerListener(activity.sensorListener, proximitySensor, 3);
            }
          }
        }
      }
    }
    return Unit.INSTANCE;
  }
}
