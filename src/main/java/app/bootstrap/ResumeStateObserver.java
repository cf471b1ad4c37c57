package app.bootstrap;

import android.content.Context;
import android.os.PowerManager;
import android.util.Base64;

import app.core.PinLock;
import app.effects.n1_2;

/**
 * The value of kind picks the role: 0 refreshes the locked flag on ON_START, 1 reloads the own
 * avatar on ON_RESUME, and any other value refreshes the battery-optimisation exemption on
 * ON_RESUME. The shared state field holds a different type for each role.
 */
public final class ResumeStateObserver implements androidx.lifecycle.y_2 {
    public final int kind;
    public final n1_2 $locked$delegate;
    public final Context $this_ObserveAsEvents;

    public ResumeStateObserver(Context context, n1_2 mutableState, int i) {
        this.kind = i;
        this.$this_ObserveAsEvents = context;
        this.$locked$delegate = mutableState;
    }

    @Override // androidx.lifecycle.y_2
    public final void c(androidx.lifecycle.a0_2 owner, androidx.lifecycle.r_2 event) {
        byte[] avatar;
        switch (this.kind) {
            case 0:
                Context $ctx = this.$this_ObserveAsEvents;
                zb.e_2.k($ctx, "$ctx");
                n1_2 $locked$delegate = this.$locked$delegate;
                zb.e_2.k($locked$delegate, "$locked$delegate");
                if (event == androidx.lifecycle.r_2.ON_START) {
                    $locked$delegate.setValue(Boolean.valueOf(PinLock.isPinSet($ctx)));
                    break;
                }
                break;
            case 1:
                Context $this_ObserveAsEvents = this.$this_ObserveAsEvents;
                zb.e_2.k($this_ObserveAsEvents, "$ctx");
                n1_2 $myAvatar$delegate = this.$locked$delegate;
                zb.e_2.k($myAvatar$delegate, "$myAvatar$delegate");
                if (event == androidx.lifecycle.r_2.ON_RESUME) {
                    // If the stored string is missing, the avatar state is set to null.
                    String nameString = $this_ObserveAsEvents.getApplicationContext().getSharedPreferences("rf_avatar", 0).getString("own_avatar_b64", null);
                    if (nameString != null) {
                        Object decoded;
                        try {
                            // Flag 2 is Base64.NO_WRAP, so the stored text is expected without
                            // line breaks.
                            decoded = Base64.decode(nameString, 2);
                        } catch (Throwable th) {
                            decoded = u9.e0_2.q(th);
                        }
                        // A failed decode leaves no avatar
                        avatar = decoded instanceof uf.m_2 ? null : (byte[]) decoded;
                    } else {
                        avatar = null;
                    }
                    $myAvatar$delegate.setValue(avatar);
                    break;
                }
                break;
            default:
                Context context = this.$this_ObserveAsEvents;
                zb.e_2.k(context, "$ctx");
                n1_2 $exempt$delegate = this.$locked$delegate;
                zb.e_2.k($exempt$delegate, "$exempt$delegate");
                if (event == androidx.lifecycle.r_2.ON_RESUME) {
                    // Starts false, so a thrown exception publishes "not exempt".
                    boolean exempt = false;
                    try {
                        Object systemService = context.getSystemService("power");
                        if (!(systemService instanceof PowerManager)) {
                            systemService = null;
                        }
                        PowerManager powerManager = (PowerManager) systemService;
                        // If no PowerManager is available, the app is treated as exempt.
                        exempt = powerManager != null ? powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) : true;
                    } catch (Exception e) {
                        org.bouncycastle.pqc.crypto.lms.a_2.p(e, new StringBuilder("isIgnoringBatteryOptimizations failed: "), "BatteryOpt");
                    }
                    $exempt$delegate.setValue(Boolean.valueOf(exempt));
                    break;
                }
                break;
        }
    }
}
