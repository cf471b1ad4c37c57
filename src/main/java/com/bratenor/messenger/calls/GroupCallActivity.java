package com.bratenor.messenger.calls;

import activity.BackPressedCallback;
import activity.ComposeActivity;

import android.os.Build;
import android.os.Bundle;

import call.CallManager;
import app.call.CallScreenContent2;
import app.call.GroupCallCollector;
import call.GroupResultCallback;
import app.call.IdleGroupCall;

import app.ui.ComposeHost;

import contracts.PermissionContract;
import contracts.SettingsContract;

import app.core.ChatUiKt;
import app.core.ComposeHelpers;
import core.PermissionChecks;

import display.LockScreenFlags;

import java.util.ArrayList;

import lifecycle.ComposeSectionD;

import result.ResultLauncher;

import runtime.ComposableLambda;
import runtime.ComposerConstants;

public final class GroupCallActivity extends ComposeActivity {
    public static final int reserved = 0;
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher settingsLauncher;

    public GroupCallActivity() {
        final int i = 0;
        this.permissionLauncher = registerForResult(new GroupResultCallback(this, i), new PermissionContract());
        this.settingsLauncher = registerForResult(new GroupResultCallback(this, 1), new SettingsContract());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Group calls request only RECORD_AUDIO, never CAMERA.
        Iterable perms = (Iterable) ComposeHelpers.listOf("android.permission.RECORD_AUDIO");
        ArrayList denied = new ArrayList();
        for (Object p : perms) {
            if (!PermissionChecks.isGranted(this, (String) p)) {
                denied.add(p);
            }
        }
        if (!denied.isEmpty()) {
            this.permissionLauncher.launch((String[]) denied.toArray(new String[0]));
        }
        // Level 27 is where the activity-level lock-screen calls exist. Older releases use the
        // window flags instead.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 27) {
            LockScreenFlags.showOverLockscreenForGroupCall(this);
            LockScreenFlags.turnScreenOnForGroupCall(this);
        } else {
            // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
            getWindow().addFlags(2621440);
        }
        // FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(128);
        ChatUiKt.startCoroutine(ComposeSectionD.lifecycleScope(this), null, 0, new GroupCallCollector(this, null), 3);
        getBackDispatcher().addCallback(this, new BackPressedCallback(this, 4));
        CallScreenContent2 content = new CallScreenContent2(this, 2);
        Object composerDefault = ComposerConstants.DEFAULT;
        ComposeHost.setContent(this, new ComposableLambda(-2119921737, content, true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The group call is reset only when the activity is finishing and the call is not already
        // idle. Recreation leaves it running.
        if (this.isFinishing() && !(CallManager.stateReadOnly.getValue() instanceof IdleGroupCall)) {
            CallManager.reset();
        }
    }
}
