package app.config;

import android.content.Context;

import app.core.ChatMediaUi;
import app.effects.CounterState;
import app.effects.MessagePager;
import app.util3.CommonUtils;
import app.wallet.Wallet;

import state.StateFactory;

/**
 * Records in prefs when the recovery phrase was backed up and bumps
 * {@code backupCount} each time.
 */
public abstract class BackupTracker {

    public static final CounterState backupCount = StateFactory.create(0);

    public static void markBackedUp(Context ctx) {
        // A null context is rejected before anything is written.
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        // A failed prefs write goes to ChatMediaUi.toFailure instead of propagating, so
        // backupCount below is still bumped.
        try {
            Wallet.getPrefs(ctx).edit().putLong("phrase_backed_up_at", System.currentTimeMillis()).apply();
        } catch (Throwable t) {
            ChatMediaUi.toFailure(t);
        }
        MessagePager c = backupCount;
        c.set(c.get() + 1);
    }
}
