/*
 * Full-screen activity for group calls, driven by CallManager.stateReadOnly. onCreate requests the
 * microphone permission if it is missing, lets the window show over the lock screen and always
 * keeps the screen on. It then starts one collector on the lifecycle scope, installs a back-press
 * callback and sets the Compose content. When the activity finishes, it resets CallManager unless
 * the group call is already idle.
 */
package com.bratenor.messenger.calls;

import activity.BackPressedCallback;
import androidx.activity.ComponentActivity;

import android.os.Build;
import android.os.Bundle;

import app.call.CallManager;
import app.call.CallScreenContent2;
import app.call.GroupCallCollector;
import app.call.GroupCallResultListener;
import app.call.IdleGroupCall;

import androidx.activity.compose.ComponentActivityKt;

import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.Unit;

import app.core.ta_2;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;

import androidx.compose.runtime.Composer;

import java.util.ArrayList;

import androidx.lifecycle.LifecycleOwnerKt;

import androidx.activity.result.ActivityResultLauncher;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

public final class GroupCallActivity extends ComponentActivity {
    public static final int reserved = 0;
    public final ActivityResultLauncher permissionLauncher;
    public final ActivityResultLauncher settingsLauncher;

    /**
     * Registered during construction, before the activity starts, as registerForActivityResult
     * requires. Listener index 0 receives permission results, and index 1 receives the
     * screen-capture consent result.
     */
    public GroupCallActivity() {
        final int i = 0;
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new GroupCallResultListener(this, i));
        this.settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GroupCallResultListener(this, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Group calls check only the microphone; no camera permission is requested here.
        Iterable perms = (Iterable) CollectionsKt.listOf("android.permission.RECORD_AUDIO");
        ArrayList denied = new ArrayList();
        for (Object p : perms) {
            if (ContextCompat.checkSelfPermission(this, (String) p) != 0) {
                denied.add(p);
            }
        }
        if (!denied.isEmpty()) {
            this.permissionLauncher.launch((String[]) denied.toArray(new String[0]));
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // API 27 and above use the activity methods, and older levels use the equivalent window
        // flags.
        if (sdkInt >= 27) {
            this.setShowWhenLocked(true);
            this.setTurnScreenOn(true);
        } else {
            // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
            getWindow().addFlags(2621440);
        }
        // FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(128);
        ta_2.F(LifecycleOwnerKt.getLifecycleScope(this), null, 0, new GroupCallCollector(this), 3);
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback(this, 4));
        CallScreenContent2 content = new CallScreenContent2(this);
        Object composerDefault = Composer.Companion.getEmpty();
        ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(-2119921737, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> { content.invoke(composer, 0); return Unit.INSTANCE; }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A configuration change does not finish the activity, so it leaves the group call
        // running.
        if (this.isFinishing() && !(CallManager.stateReadOnly.getValue() instanceof IdleGroupCall)) {
            CallManager.reset();
        }
    }

    /** A group screen-share request: asks the user to allow screen capture; the result starts the share. */
    public final void handleSignal(Object signal) {
        // The system consent screen is launched through settingsLauncher; its result goes to
        // listener index 1.
        android.media.projection.MediaProjectionManager manager = (android.media.projection.MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        this.settingsLauncher.launch(manager.createScreenCaptureIntent());
    }
}
