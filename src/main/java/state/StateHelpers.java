package state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.permissions.StateSetter;
import kotlin.jvm.functions.Function0;

/** Remembered state callbacks and group steps for hand-written composer code. */
public final class StateHelpers {
    private StateHelpers() {
    }

    /** A dismiss callback that clears [state] (StateSetter [kind]), remembered in the current slot. */
    public static Function0 rememberDismiss(MutableState state, int kind, Composer composer) {
        Function0 dismiss = new StateSetter(state, kind);
        composer.updateRememberedValue(dismiss);
        return dismiss;
    }

    /** Closes the current replace group, opens the next one under [key] and reads [state]. */
    public static Object endAndRead(Composer composer, boolean isNode, int key, State state) {
        if (isNode) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
        composer.startReplaceGroup(key);
        return state.getValue();
    }
}
