/*
 * Full-screen activity for one-to-one calls, driven by the shared state in
 * CallManager2.callStateFlow. onCreate reads that state to pick audio or video, then requests any
 * missing microphone or camera permission. It also lets the window show over the lock screen,
 * keeps the screen on for video and looks up the proximity sensor. It then starts two collectors
 * on the lifecycle scope, installs a back-press callback and sets the Compose content. An accept
 * action in the launching intent, or in a later intent through onNewIntent, accepts the ringing
 * call. When the activity finishes, it hangs up any call that is not idle.
 */
package com.bratenor.messenger.calls;

import activity.BackPressedCallback;
import androidx.activity.ComponentActivity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import app.call.ActiveCall;
import app.call.ActivityResultCallback;
import app.call.CallActivityCollector;
import app.call.CallActivityCompanion;
import app.call.CallManager2;
import app.call.CallMedia;
import app.call.CallScreenContent;
import app.call.CallState;
import app.call.IdleCall;
import app.call.IncomingRingingCall;
import app.call.OutgoingRingingCall;
import app.call.ProximitySensorListener;
import app.call.StatusCollector;

import app.util3.CommonUtils;

import androidx.activity.compose.ComponentActivityKt;

import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;

import app.core.ta_2;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;

import androidx.compose.runtime.Composer;

import java.util.ArrayList;

import androidx.lifecycle.LifecycleOwnerKt;

import org.bouncycastle.pqc.crypto.lms.a_2;

import androidx.activity.result.ActivityResultLauncher;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

public final class CallActivity extends ComponentActivity {
    public static final CallActivityCompanion Companion = new CallActivityCompanion();
    private static final String TAG = "CallActivity";
    /**
     * May be null; releaseProximityLock releases it only while held, and onDestroy drops the
     * reference.
     */
    public PowerManager.WakeLock proximityWakeLock;
    public final ActivityResultLauncher permissionLauncher;
    public final ActivityResultLauncher settingsLauncher;
    public final ProximitySensorListener sensorListener = new ProximitySensorListener(this);
    public Sensor proximitySensor;
    public SensorManager sensorManager;

    /**
     * Both launchers are registered during construction, because registerForActivityResult must be
     * called before the activity is started. Callback index 0 handles permission results, and
     * index 1 handles the StartActivityForResult result.
     */
    public CallActivity() {
        final int i = 0;
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback(this, i));
        this.settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback(this, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallState cs = (CallState) CallManager2.callStateFlow.getValue();
        // Ringing and active calls carry their media; any other state counts as audio. An
        // ActiveCall with VIDEO, for example, adds CAMERA to the permissions checked.
        CallMedia media = cs instanceof IncomingRingingCall ? ((IncomingRingingCall) cs).media
                : cs instanceof OutgoingRingingCall ? ((OutgoingRingingCall) cs).media
                : cs instanceof ActiveCall ? ((ActiveCall) cs).media : CallMedia.AUDIO;
        ArrayList<String> perms = CollectionsKt.arrayListOf(new String[]{"android.permission.RECORD_AUDIO"});
        if (media == CallMedia.VIDEO) {
            perms.add("android.permission.CAMERA");
        }
        ArrayList denied = new ArrayList();
        for (String p : perms) {
            // A nonzero result means the permission is not granted (PERMISSION_GRANTED is 0). Only
            // the missing permissions are requested, and none are when all are granted.
            if (ContextCompat.checkSelfPermission(this, p) != 0) {
                denied.add(p);
            }
        }
        if (!denied.isEmpty()) {
            this.permissionLauncher.launch((String[]) denied.toArray(new String[0]));
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // API 27 is the first level with setShowWhenLocked and setTurnScreenOn; older levels use
        // window flags.
        if (sdkInt >= 27) {
            this.setShowWhenLocked(true);
            this.setTurnScreenOn(true);
        } else {
            // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
            getWindow().addFlags(2621440);
        }
        CallState current = (CallState) CallManager2.callStateFlow.getValue();
        if ((current instanceof IncomingRingingCall ? ((IncomingRingingCall) current).media
                : current instanceof OutgoingRingingCall ? ((OutgoingRingingCall) current).media
                : current instanceof ActiveCall ? ((ActiveCall) current).media : CallMedia.AUDIO)
                == CallMedia.VIDEO) {
            // FLAG_KEEP_SCREEN_ON
            getWindow().addFlags(128);
        }
        // The checked cast leaves sensorManager and proximitySensor null when the service is
        // unavailable, and stopProximitySensor tolerates that.
        final Object systemService = getSystemService("sensor");
        SensorManager typedSystemService = systemService instanceof SensorManager ? (SensorManager) systemService : null;
        this.sensorManager = typedSystemService;
        // 8 = Sensor.TYPE_PROXIMITY
        this.proximitySensor = typedSystemService != null ? typedSystemService.getDefaultSensor(8) : null;
        ta_2.F(LifecycleOwnerKt.getLifecycleScope(this), null, 0, new CallActivityCollector(this), 3);
        ta_2.F(LifecycleOwnerKt.getLifecycleScope(this), null, 0, new StatusCollector(this), 3);
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 3));
        // Handled only on first creation. A recreated activity does not act on the intent again,
        // and handleCallIntent also clears its action.
        if (savedInstanceState == null) {
            this.handleCallIntent(getIntent());
        }
        CallScreenContent content = new CallScreenContent(this);
        Object composerDefault = Composer.Companion.getEmpty();
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1744452825, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> { content.render(composer, 0); return Unit.INSTANCE; }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the sensor listener and releases a held lock before the reference is
        // dropped.
        this.stopProximitySensor();
        this.proximityWakeLock = null;
        // isFinishing separates leaving the screen from a configuration change, so only a real
        // exit hangs up a non-idle call.
        if (this.isFinishing()) {
            CallManager2 manager = CallManager2.INSTANCE;
            Object value = CallManager2.callStateFlow.getValue();
            if (!(value instanceof IdleCall)) {
                CallManager2.hangUp();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the launching
        // one.
        this.setIntent(intent);
        this.handleCallIntent(intent);
    }

    /** Accepts the ringing call when launched with the accept action and all call permissions are granted. */
    public final void handleCallIntent(Intent intent) {
        IncomingRingingCall ic = null;
        if (!CommonUtils.equalsNullable(intent != null ? intent.getAction() : null, "com.bratenor.messenger.call.ACCEPT")) {
            return;
        }
        // The action is cleared before any further check, so the same intent is not processed as
        // an accept twice.
        intent.setAction(null);
        Object value = CallManager2.callStateFlow.getValue();
        if (value instanceof IncomingRingingCall) {
            ic = (IncomingRingingCall) value;
        }
        if (ic == null) {
            return;
        }
        String callId = intent.getStringExtra("callId");
        // A stale notification for a different call, or one missing the callId extra, is ignored.
        if (!CommonUtils.equalsNullable(ic.callId, callId)) {
            return;
        }
        ArrayList perms = CollectionsKt.arrayListOf(new String[]{"android.permission.RECORD_AUDIO"});
        if (ic.media == CallMedia.VIDEO) {
            perms.add("android.permission.CAMERA");
        }
        if (!perms.isEmpty()) {
            for (Object obj : perms) {
                // Any missing permission makes the method return without accepting.
                if (ContextCompat.checkSelfPermission(this, (String) obj) != 0) {
                    return;
                }
            }
        }
        CallManager2 manager = CallManager2.INSTANCE;
        CallManager2.acceptCall();
    }

    public final void releaseProximityLock() {
        PowerManager.WakeLock lock = this.proximityWakeLock;
        if (lock == null) {
            return;
        }
        // Releasing a lock that is not held would be an error, so only held locks are released; a
        // failure is logged rather than rethrown.
        if (!lock.isHeld()) {
            return;
        }
        try {
            lock.release();
        } catch (Throwable th) {
            a_2.q(th, new StringBuilder("proximity release failed: "), TAG);
        }
    }

    public final void stopProximitySensor() {
        SensorManager manager = this.sensorManager;
        if (manager != null) {
            manager.unregisterListener(this.sensorListener);
        }
        releaseProximityLock();
    }

    /** Asks the user to allow screen capture; the result starts the share (ActivityResultCallback 1). */
    public final void requestScreenCapture() {
        android.media.projection.MediaProjectionManager manager = (android.media.projection.MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // The system consent screen's result arrives through callback index 1.
        this.settingsLauncher.launch(manager.createScreenCaptureIntent());
    }
}
