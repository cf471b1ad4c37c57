package app.config;

import android.content.Context;

import app.core.ChatMediaUi;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import app.util3.CommonUtils;
import app.wallet.Wallet;

/**
 * Records in prefs when the recovery phrase was backed up and bumps
 * {@code backupCount} each time.
 */
public abstract class BackupTracker {

    public static final MutableIntState backupCount = SnapshotIntStateKt.mutableIntStateOf(0);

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
        MutableIntState c = backupCount;
        c.setIntValue(c.getIntValue() + 1);
    }

    /** How many times the phrase was backed up so far; reading it in composition recomposes on the next backup. */
    public static int revision() {
        return backupCount.getIntValue();
    }
}
