/*
 * Lifecycle observer that refreshes one Compose state when its screen starts or resumes; kind
 * chooses which state and which event. Kind 0 reloads the locked flag on ON_START. Kind 1 reloads
 * the user's own avatar bytes on ON_RESUME. Every other kind reloads the battery-optimization
 * exemption on ON_RESUME. All other events leave the state untouched.
 */
package app.bootstrap;

import android.content.Context;
import android.os.PowerManager;
import android.util.Base64;

import app.core.PinLock;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResumeStateObserver implements LifecycleEventObserver {
    public final int kind;
    /**
     * Despite its name, this holds whichever state kind targets: the locked flag, the avatar bytes
     * or the exemption flag.
     */
    public final MutableState $locked$delegate;
    public final Context $this_ObserveAsEvents;

    public ResumeStateObserver(Context context, MutableState mutableState, int i) {
        this.kind = i;
        this.$this_ObserveAsEvents = context;
        this.$locked$delegate = mutableState;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        byte[] avatar;
        switch (this.kind) {
            case 0:
                Context $ctx = this.$this_ObserveAsEvents;
                Intrinsics.checkNotNullParameter($ctx, "$ctx");
                MutableState $locked$delegate = this.$locked$delegate;
                Intrinsics.checkNotNullParameter($locked$delegate, "$locked$delegate");
                if (event == Lifecycle.Event.ON_START) {
                    $locked$delegate.setValue(Boolean.valueOf(PinLock.isPinSet($ctx)));
                    break;
                }
                break;
            case 1:
                Context $this_ObserveAsEvents = this.$this_ObserveAsEvents;
                Intrinsics.checkNotNullParameter($this_ObserveAsEvents, "$ctx");
                MutableState $myAvatar$delegate = this.$locked$delegate;
                Intrinsics.checkNotNullParameter($myAvatar$delegate, "$myAvatar$delegate");
                if (event == Lifecycle.Event.ON_RESUME) {
                    // The avatar is stored as Base64 text under own_avatar_b64 in the rf_avatar
                    // preferences. A missing entry publishes null.
                    String nameString = $this_ObserveAsEvents.getApplicationContext().getSharedPreferences("rf_avatar", 0).getString("own_avatar_b64", null);
                    if (nameString != null) {
                        Object decoded;
                        try {
                            // Flag 2 is Base64.NO_WRAP. Malformed input throws
                            // IllegalArgumentException, which is caught and turned into a failure
                            // result.
                            decoded = Base64.decode(nameString, 2);
                        } catch (Throwable th) {
                            decoded = ResultKt.createFailure(th);
                        }
                        // A failed decode leaves no avatar
                        avatar = decoded instanceof Result.Failure ? null : (byte[]) decoded;
                    } else {
                        avatar = null;
                    }
                    $myAvatar$delegate.setValue(avatar);
                    break;
                }
                break;
            default:
                Context context = this.$this_ObserveAsEvents;
                Intrinsics.checkNotNullParameter(context, "$ctx");
                MutableState $exempt$delegate = this.$locked$delegate;
                Intrinsics.checkNotNullParameter($exempt$delegate, "$exempt$delegate");
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Starts as false so that a failed query leaves the app reported as not
                    // exempt.
                    boolean exempt = false;
                    try {
                        Object systemService = context.getSystemService("power");
                        // A missing service, or one of an unexpected type, becomes null, and a
                        // null PowerManager is treated as exempt.
                        if (!(systemService instanceof PowerManager)) {
                            systemService = null;
                        }
                        PowerManager powerManager = (PowerManager) systemService;
                        exempt = powerManager != null ? powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) : true;
                    } catch (Exception e) {
                        // After this warning, exempt keeps its false value and is still published
                        // below.
                        android.util.Log.w("BatteryOpt", new StringBuilder("isIgnoringBatteryOptimizations failed: ").append(e.getMessage()).toString());
                    }
                    $exempt$delegate.setValue(Boolean.valueOf(exempt));
                    break;
                }
                break;
        }
    }
}
