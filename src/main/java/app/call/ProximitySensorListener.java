/*
 * Drives the call screen's proximity wake lock from proximity sensor readings. A reading below the
 * sensor's maximum range acquires the activity's proximityWakeLock for at most 3,600,000 ms, which
 * is one hour. Any other event releases the lock through the activity.
 */
package app.call;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.PowerManager;

import app.util3.CommonUtils;
import com.bratenor.messenger.calls.CallActivity;

public final class ProximitySensorListener implements SensorEventListener {
    public final CallActivity activity;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        CommonUtils.checkParameterNotNull(event, "event");
        float[] values = event.values;
        CommonUtils.checkNotNullWithSuffix(values, "values");
        // An event with no values counts as not near and falls through to the release.
        Float floatOrNull = values.length == 0 ? null : Float.valueOf(values[0]);
        CallActivity activity = this.activity;
        if (floatOrNull != null) {
            float floatValue = floatOrNull.floatValue();
            Sensor sensor = activity.proximitySensor;
            // With no sensor the threshold is 5.0. With a maximum range of 5.0, a reading of 0.0
            // takes the acquire path while a reading of 5.0 releases.
            if (floatValue < (sensor != null ? sensor.getMaximumRange() : 5.0f)) {
                PowerManager.WakeLock wakeLock = activity.proximityWakeLock;
                // A missing or already held lock returns without releasing, so repeated near
                // readings do not stack acquisitions.
                if (wakeLock == null || wakeLock.isHeld()) {
                    return;
                }
                try {
                    wakeLock.acquire(3600000L);
                    return;
                } catch (Throwable e) {
                    org.bouncycastle.pqc.crypto.lms.a_2.q(e, new StringBuilder("proximity acquire failed: "), "CallActivity");
                    return;
                }
            }
        }
        CallActivityCompanion companion = CallActivity.Companion;
        activity.releaseProximityLock();
    }

    public ProximitySensorListener(CallActivity callActivity) {
        this.activity = callActivity;
    }
}
